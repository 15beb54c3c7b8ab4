/*
 * Lets the user pick what a triple tap on one earbud does (noise control 4, short audio 5 or none
 * 255), and for noise control, which of three noise options are on. The side comes from the
 * intent. Touch modes for both sides are reloaded on every resume and kept so applyTouchMode can
 * warn before short audio is moved off its only side. Changes go through the presenter, and
 * results return through the SagaThreeClickView callbacks, which redraw the rows. A Bluetooth
 * listener closes the screen one second after the device disconnects.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.Locale;

public class SagaThreeClickSettingActivity extends MyBaseAppCompatActivity implements SagaThreeClickView {
    private MultiUsageTextView noiseControlView;
    private MultiUsageTextView shortAudioView;
    private MultiUsageTextView noneView;
    private String deviceMac;
    private LinearLayout ancDetailLayout;
    private TextView subTitleView;
    private MultiUsageTextView ancNoiseReductionView;
    private MultiUsageTextView ancCloseView;
    private MultiUsageTextView ancPassThroughView;
    private boolean isLeftSide;
    /**
     * Both sides' modes are kept, not just this side's, because applyTouchMode compares them.
     */
    private int leftTouchMode;
    private int rightTouchMode;
    /**
     * A single shared Runnable, so that removeCallbacks can cancel a pending finish.
     */
    private final Runnable finishTask = this::finish;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public SagaThreeClickPresenter createPresenter() {
        return new SagaThreeClickPresenterImpl();
    }

    @Override
    public void onNoiseControlUpdated(boolean success, int index) {
        if (success) {
            updateNoiseControlView(index);
        }
    }

    @Override
    public void onTouchModeUpdated(boolean success, int touchMode) {
        if (!success) {
            return;
        }

        // The mode is stored only after the device confirms it, and it goes into the field for the
        // side this screen shows.
        updateTouchModeView(touchMode);
        if (isLeftSide) {
            leftTouchMode = touchMode;
        } else {
            rightTouchMode = touchMode;
        }
    }

    @Override
    public void onNoiseControlStateChanged(int leftNoiseIndex, int rightNoiseIndex) {
        // Only this screen's side is drawn. The detail layout becomes visible once a state
        // arrives, and any touch mode other than 4 hides it again.
        int index = isLeftSide ? leftNoiseIndex : rightNoiseIndex;
        updateNoiseControlView(index);
        ancDetailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getResId() {
        return R.layout.saga_activity_three_click_setting;
    }

    @Override
    public UiView getUiImplement() {
        return getViewImpl();
    }

    @Override
    protected void initData() {
        // Loads both sides' touch modes. onResume calls initData again, so the rows are reloaded
        // each time the screen returns.
        super.initData();
        ((SagaThreeClickPresenter) getPresenter()).loadTouchState();
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // The side defaults to left, because a missing extra reads as 1. Any other value means
            // right.
            isLeftSide = getIntent().getIntExtra("side", 1) == 1;
        }

        HmTitleBar hmTitleBar = findViewById(R.id.mand_bar_detail);
        hmTitleBar.setMenuIconVisibility(false);
        hmTitleBar.setOnIvAppBarNavigateClickListener(view -> finish());

        noiseControlView = findViewById(R.id.tv_noise_control);
        shortAudioView = findViewById(R.id.tv_short_audio);
        noneView = findViewById(R.id.tv_none);

        ancDetailLayout = findViewById(R.id.anc_detail_layout);
        subTitleView = findViewById(R.id.noise_control_sub_title);
        ancNoiseReductionView = findViewById(R.id.anc_noise_reduction);
        ancCloseView = findViewById(R.id.anc_close);
        ancPassThroughView = findViewById(R.id.anc_pass_through);

        if (isLeftSide) {
            hmTitleBar.setTitleText(getString(R.string.saga_double_click_left_setting));
            subTitleView.setText(getString(R.string.sub_title_left_three_click_noise_control_mode));
        } else {
            hmTitleBar.setTitleText(getString(R.string.saga_double_click_right_setting));
            subTitleView.setText(getString(R.string.sub_title_right_three_click_noise_control_mode));
        }

        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        // Registered under this class name for the current MAC, and onDestroy removes it with the
        // same key and MAC.
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, "SagaThreeClickSettingActivity", new BluetoothStateListener(deviceMac));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handlePermissionResult(requestCode, resultCode, data);
    }

    private void handlePermissionResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtils.d("SagaThreeClickSettingActivity", "requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Only request code 1 with RESULT_OK and non-null data is handled. The three listed codes
        // are just logged. Any other value, including -1 for a missing permissionRes extra,
        // applies touch mode 6 to this side.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            switch (data.getIntExtra("permissionRes", -1)) {
                case 980001:
                    LogUtils.d("SagaThreeClickSettingActivity", "error code : 980001 --> 当前地区不支持听歌识曲");
                    break;
                case 980002:
                    LogUtils.d("SagaThreeClickSettingActivity", "error code : 980002 --> 未同意音乐隐私协议");
                    break;
                case 980101:
                    LogUtils.d("SagaThreeClickSettingActivity", "error code : 980101 --> 未同意听歌识曲协议");
                    break;
                default:
                    LogUtils.d("SagaThreeClickSettingActivity", "--> 用户同意了音乐隐私协议及听歌识曲协议");
                    applyTouchMode(isLeftSide, 6);
                    break;
            }
        }
    }

    private void updateNoiseControlView(int noiseIndex) {
        // In each two-option case, the options that stay on are checked, grayed and disabled,
        // leaving one clickable unchecked row. Index 1 leaves pass-through, 4 leaves noise
        // reduction and 3 leaves close. Index 2 checks all three and keeps them clickable. Other
        // values change nothing.
        switch (noiseIndex) {
            case 1:
                setOptionDisabled(ancNoiseReductionView);
                setOptionDisabled(ancCloseView);
                setOptionChecked(ancPassThroughView, false);
                break;
            case 4:
                setOptionDisabled(ancCloseView);
                setOptionDisabled(ancPassThroughView);
                setOptionChecked(ancNoiseReductionView, false);
                break;
            case 3:
                setOptionDisabled(ancNoiseReductionView);
                setOptionDisabled(ancPassThroughView);
                setOptionChecked(ancCloseView, false);
                break;
            case 2:
                setOptionChecked(ancNoiseReductionView, true);
                setOptionChecked(ancCloseView, true);
                setOptionChecked(ancPassThroughView, true);
                break;
            default:
                break;
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateTouchModeView(int touchMode) {
        // Mode 4 fetches the noise control state, and onNoiseControlStateChanged then shows the
        // detail layout. Other modes hide it at once.
        if (touchMode == 4) {
            ((SagaThreeClickPresenter) getPresenter()).refreshNoiseControl();
        } else {
            ancDetailLayout.setVisibility(View.GONE);
        }

        // The short audio row is visible only while mode 5 is active. Both support notes can be
        // set, and the custom-event one is set last.
        if (touchMode == 5) {
            shortAudioView.setVisibility(View.VISIBLE);
            if (LocaleUtils.isOverseasWithContext()) {
                shortAudioView.setCheckSubName(getString(R.string.short_audio_oversea_support), true);
            }

            if (!MetaDataUtils.isCustomEventSupported(this)) {
                String iosSupport = String.format(Locale.getDefault(), (getResources().getString(R.string.short_audio_support)), 2.0);
                shortAudioView.setCheckSubName(iosSupport, true);
            }
        } else {
            shortAudioView.setVisibility(View.GONE);
        }

        // For 4, 5 or 255 exactly one row is checked. Any other mode leaves all three unchecked.
        noiseControlView.setCheckedState(touchMode == 4);
        shortAudioView.setCheckedState(touchMode == 5);
        noneView.setCheckedState(touchMode == 255);
    }

    /**
     * Warns when short audio is on the changed side only. For example, with left 5 and right 4, a
     * left change opens the reset dialog instead of sending. When both or neither side use mode 5,
     * the request goes straight to the presenter.
     */
    private void applyTouchMode(boolean isLeft, int touchMode) {
        if (isLeft) {
            if (leftTouchMode == 5 && rightTouchMode != 5) {
                showResetDialog(touchMode, R.string.short_audio_three_click_left_touch_area, true);
                return;
            }
        } else {
            if (leftTouchMode != 5 && rightTouchMode == 5) {
                showResetDialog(touchMode, R.string.short_audio_three_click_right_touch_area, false);
                return;
            }
        }
        ((SagaThreeClickPresenter) getPresenter()).setTouchMode(isLeft, touchMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the MAC read in initView, so the listener removed is the one registered there.
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, "SagaThreeClickSettingActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        // Tapping an already checked row does nothing, so the same mode is not sent again.
        ViewClickUtils.setClickListener(noiseControlView, () -> {
            if (!noiseControlView.getCheckedState()) {
                applyTouchMode(isLeftSide, 4);
            }
        });

        ViewClickUtils.setClickListener(noneView, () -> {
            if (!noneView.getCheckedState()) {
                applyTouchMode(isLeftSide, 255);
            }
        });

        // Each option tap computes the index as if that option were toggled, with the other two
        // unchanged. For example, from index 2 (all on), tapping pass-through leaves noise and
        // close on, which is index 1. A result of -1 is still sent.
        ViewClickUtils.setClickListener(ancNoiseReductionView, () ->
                ((SagaThreeClickPresenter) getPresenter()).setNoiseControlMode(isLeftSide, getTouchModeIndex(
                        !ancNoiseReductionView.getCheckedState(), ancCloseView.getCheckedState(), ancPassThroughView.getCheckedState())));

        ViewClickUtils.setClickListener(ancCloseView, () -> ((SagaThreeClickPresenter) getPresenter()).setNoiseControlMode(isLeftSide, getTouchModeIndex(
                ancNoiseReductionView.getCheckedState(), !ancCloseView.getCheckedState(), ancPassThroughView.getCheckedState())));

        ViewClickUtils.setClickListener(ancPassThroughView, () -> ((SagaThreeClickPresenter) getPresenter()).setNoiseControlMode(isLeftSide, getTouchModeIndex(
                ancNoiseReductionView.getCheckedState(), ancCloseView.getCheckedState(), !ancPassThroughView.getCheckedState())));
    }

    @Override
    public void onTouchStateLoaded(int leftMode, int rightMode) {
        leftTouchMode = leftMode;
        rightTouchMode = rightMode;

        // Both modes are stored for applyTouchMode, but only this side's mode is drawn.
        int modePosition = isLeftSide ? leftMode : rightMode;
        updateTouchModeView(modePosition);
    }

    /**
     * Returns a row to the active state, undoing every change setOptionDisabled makes.
     */
    private void setOptionChecked(MultiUsageTextView view, boolean isChecked) {
        view.setCheckedState(isChecked);
        view.setEnabled(true);
        view.setGrayAndUnClickable(false);
    }

    /**
     * A disabled option is shown checked and gray; updateNoiseControlView uses this to mark the
     * options that stay on.
     */
    private void setOptionDisabled(MultiUsageTextView view) {
        view.setCheckedState(true);
        view.setGrayAndUnClickable(true);
        view.setEnabled(false);
    }

    /**
     * Maps the states of the three noise control options to a noise control index,
     * or -1 when fewer than two of them are on.
     */
    private int getTouchModeIndex(boolean isNoiseControl, boolean isCloseOn, boolean isPassThroughOn) {
        if (isNoiseControl && isCloseOn && isPassThroughOn) {
            return 2;
        }

        if (isNoiseControl && isCloseOn) {
            return 1;
        }

        if (isNoiseControl && isPassThroughOn) {
            return 3;
        }

        if (isCloseOn && isPassThroughOn) {
            return 4;
        }

        return -1;
    }

    /**
     * Cancel only closes the dialog. Reset sends the requested mode for the given side without
     * repeating the check in applyTouchMode. settingMode is the string resource naming the touch
     * area.
     */
    private void showResetDialog(int touchMode, int settingMode, boolean isLeft) {
        getContext();
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.TextBuilder(this)
                .setContentText(getResources().getString(R.string.short_audio_dialog_content_dora_close, getResources().getString(settingMode), getResources().getString(R.string.short_audio)))
                .addButton(getResources().getString(R.string.accessory_audio_ota_cancel), getResources().getColor(R.color.audiodevicekit_accent),
                        (dialog, which) -> dialog.dismiss())
                .addButton(getResources().getString(R.string.short_audio_reset), true,
                        (dialog, which) -> {
                            dialog.dismiss();
                            ((SagaThreeClickPresenter) getPresenter()).setTouchMode(isLeft, touchMode);
                        }).setTitle(getResources().getString(R.string.short_audio_reset));

        builder.create().show();
    }

    public SagaThreeClickView getViewImpl() {
        return SagaThreeClickSettingActivity.this;
    }

    private class BluetoothStateListener extends ConnectStateListener {
        public BluetoothStateListener(String mac) {
            super(mac);
        }

        /**
         * A2DP changes do not affect this screen.
         */
        @Override
        public void onA2dpStateChanged(boolean isA2dpConnected) {
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            // Close this screen shortly after the device disconnects
            mainHandler.removeCallbacks(finishTask);
            // The removeCallbacks above runs on every change, so a reconnect within the 1000 ms
            // cancels the pending finish, and repeated disconnects restart the delay instead of
            // queuing two finishes.
            if (!isConnected) {
                mainHandler.postDelayed(finishTask, 1000);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
