/*
 * Drives the long-press settings page. It offers a choice between a noise-control function and
 * none, plus three toggles whose combination is sent as a noise-control mode. loadSettings reads
 * the long-press function. applyLongClickFunction shows or hides the toggle panel from the left
 * value, and setNoiseState checks the matching row, fetching the current noise mode when the 0x0a
 * function is active. Writes are gated by pending markers: longPressSet holds a requested function
 * until onLongPressSet arrives, and isChangeNoiseMode with value blocks further toggle sends until
 * onNoiseControlSet. currentOperationMode tracks the last shown state for entry and leave
 * reporting.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

public class OtterLongClickSettingFragment extends OtterTouchSettingDecoratorFragment<OtterTouchSettingsPresenter> {
    private static final String TAG = OtterLongClickSettingFragment.class.getSimpleName();

    private MultiUsageTextView noiseControlView;

    private MultiUsageTextView noneView;

    private LinearLayout noiseControlLayout;

    private MultiUsageTextView ancNoiseControl;

    private MultiUsageTextView ancClose;

    private MultiUsageTextView ancPassThrough;

    /**
     * Written only by handleSetResult; applyLongClickFunction uses a local of the same name
     * instead.
     */
    private int state;

    /**
     * Mode sent by the last toggle tap, kept until onNoiseControlSet so resetPending can redraw
     * the toggles with it; -1 when nothing is pending.
     */
    private int value = -1;

    /**
     * Function code awaiting its result, or -1; while it is 0 or more, requestNoiseMode drops new
     * taps.
     */
    private int longPressSet = -1;

    /**
     * True from a toggle send until onNoiseControlSet, blocking overlapping noise-mode sends.
     */
    private boolean isChangeNoiseMode = false;

    /**
     * Makes entry reporting happen once, from whichever runs first: the 0xff branch of
     * setNoiseState or changeNoiseMode.
     */
    private boolean isFirstEnter = true;

    /**
     * Code reported on leave: 0xff, the last noise mode shown, or -1 if nothing has loaded.
     */
    private int currentOperationMode = -1;

    /**
     * Callers pass the tapped toggle already inverted. All three on gives 2, control plus close
     * gives 1, control plus pass-through gives 3, and close plus pass-through gives 4. Tapping
     * control from mode 2 gives (false, true, true), which is 4. Fewer than two on gives -1 with a
     * log line, and that -1 is still handed to sendNoiseMode.
     */
    private int computeNoiseMode(boolean isAncControl, boolean isAncClose, boolean isAncPassThrough) {
        int tempValue;
        if (isAncControl && isAncClose && isAncPassThrough) {
            tempValue = 2;
        } else if (isAncControl && isAncClose) {
            tempValue = 1;
        } else if (isAncControl && isAncPassThrough) {
            tempValue = 3;
        } else if (isAncClose && isAncPassThrough) {
            tempValue = 4;
        } else {
            tempValue = -1;
            LogUtils.d(TAG, "噪声控制转换异常 " + isAncControl + " " + isAncClose + " " + isAncPassThrough + " ");
        }
        return tempValue;
    }

    /**
     * Only the left value is used. 0x0a shows the toggle panel, 0xff hides it, and any other code
     * leaves visibility as it was while setNoiseState clears both rows.
     */
    private void applyLongClickFunction(LongClickFunction longClickFunction) {
        int state = longClickFunction.getLeft();
        if (state == 0x0a) {
            noiseControlLayout.setVisibility(View.VISIBLE);
        } else if (state == 0xff) {
            noiseControlLayout.setVisibility(View.GONE);
        } else {
            LogUtils.d(TAG, "state = " + state);
        }
        setNoiseState(state);
    }

    /**
     * Applies the function held in longPressSet, the one this page requested. With nothing pending
     * it returns at once; otherwise it updates the panel and rows the same way
     * applyLongClickFunction does.
     */
    private void handleSetResult(int statusCode, int code) {
        LogUtils.d(TAG, "handleLongClickSetResult");
        if (longPressSet < 0) {
            return;
        }
        state = longPressSet;
        if (state == 0x0a) {
            noiseControlLayout.setVisibility(View.VISIBLE);
        } else if (state == 0xff) {
            noiseControlLayout.setVisibility(View.GONE);
        } else {
            LogUtils.d(TAG, "currentState = " + state);
        }
        setNoiseState(state);
        // Clearing the marker last lets requestNoiseMode accept the next tap.
        longPressSet = -1;
    }

    /**
     * For status 0 or 2 the toggles are redrawn with the mode that was sent; any other status
     * leaves them as they were. value is cleared in every case.
     */
    private void resetPending(int statusCode) {
        if (statusCode == 0) {
            changeNoiseMode(value);
        } else if (statusCode == 2) {
            changeNoiseMode(value);
        }
        value = -1;
    }

    /**
     * Each listener inverts only its own toggle's checked state before computing the mode. The
     * toggles themselves change only later, when changeNoiseMode runs.
     */
    private void bindNoiseClickListeners() {
        ancNoiseControl.setOnClickListener(v -> sendNoiseMode(
            computeNoiseMode(!ancNoiseControl.getCheckedState(), ancClose.getCheckedState(),
                ancPassThrough.getCheckedState())));

        ancClose.setOnClickListener(v -> sendNoiseMode(
            computeNoiseMode(ancNoiseControl.getCheckedState(), !ancClose.getCheckedState(),
                ancPassThrough.getCheckedState())));

        ancPassThrough.setOnClickListener(v -> sendNoiseMode(
            computeNoiseMode(ancNoiseControl.getCheckedState(), ancClose.getCheckedState(),
                !ancPassThrough.getCheckedState())));
    }

    /**
     * A tap while a request is pending is dropped; -1 is passed as the second argument.
     */
    private void requestNoiseMode(int value) {
        if (longPressSet >= 0) {
            return;
        }
        longPressSet = value;
        getPresenter().setLongPressFunction(longPressSet, -1);
    }

    /**
     * Only one noise-mode write is in flight at a time; the mode is kept in value for resetPending
     * to use when the result comes back.
     */
    private void sendNoiseMode(int value) {
        if (isChangeNoiseMode) {
            return;
        }
        isChangeNoiseMode = true;
        this.value = value;
        getPresenter().setNoiseControl(value);
    }

    /**
     * Checks the noise-control row at once, then fetches the current mode and shows the left ANC
     * value through changeNoiseMode; on failure the toggles stay untouched.
     */
    private void loadNoiseState(int state) {
        noiseControlView.setCheckedState(true);
        noneView.setCheckedState(false);

        getPresenter().loadNoiseControl(new IRspListener<ANCControlInfo>() {
            @Override
            public void onSuccess(ANCControlInfo ancControlInfo) {
                runDelayed(() -> changeNoiseMode(ancControlInfo.getLeftAncControl()));
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "获取噪声控制状态失败");
            }
        });
    }

    /**
     * Modes 1, 3 and 4 each have exactly two toggles on; those two are grayed and disabled so
     * neither can be turned off, while the off toggle stays enabled. Mode 2 enables all three. Any
     * other value, -1 included, changes nothing here.
     */
    private void updateButtonStates(int value) {
        switch (value) {
            case 0x01:
                ancNoiseControl.setGrayAndUnClickable(true);
                ancClose.setGrayAndUnClickable(true);
                ancNoiseControl.setCheckedState(true);
                ancClose.setCheckedState(true);
                ancPassThrough.setCheckedState(false);
                ancNoiseControl.setEnabled(false);
                ancClose.setEnabled(false);
                ancPassThrough.setEnabled(true);
                break;
            case 0x02:
                ancNoiseControl.setCheckedState(true);
                ancClose.setCheckedState(true);
                ancPassThrough.setCheckedState(true);
                ancNoiseControl.setEnabled(true);
                ancClose.setEnabled(true);
                ancPassThrough.setEnabled(true);
                break;
            case 0x03:
                ancNoiseControl.setGrayAndUnClickable(true);
                ancClose.setCheckedState(false);
                ancPassThrough.setGrayAndUnClickable(true);
                ancNoiseControl.setCheckedState(true);
                ancPassThrough.setCheckedState(true);
                ancNoiseControl.setEnabled(false);
                ancClose.setEnabled(true);
                ancPassThrough.setEnabled(false);
                break;
            case 0x04:
                ancNoiseControl.setCheckedState(false);
                ancClose.setGrayAndUnClickable(true);
                ancPassThrough.setGrayAndUnClickable(true);
                ancClose.setCheckedState(true);
                ancPassThrough.setCheckedState(true);
                ancNoiseControl.setEnabled(true);
                ancClose.setEnabled(false);
                ancPassThrough.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 0x0a leaves the row checking to loadNoiseState. 0xff checks the none row, records it and
     * reports entry for both sides the first time. Any other code unchecks both rows.
     */
    private void setNoiseState(int setState) {
        LogUtils.d(TAG, "setState=" + setState);
        switch (setState) {
            case 0x0a:
                loadNoiseState(setState);
                break;
            case 0xff:
                noiseControlView.setCheckedState(false);
                noneView.setCheckedState(true);
                currentOperationMode = setState;
                if (isFirstEnter) {
                    isFirstEnter = false;
                    BiReportUtils.setEntryDataMap("oper_key",
                        getPresenter().getLeftLongPressCode(true, setState));
                    LogUtils.i(TAG, "bigData enter = left" + getPresenter().getLeftLongPressCode(true, setState));
                    BiReportUtils.setEntryDataMap("oper_key",
                        getPresenter().getLeftLongPressCode(false, setState));
                    LogUtils.i(TAG, "bigData enter = right" + getPresenter().getLeftLongPressCode(false, setState));
                }
                break;
            default:
                noiseControlView.setCheckedState(false);
                noneView.setCheckedState(false);
                break;
        }
    }

    /**
     * Receives the mode read from the device or the one just sent. Graying is removed from all
     * three first, because each case of updateButtonStates grays only its own pair and would
     * otherwise leave the previous pair gray.
     */
    private void changeNoiseMode(int value) {
        LogUtils.d(TAG, "changNoiseMode value=" + value);
        ancNoiseControl.setGrayAndUnClickable(false);
        ancClose.setGrayAndUnClickable(false);
        ancPassThrough.setGrayAndUnClickable(false);

        currentOperationMode = value;
        // The first mode shown becomes the entry report for both sides, unless the 0xff branch of
        // setNoiseState has already used the flag.
        if (isFirstEnter) {
            isFirstEnter = false;
            BiReportUtils.setEntryDataMap("oper_key",
                getPresenter().getLeftLongPressCode(true, value));
            LogUtils.i(TAG, "bigData enter = left" + getPresenter().getLeftLongPressCode(true, value));
            BiReportUtils.setEntryDataMap("oper_key",
                getPresenter().getLeftLongPressCode(false, value));
            LogUtils.i(TAG, "bigData enter = right" + getPresenter().getLeftLongPressCode(false, value));
        }

        updateButtonStates(value);
    }

    @Override
    public void loadSettings() {
        // The result is applied through runDelayed rather than inside the callback; on failure
        // nothing changes on screen.
        getPresenter().loadLongClick(new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                // 获取长按操作
                runDelayed(() -> applyLongClickFunction(longClickFunction));
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "获取长按操作失败");
            }
        });
    }

    @Override
    protected OtterTouchSettingsPresenter createPresenter() {
        return new OtterTouchSettingsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.otter_touchsettings_long_click_fragment;
    }

    @Override
    protected void initData(View view) {
        // super.initData creates the presenter and calls loadSettings before the views below are
        // looked up.
        super.initData(view);

        noiseControlView = view.findViewById(R.id.noise_control);
        noneView = view.findViewById(R.id.none);
        noiseControlLayout = view.findViewById(R.id.ll_noise_control);
        ancNoiseControl = view.findViewById(R.id.anc_noise_control);
        ancClose = view.findViewById(R.id.anc_close);
        ancPassThrough = view.findViewById(R.id.anc_pass_through);

        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));

        // Tapping an already checked row sends nothing; the rows change only after the result
        // arrives through onLongPressSet.
        ViewClickUtils.setClickListener(noiseControlView, () -> {
            if (!noiseControlView.getCheckedState()) {
                requestNoiseMode(0x0a);
            }
        });
        ViewClickUtils.setClickListener(noneView, () -> {
            if (!noneView.getCheckedState()) {
                requestNoiseMode(0xff);
            }
        });
        bindNoiseClickListeners();

        runDelayed(() -> {
            if (isHeadsetPicLoaded()) {
                showAnimLayout();
                AnimHelper.startRocLongPressAnimOnBottomView(imageAnim.getAnchorViewBottom());
                AnimHelper.startRocLongPressAnimOnTopView(imageAnim.getAnchorViewTop());
            }
        });
    }

    @Override
    public void onNoiseControlSet(int statusCode) {
        // Clears the in-flight flag first so a later toggle tap can send again, then applies or
        // drops the pending mode.
        runDelayed(() -> {
            isChangeNoiseMode = false;
            resetPending(statusCode);
        });
    }

    @Override
    public void onLongPressSet(int statusCode, int value) {
        runDelayed(() -> handleSetResult(statusCode, value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        if (imageAnim != null) {
            imageAnim.stopAnim();
        }
    }

    @Override
    public void onPause() {
        // One currentOperationMode is reported for both sides; the finally block keeps
        // super.onPause running if reporting throws.
        try {
            BiReportUtils.setLeaveDataMap("oper_key",
                    getPresenter().getRightLongPressCode(true, currentOperationMode));

            LogUtils.i(TAG, "bigData leave = left " + getPresenter().getLeftLongPressCode(true, currentOperationMode));
            BiReportUtils.setLeaveDataMap("oper_key",
                getPresenter().getRightLongPressCode(false, currentOperationMode));

            LogUtils.i(TAG, "bigData leave = right " + getPresenter().getLeftLongPressCode(false, currentOperationMode));
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; isFirstEnter stops repeat entry reports.
        loadSettings();
    }
}
