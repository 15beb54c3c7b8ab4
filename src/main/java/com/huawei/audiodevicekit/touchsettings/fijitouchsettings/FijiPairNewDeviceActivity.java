/*
 * Guides pairing of a new device. The start button asks the presenter to send a pinch-function
 * command, and the presenter answers through onPairStateChanged, which may start a sixty-second
 * countdown on that button. When the countdown ends, a failure dialog appears and the button is
 * restored. finishPairing either closes the screen at once or, after pairing was started, first
 * shows a success dialog; either way the activity finishes and applySettings runs 100 ms later.
 * The click handler and the state callback share the flags pairStarted and pairCommandSent.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.devicesettings.DeviceSettingService;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFeatureActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import router.core.service.api.ServiceLocator;

/**
 * Fiji pair new device activity
 */
public class FijiPairNewDeviceActivity extends BaseFeatureActivity {
    private static final String TAG = "FijiPairNewDeviceActivity";

    /**
     * This state value only triggers a toast in onPairStateChanged; any state other than this and
     * PAIR_STATE_MATCHING is ignored.
     */
    private static final int PAIR_STATE_UNKNOWN = -1;

    private static final int PAIR_STATE_MATCHING =  0;

    private RelativeLayout backLayout;

    private HwButton startButton;

    private BaseTextView descText;

    private ApngImageView apngImage;

    private Dialog resultDialog;

    private CountDownTimer countDownTimer;

    private View animPicLayout;

    private FijiPairNewDevicePresenter presenter = null;

    /**
     * Set on the first accepted start click and never cleared here; it decides whether
     * finishPairing shows the success dialog.
     */
    private boolean pairStarted = false;

    /**
     * True from a start click until the next onPairStateChanged call, whatever state that call
     * brings.
     */
    private boolean pairCommandSent = false;

    /**
     * Seconds shown on the start button; onTick shows the value and then decrements it, and
     * onFinish puts it back to 60 for the next run.
     */
    private int countdownSeconds = 60;

