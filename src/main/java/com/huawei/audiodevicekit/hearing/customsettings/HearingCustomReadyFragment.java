/*
 * Hosts the "ready" step of the custom hearing settings flow and lets its presenter drive the
 * screen. initPresenter reads the device mac from the fragment arguments and builds a
 * HearingCustomReadyPresenter over the shared HearingCustomSettingsModel instance. It registers
 * the presenter's listeners for that mac and starts a main-thread task that calls stopAudio and
 * pauseDetection every 1.2 s. The presenter calls back into the public methods to dim the continue
 * button, show or hide the disconnect dialog, show toasts and open the quit dialog. onDestroy
 * stops the task and removes the same registrations for the same mac.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.text.DecimalFormat;

public class HearingCustomReadyFragment extends BaseFragment {
    private static final String TAG = HearingCustomReadyFragment.class.getSimpleName();

    private HwButton continueButton;

    private TextView prepareStepText;

    private CustomDialog customDialog;

    private NewCustomDialog disconnectDialog;

    private HearingCustomReadyPresenter presenter;

    private String mac;

    /**
     * Bound to the main looper, so the polling task always runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself at the end of each run, so it repeats until onDestroy removes it.
     */
    private Runnable pollRunnable;

    /**
     * setContinueButtonEnabled
     *
     * @param enabled boolean
     */
    public void setContinueButtonEnabled(boolean enabled) {
        // The button is only faded, never disabled: alpha is 1.0 when enabled and the presenter
        // reports no call, otherwise 0.38, and clicks still reach presenter.onNextClick at either
        // alpha.
        if (enabled && !presenter.isInCall()) {
            continueButton.setAlpha(1.0F);
        } else {
            continueButton.setAlpha(0.38F);
        }
    }

    /**
     * showDisconnectedDialog
     */
    public void showDisconnectedDialog() {
        // Returns early so a second disconnect event does not show the dialog again; the dialog is
        // built once and reused.
        if (presenter.isDialogShowing(disconnectDialog)) {
            return;
        }
        if (disconnectDialog == null) {
            NewCustomDialog.TextBuilder builder = new NewCustomDialog.TextBuilder(getContext());
            // Not cancelable, so the exit button is the only way out; it finishes the host
            // activity when the context is an Activity and then closes the dialog.
            disconnectDialog = builder.setContentGravity(Gravity.CENTER).setCancelable(false)
                .setContentText(getResources().getString(R.string.mermaid_earbuds_disconnected)).addButton(
                    getResources().getString(R.string.mermaid_exit), getResources().getColor(R.color.emui_badge_red),
                    (dialog, which) -> {
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                        dialog.cancel();
                    }).create();
        }
        disconnectDialog.show();
    }

    /**
     * showToast
     *
     * @param id int
     */
    public void showToast(int id) {
        ToastUtils.showShortToast(getResources().getString(id));
    }

    /**
     * showQuitDialog
     */
    public void showQuitDialog() {
        // Built on the first call and reused afterwards; an existing dialog is shown only if it is
        // not already visible.
        if (customDialog != null) {
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        } else {
            // dialog
            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
            builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE).setCancelable(false);
            builder.setTitle(getResources().getString(R.string.hearing_isquite));
            builder.setPositiveButton(getResources().getString(R.string.m1_fit_level_continue_btn),
                (dialog, which) -> {
                    // The positive button passes control to presenter.openAppraise before closing;
                    // the negative button only closes the dialog.
                    presenter.openAppraise();
                    dialog.cancel();
                }).setNegativeButton(getResources().getString(R.string.base_cancel), (dialog, which) -> {
                dialog.cancel();
            });
            customDialog = builder.create();
            customDialog.show();
        }
    }

    @Override
    protected void initPresenter() {
        // mac becomes "" when the key is absent but stays null when there are no arguments, and
        // that null is then passed to registerConnectListener, removeConnectListener and
        // getDeviceSppState.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mac = bundle.getString("mac", "");
        }
        presenter = new HearingCustomReadyPresenter(this, HearingCustomSettingsModel.getInstance());
        presenter.registerListeners();
        presenter.registerConnectListener(mac);
        // Each run calls stopAudio and then pauseDetection, then reposts itself 1200 ms later; the
        // first run is posted with 0 delay, so it runs on a later loop pass rather than inside
        // initPresenter.
        pollRunnable = () -> {
            presenter.stopAudio();
            presenter.pauseDetection();
            handler.postDelayed(pollRunnable, 1200L);
        };
        handler.postDelayed(pollRunnable, 0L);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        presenter.stopCheck();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hearing_customsettings_fragment_ready;
    }

    @Override
    protected void initViews(View view) {
        continueButton = view.findViewById(R.id.bt_continue);
        // Starts faded until the presenter reports that the device is ready.
        setContinueButtonEnabled(false);
        prepareStepText = view.findViewById(R.id.hearing_appraise_prepare_step4);
        // Fills the step text placeholder with 3, formatted by the "0" pattern with no fraction
        // digits.
        prepareStepText.setText(getResources().getString(R.string.hearing_appraise_prepare_step4,
            new DecimalFormat("0").format(3L)));
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        continueButton.setOnClickListener(v -> {
            presenter.onNextClick();
            BiReportUtils.setClickDataMap("oper_key", "15301012");
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the quit dialog's window is re-measured after a configuration change; the
        // disconnect dialog is left as it is.
        if (customDialog != null) {
            DensityUtils.setDialogAttributes(customDialog.getWindow(), getContext());
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        // Stops the polling first, so no stopAudio or pauseDetection call runs after the
        // presenter's listeners are removed; removeConnectListener gets the same mac that was
        // registered.
        handler.removeCallbacks(pollRunnable);
        presenter.stopCheckEnvironment();
        presenter.unregisterListener();
        presenter.removeConnectListener(mac);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause and resume to the shared HearingManager instance.
        HearingManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        HearingManager.getInstance().onResume();
    }

    public boolean isSppConnected() {
        // True only when the SPP state reported for this mac equals 3.
        return AudioBluetoothApi.getInstance().getDeviceSppState(mac) == 3;
    }

    public void dismissDisconnectedDialog() {
        // Cancels only when the dialog is showing; if the dialog was never built, isDialogShowing
        // receives null.
        if (presenter.isDialogShowing(disconnectDialog)) {
            disconnectDialog.cancel();
        }
    }
}
