/*
 * Screen for choosing what a long press on one earbud does. The ear is taken from the "side"
 * intent extra, where 1 means left and anything else is treated as right. Option taps go through
 * selectLongPressFunction or onNoiseOptionClicked to the LongPressPresenter. The presenter answers
 * through onLongPressStateChanged, onFunctionsUpdated and setNoiseModeState, which refresh the
 * check marks. The codes for both ears are cached so that removing short audio can be confirmed
 * when only this ear holds it. The page closes when the device disconnects and records entry and
 * leave choices for big-data reporting.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.operations.LongHoldOperation;
import com.huawei.audiodevicekit.bigdata.operations.NoiseControlOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.api.MusicApiHelper;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.Locale;

/**
 * 长按耳机设置界面
 */
@Route(path = "/orangetouchsettings/activity/OrangeTouchSettingLongPressActivity")
public class OrangeTouchSettingLongPressActivity extends MyBaseAppCompatActivity
        implements LongPressView {
    public static final String TAG = OrangeTouchSettingLongPressActivity.class.getSimpleName();

    private MultiUsageTextView noiseControlView;

    private MultiUsageTextView noneView;

    private MultiUsageTextView ancNoiseControlView;

    private MultiUsageTextView ancCloseView;

    private MultiUsageTextView ancPassThroughView;

    private LinearLayout noiseControlLayout;

    private MultiUsageTextView musicReadView;

    private MultiUsageTextView shortAudioView;

    private HmTitleBar titleBar;

    private TextView noiseControlSubTitle;

    // 用于标识左耳(1)还是右耳(2)
    private int side;

    /**
     * Last long-press code reported for the left ear, kept even while the page edits the right ear
     * so both ears can be compared.
     */
    private int leftState;

    private int rightState;

    /**
     * Code of this page's ear, updated only for matching callbacks and reported on pause.
     */
    private int currentState;

    /**
     * Last mode passed to setNoiseModeState (0 until one arrives), used by both noise big-data
     * reports.
     */
    private int noiseMode = 0;

    /**
     * Saved in initData so that onDestroy removes the listener under the same key.
     */
    private String deviceMac;

    /**
     * Each listener flips only its own option and turns the resulting three flags into a mode. For
     * example, in mode 1 (noise and close checked) tapping pass-through gives (true, true, true),
     * which is mode 2.
     */
    private void setNoiseClickListeners() {
        ancNoiseControlView.setOnClickListener(
            v -> onNoiseOptionClicked(getNoiseControlMode(!ancNoiseControlView.getCheckedState(),
                ancCloseView.getCheckedState(), ancPassThroughView.getCheckedState())));
        ancCloseView.setOnClickListener(
            v -> onNoiseOptionClicked(getNoiseControlMode(ancNoiseControlView.getCheckedState(),
                !ancCloseView.getCheckedState(), ancPassThroughView.getCheckedState())));
        ancPassThroughView.setOnClickListener(
            v -> onNoiseOptionClicked(getNoiseControlMode(ancNoiseControlView.getCheckedState(),
                ancCloseView.getCheckedState(), !ancPassThroughView.getCheckedState())));
    }

    private void reportEntryForBigData(int state) {
        // The code is looked up in the LongHoldOperation table together with the ear flag, and
        // true marks this as an entry record.
        BiReportUtils.setEntryDataMap("oper_key",
            BiReportUtils.getTouchSettingTypeFromArray(LongHoldOperation.values(), state, side == 1, true));
    }

    private void reportLeaveForBigData(int state) {
        BiReportUtils.setLeaveDataMap("oper_key",
            BiReportUtils.getTouchSettingTypeFromArray(LongHoldOperation.values(), state, side == 1, false));
        // 当前选中噪声控制时，需上报降噪
        if (noiseControlView.getCheckedState()) {
            // This second value goes under the same "oper_key" and is added only when noise
            // control is the selected long-press function.
            String noiseName = BiReportUtils.getTouchSettingTypeFromArray(NoiseControlOperation.values(), noiseMode,
                side == 1, false);
            LogUtils.i(TAG, "bigData enter = " + noiseName);
            BiReportUtils.setLeaveDataMap("oper_key", noiseName);
        }
    }

    // 左右耳ANC分开控制
    private void onNoiseOptionClicked(int noiseState) {
        // The ear this page does not edit gets -1, so only one ear's noise mode is sent.
        if (side == 2) {
            ((LongPressPresenter) getPresenter()).setLongClickNoiseControl(-1, noiseState);
        } else {
            ((LongPressPresenter) getPresenter()).setLongClickNoiseControl(noiseState, -1);
        }
    }

    // 弹框确认是否重置短音频的长按设置
    private void showResetDialog(final int state, final int dialogContent, int side) {
        // Shown when this ear is the only one holding short audio (15) and another function is
        // chosen. Cancel sends 15 again for this ear, and reset sends the chosen state. The side
        // parameter hides the field inside both buttons.
        new NewCustomDialog.TextBuilder(this)
                .setContentText(getResources().getString(R.string.short_audio_dialog_content_dora_close,
                        getResources().getString(dialogContent), getResources().getString(R.string.short_audio)))
                .addButton(getResources().getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audiodevicekit_accent), (dialog, which) -> {
                            dialog.dismiss();

                            // Cancel re-applies 15 only to the chosen ear and still goes through
                            // the presenter.
                            if (side == 1) {
                                ((LongPressPresenter) getPresenter()).setLongPressFunctions(15, -1);
                            } else {
                                ((LongPressPresenter) getPresenter()).setLongPressFunctions(-1, 15);
                            }
                        })
                .addButton(getResources().getString(R.string.short_audio_reset), true, (dialog, which) -> {
                    dialog.dismiss();
                    if (side == 1) {
                        ((LongPressPresenter) getPresenter()).setLongPressFunctions(state, -1);
                    } else {
                        // A side of 1 or 2 writes one ear; any other side is only logged and
                        // nothing is sent.
                        if (side == 2) {
                            ((LongPressPresenter) getPresenter()).setLongPressFunctions(-1, state);
                        } else {
                            LogUtils.d(TAG, "set long state index error!");
                        }
                    }
                })
                .setTitle(getResources().getString(R.string.short_audio_reset)).create().show();
    }

    private void showPrivacyStatement() {
        Context context = this;
        MusicApiHelper.showPrivacyStatementDialog(context);
    }

    private void updateShortAudioSubName() {
        // The overseas subtitle is set first. If custom events are also unsupported, the second
        // call replaces it.
        if (LocaleUtils.isOverseasWithContext()) {
            shortAudioView.setCheckSubName(getString(R.string.short_audio_oversea_support), true);
        }
        if (!MetaDataUtils.isCustomEventSupported(this)) {
            // The format call has no arguments, so it only passes the resource text through with
            // the default locale.
            String callContactName = String.format(
                Locale.getDefault(), getString(R.string.short_audio_support));
            shortAudioView.setCheckSubName(callContactName, true);
        }
    }

    @Override
    public LongPressPresenter createPresenter() {
        return new OrangeTouchSettingLongPressPresenter();
    }

    @Override
    public void onFunctionsUpdated(int leftFunction, int rightFunction) {
        // Picks the value for this page's ear (left only when side is 1) and applies it as the
        // noise mode.
        setNoiseModeState(side != 1 ? rightFunction : leftFunction);
    }

    public void readSideFromIntent() {
        Intent intent = getIntent();
        // Without an intent, side keeps its default 0, which every side == 1 check treats as the
        // right ear.
        if (intent == null) {
            return;
        }
        // If the extra is missing, the page edits the left ear.
        side = intent.getIntExtra("side", 1);
    }

    @Override
    public void onLongPressStateChanged(int side, int state) {
        // Both ears' codes are stored before the side check, so the cache stays current for the
        // other ear too. For example, on a right-ear page, a callback of (1, 15) sets leftState to
        // 15 and then returns without touching the UI.
        if (side == 1) {
            leftState = state;
        } else {
            rightState = state;
        }
        if (this.side != side) {
            return;
        }

        currentState = state;
        // The codes 255, 10, 15 and 14 match NO_FUNCTION, NOISE_CONTROL,
        // DORA_PERSONALITY_LISTENING and RECOGNIZE_SONGS in DoubleClickFunction.
        noneView.setCheckedState(state == 255);
        noiseControlView.setCheckedState(state == 10);
        noiseControlLayout.setVisibility(state == 10 ? View.VISIBLE : View.GONE);
        // ANC modes are loaded only when noise control is selected, because the layout holding
        // them is hidden otherwise.
        if (noiseControlView.getCheckedState()) {
            ((LongPressPresenter) getPresenter()).loadAncControl(this.side);
        }
        updateShortAudioSubName();
        // The short-audio row is visible only while it is this ear's current function.
        shortAudioView.setVisibility(state == 15 ? View.VISIBLE : View.GONE);
        shortAudioView.setCheckedState(state == 15);
        musicReadView.setCheckedState(state == 14);
        // The flag is cleared after the first report, so the entry is recorded once per flag
        // reset.
        if (isFirstEnterForBigData) {
            reportEntryForBigData(state);
            isFirstEnterForBigData = false;
        }
    }

    /**
     * A confirmation is needed only when this ear has short audio and the other does not. On the
     * left page, leftState 15 with rightState 10 opens the dialog, while 15 on both ears writes
     * directly.
     */
    public void selectLongPressFunction(int state) {
        // 本侧长按为短音频而另一侧不是时，先弹框确认
        if (side == 1) {
            if (leftState == 15 && rightState != 15) {
                showResetDialog(state, R.string.short_audio_hold_left, side);
            } else {
                ((LongPressPresenter) getPresenter()).setLongPressFunctions(state, -1);
            }
        } else {
            if (leftState != 15 && rightState == 15) {
                showResetDialog(state, R.string.short_audio_hold_right, side);
            } else {
                ((LongPressPresenter) getPresenter()).setLongPressFunctions(-1, state);
            }
        }
    }

    @Override
    public void setNoiseModeState(int noiseModeSelf) {
        // All three options are un-grayed first, so grayed states left over from the previous mode
        // do not carry into the new one.
        noiseMode = noiseModeSelf;
        ancNoiseControlView.setGrayAndUnClickable(false);
        ancCloseView.setGrayAndUnClickable(false);
        ancPassThroughView.setGrayAndUnClickable(false);
        // Each two-option mode checks those two options and grays and disables them, leaving only
        // the third option tappable; mode 2 checks and enables all three. Any other value, such as
        // 0 or -1, keeps the previous check states and leaves everything un-grayed.
        switch (noiseModeSelf) {
            case 2:
                ancNoiseControlView.setCheckedState(true);
                ancCloseView.setCheckedState(true);
                ancPassThroughView.setCheckedState(true);
                ancNoiseControlView.setEnabled(true);
                ancCloseView.setEnabled(true);
                ancPassThroughView.setEnabled(true);
                break;
            case 3:
                ancNoiseControlView.setGrayAndUnClickable(true);
                ancCloseView.setCheckedState(false);
                ancPassThroughView.setGrayAndUnClickable(true);
                ancNoiseControlView.setCheckedState(true);
                ancPassThroughView.setCheckedState(true);
                ancNoiseControlView.setEnabled(false);
                ancCloseView.setEnabled(true);
                ancPassThroughView.setEnabled(false);
                break;
            case 4:
                ancNoiseControlView.setCheckedState(false);
                ancCloseView.setGrayAndUnClickable(true);
                ancPassThroughView.setGrayAndUnClickable(true);
                ancCloseView.setCheckedState(true);
                ancPassThroughView.setCheckedState(true);
                ancNoiseControlView.setEnabled(true);
                ancCloseView.setEnabled(false);
                ancPassThroughView.setEnabled(false);
                break;
            case 1:
                ancNoiseControlView.setGrayAndUnClickable(true);
                ancCloseView.setGrayAndUnClickable(true);
                ancNoiseControlView.setCheckedState(true);
                ancCloseView.setCheckedState(true);
                ancPassThroughView.setCheckedState(false);
                ancNoiseControlView.setEnabled(false);
                ancCloseView.setEnabled(false);
                ancPassThroughView.setEnabled(true);
                break;
            default:
                break;
        }
        // The noise entry is reported once, and only while noise control is selected.
        if (isFirstNoiseEnterForBigData && noiseControlView.getCheckedState()) {
            // 当前选中噪声控制时，需上报降噪
            String noiseName = BiReportUtils.getTouchSettingTypeFromArray(NoiseControlOperation.values(), noiseMode,
                side == 1, true);
            LogUtils.i(TAG, "bigData enter = " + noiseName);
            BiReportUtils.setEntryDataMap("oper_key", noiseName);
            isFirstNoiseEnterForBigData = false;
        }
    }

    @Override
    protected int getResId() {
        return R.layout.orange_activity_long_press;
    }

    @Override
    public UiView getUiImplement() {
        getLongPressView();
        return this;
    }

    @Override
    protected void initData() {
        // The listener is registered under the current MAC with TAG as its key, and loading starts
        // only after registration.
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG, new DeviceConnectListener(deviceMac));
        ((LongPressPresenter) getPresenter()).loadLongPressFunction();
    }

    @Override
    protected void initView() {
        readSideFromIntent();
        noiseControlView = findViewById(R.id.noise_control);
        noneView = findViewById(R.id.none);
        noiseControlLayout = findViewById(R.id.ll_noise_control);
        ancNoiseControlView = findViewById(R.id.anc_noise_control);
        ancCloseView = findViewById(R.id.anc_close);
        musicReadView = findViewById(R.id.mtv_music_read);
        shortAudioView = findViewById(R.id.mtv_short_audio);
        ancPassThroughView = findViewById(R.id.anc_pass_through);
        titleBar = findViewById(R.id.mand_bar_detail);
        noiseControlSubTitle = findViewById(R.id.noise_control_sub_title);
        // The version text is inserted with Locale.ROOT, so its formatting does not depend on the
        // device language.
        musicReadView.setCheckSubName(String.format(
            Locale.ROOT, getString(R.string.hero_listener_music_desc), "EMUI 11.0"), true);
        titleBar.setMenuIconVisibility(false);
        // Any side other than 1 gets the right-ear title and subtitle.
        if (side == 1) {
            titleBar.setTitleText(getString(R.string.hero_press_left_headset));
            noiseControlSubTitle.setText(getString(R.string.orange_hold_left_ear_noise_control_sub_title));
        } else {
            titleBar.setTitleText(getString(R.string.hero_press_right_headset));
            noiseControlSubTitle.setText(getString(R.string.orange_hold_right_ear_noise_control_sub_title));
        }
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((LongPressPresenter) getPresenter()).onActivityResult(requestCode, resultCode, data, side);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same MAC and TAG pair as the registration in initData.
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    @Override
    protected void onPause() {
        // The leave report is written before the superclass pause runs.
        reportLeaveForBigData(currentState);
        super.onPause();
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setSafeClick(musicReadView, () -> {
            // Tapping an option that is already checked does nothing.
            if (!musicReadView.getCheckedState()) {
                // When isHuaweiMusic is true, the tap opens the privacy statement instead of
                // selecting code 14.
                if (ProductInfo.getInstance().isHuaweiMusic()) {
                    showPrivacyStatement();
                } else {
                    selectLongPressFunction(14);
                }
            }
        });
        ViewClickUtils.setSafeClick(noiseControlView, () -> {
            if (!noiseControlView.getCheckedState()) {
                selectLongPressFunction(10);
            }
        });

        ViewClickUtils.setSafeClick(noneView, () -> {
            if (!noneView.getCheckedState()) {
                selectLongPressFunction(255);
            }
        });

        setNoiseClickListeners();
    }

    // 功能简述：降噪开关选择项
    // 输入参数：boolean noiseState, boolean ventState, boolean awarenessState
    // 返回值：降噪开关选项
    private int getNoiseControlMode(boolean noiseState, boolean ventState, boolean awarenessState) {
        // The mode depends on which options are checked: all three gives 2, noise with close gives
        // 1, noise with pass-through gives 3, and close with pass-through gives 4. Fewer than two
        // checked gives -1.
        if (noiseState && ventState && awarenessState) {
            return 2;
        } else if (noiseState && ventState) {
            return 1;
        } else if (noiseState && awarenessState) {
            return 3;
        } else if (ventState && awarenessState) {
            return 4;
        } else {
            return -1;
        }
    }

    public LongPressView getLongPressView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Tied to one device MAC. Losing the connection closes the page, and A2DP changes are ignored.
     */
    private class DeviceConnectListener extends ConnectStateListener {
        public DeviceConnectListener(String deviceMac) {
            super(deviceMac);
        }

        // 连接状态发生变化触发回调
        @Override
        public void onConnectStateChanged(boolean connected) {
            if (!connected) {
                finish();
            }
        }

        @Override
        public void onA2dpStateChanged(boolean connected) {
            // 此界面不关注a2dp状态
        }
    }
}