    /**
     * Picks the dark or light variant of the press animation to match the dark-mode setting.
     */
    private void loadPressAnimation() {
        String fileName = AppUtils.isDarkModeEnabled() ? "evain_press_dark.png" : "evain_press.png";

        String apngFile = ResourceHelper.getInstance().resolveLocalPath("ZCA0", fileName);
        // If the resource path is empty or the file is absent, the animation layout keeps whatever
        // visibility the layout file gives it.
        if (TextUtils.isEmpty(apngFile) || !FileUtils.isFileExists(apngFile)) {
            return;
        }

        if (apngImage != null) {
            apngImage.setApngFile(apngFile);
        }
        if (animPicLayout != null) {
            animPicLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showTimeoutDialog() {
        // The timeout and success dialogs share resultDialog, so either one on screen blocks a new
        // one.
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        ICustomDialog customDialog = new CustomDialogEx.BuilderEx(FijiPairNewDeviceActivity.this)
            .setStyle(STYLE.NORMAL_NEW)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.accessory_update_state_success), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                BiReportUtils.setEntryDataMap("20308005", "Timeout not response");
            })
            .setMessage(getString(R.string.fiji_pair_device_failed))
            .create();
        // The dialog is shown and the event reported only when the builder returns an actual
        // Dialog; otherwise nothing is displayed.
        if (customDialog instanceof Dialog) {
            resultDialog = (Dialog) customDialog;
            resultDialog.show();
            BiReportUtils.setEntryDataMap("oper_key", "20308004");
        }
    }

    public void onPairStateChanged(int state, int countSecond) {
        // Any callback clears pairCommandSent, so the next start click may send the command again.
        pairCommandSent = false;
        if (state == PAIR_STATE_UNKNOWN) {
            ToastUtils.showLongToast(R.string.fiji_pair_device_pairing);
            return;
        }
        if (state != PAIR_STATE_MATCHING) {
            return;
        }

        // Only countSecond 2 starts a countdown; 0, 1 and 3 return, and other values fall through
        // to default, so neither path does anything.
        switch (countSecond) {
            case 0:
            case 1:
            case 3:
                return;
            case 2:
                // Sixty seconds with one-second ticks, matching the 60 formatted into the
                // description text in initView.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        startButton.setEnabled(false);
                        LogUtils.d(TAG, "behalf of millisecond" + millisUntilFinished);
                        startButton.setText(getResources().getQuantityString(R.plurals.fiji_pair_device_count,
                                countdownSeconds, countdownSeconds));
                        countdownSeconds--;
                    }

                    @Override
                    public void onFinish() {
                        // Resetting here lets a later countdown start again from 60 rather than
                        // from wherever the last run stopped.
                        countdownSeconds = 60;
                        showTimeoutDialog();
                        startButton.setEnabled(true);
                        startButton.setText(R.string.fiji_pair_device_start);
                        startButton.setAlpha(1.0f);
                    }
                };
                countDownTimer.start();
                break;
            default:
                break;
        }
    }

    public void finishPairing() {
        DeviceSettingService deviceSettingService =
                (DeviceSettingService) ServiceLocator.getService("/devicesettings/service/DeviceSettingsApi");
        if (deviceSettingService == null) {
            LogUtils.e(TAG, "deviceSettingService is null");
            return;
        }

        // Without a started pairing, the screen closes straight away with no dialog.
        if (!pairStarted) {
            finish();
            // applySettings is deferred 100 ms, so it runs after finish() has been requested
            // rather than inside this call.
            ThreadUtils.runAfterDelayWithUnit(() -> deviceSettingService.applySettings(),
                    100L, TimeUnit.MILLISECONDS);
            return;
        }

        // A timeout or success dialog already showing makes this call a no-op.
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        ICustomDialog customDialog = new CustomDialogEx.BuilderEx(FijiPairNewDeviceActivity.this)
            .setStyle(STYLE.NORMAL_NEW)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.accessory_update_state_success), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                finish();
                ThreadUtils.runAfterDelayWithUnit(() -> deviceSettingService.applySettings(),
                        100L, TimeUnit.MILLISECONDS);
            })
            .setMessage(getString(R.string.fiji_pair_device_successful))
            .create();
        if (!(customDialog instanceof Dialog)) {
            return;
        }
        resultDialog = (Dialog) customDialog;
        resultDialog.show();
        BiReportUtils.setEntryDataMap("oper_key", "20308003");
    }

    @Override
    protected int getResId() {
        return R.layout.fiji_view_pair_new_device;
    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.back_layout);
        startButton = findViewById(R.id.fiji_start_count);
        descText = findViewById(R.id.pair_device_des2);
        String descStr = String.format(Locale.ROOT, getString(R.string.fiji_pair_device_des2), 60);
        descText.setText(descStr);
        animPicLayout = findViewById(R.id.ll_anim_pic);
        apngImage = findViewById(R.id.apng_image);
    }

    @Override
    protected void initData() {
        presenter = new FijiPairNewDevicePresenter(this, new FijiPairDeviceFunctionModel());
        loadPressAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button or showing a dialog after
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (presenter != null) {
            presenter.unregisterStateListener();
        }
    }

    @Override
    protected void setOnclick() {
        if (backLayout != null) {
            backLayout.setOnClickListener(view -> finish());
        }
        if (startButton != null) {
            startButton.setOnClickListener(view -> {
                BiReportUtils.setClickDataMap("oper_key", "20308002");
                // A command is sent only when the presenter exists and at least one flag is false;
                // while both are true, that is, between a click and the next state callback,
                // further clicks are just logged.
                if (!pairCommandSent || !pairStarted) {
                    if (presenter != null) {
                        pairStarted = true;
                        pairCommandSent = true;
                        // The value 2 goes in the first slot and -1 in the second, the same slot
                        // order the pinch fragment uses for its left-side functions.
                        presenter.setPinchFunction(2, -1);
                        return;
                    }
                }
                LogUtils.d(TAG, "pair command is sending now.");
            });
        }
    }
}
