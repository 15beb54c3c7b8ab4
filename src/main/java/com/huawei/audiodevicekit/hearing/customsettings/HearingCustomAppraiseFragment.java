/*
 * Runs the hearing appraisal step of the custom hearing setup. The user answers "can/cannot
 * listen" and the presenter moves the test up or down. The presenter then calls back into
 * updateHearingProgress and refreshFrequencyLabel to move a circular progress view and its
 * frequency label. From initData until onDestroy, a main-thread poll queries wear and Bluetooth
 * status every 1200 ms, and a connection listener watches the device given by the "mac" argument.
 * Three lazily built, reused dialogs (disconnected, wear, go-on) interrupt the test in a fixed
 * priority: the disconnected dialog cancels and blocks the other two, and the wear dialog
 * displaces the go-on dialog.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.base.widget.progress.ProgressBarLayout;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.text.DecimalFormat;

/**
 * This is the fragment class of mermaid appraise page.
 *
 */
public class HearingCustomAppraiseFragment extends BaseFragment {

    private static final String logTag = HearingCustomAppraiseFragment.class.getSimpleName();

    /**
     * Bound to the main looper so the polling runnable and its UI side effects run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConstraintLayout rootLayout;

    private HwButton canListenButton;

    private HwButton cannotListenButton;

    private HwButton applyButton;

    private Runnable pollRunnable;

    private TextView hintText;

    private TextView frequencyText;

    private RelativeLayout topLayout;

    private ConstraintLayout bottomLayout;

    private ProgressBarLayout progressLayout;

    private HearingCustomAppraisePresenter presenter;

    private NewCustomDialog wearDialog;

    private NewCustomDialog goOnDialog;

    private NewCustomDialog disconnectedDialog;

    private String mac;

    /**
     * Set in onAttach; used for AudioPlayerManager lookups and, when it is an Activity, finished
     * by the dialogs' exit buttons.
     */
    private Context attachedContext = null;

    /**
     * Maps progress (0 to 100) to a frequency label through threshold bands that repeat for the
     * lower and upper halves, 500, 1000, 2000 and 4000 in each. Example: progress 80 falls in the
     * 75 band and gives 500 * 4 = 2000; progress 30 falls in the 25 band and also gives 2000.
     */
    private String formatFrequency(float progress) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        if (progress >= 88) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500 * 8));
        } else if (progress >= 75) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500 * 4));
        } else if (progress >= 63) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500 * 2));
        } else if (progress >= 50) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500));
        } else if (progress >= 38) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500 * 8));
        } else if (progress >= 25) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500 * 4));
        } else if (progress >= 13) {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500 * 2));
        } else {
            return getResources().getString(R.string.hearing_frequency,
                    decimalFormat.format(500));
        }
    }

    /**
     * Watches the connection of the device passed in; a disconnect stops the test tone before the
     * disconnected dialog is shown, while A2DP changes are ignored.
     */
    private class ConnectStateCallback extends ConnectStateListener {
        public ConnectStateCallback(String deviceId) {
            super(deviceId);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            if (!isConnected) {
                HearingManager.getInstance().stopTestAudio();
                showDisconnectedDialog();
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {}
    }

    /**
     * Sizes the progress area to what is left of the longer screen side after the top and bottom
     * bars, and places it just below the top bar by a top margin. Example: a 2340 x 1080 screen
     * with a 400 px top and 300 px bottom gives 1640 px. The final square size is then set after
     * layout.
     */
    private void layoutProgressArea() {
        topLayout.measure(topLayout.getMeasuredWidth(), topLayout.getMeasuredHeight());
        bottomLayout.measure(bottomLayout.getMeasuredWidth(), bottomLayout.getMeasuredHeight());
        int maxHeight = getScreenMaxHeight() - topLayout.getMeasuredHeight()
                - bottomLayout.getMeasuredHeight();
        LogUtils.d(logTag,
                "top = " + topLayout.getMeasuredHeight() + "bottom="
                        + bottomLayout.getMeasuredHeight() + "maxHeight = "
                        + maxHeight + "getMaxHeight()=" + getScreenMaxHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, topLayout.getMeasuredHeight(), 0, 0);
        progressLayout.setLayoutParams(layoutParams);
        updateProgressHeight();
    }

    /**
     * Defers sizing until the next global layout, when the root has real measurements. The
     * listener removes itself so each call resizes exactly once, and the progress height is set to
     * the smaller root dimension so the circle fits either orientation.
     */
    private void updateProgressHeight() {
        if (rootLayout == null) {
            return;
        }

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                progressLayout.setHeight(Math.min(
                        rootLayout.getMeasuredHeight(), rootLayout.getMeasuredWidth()));
            }
        });
    }

    /**
     * Called from the wear and go-on dialog buttons. When the presenter reports no test running,
     * the wear dialog is shown again. Otherwise, if a call or music is active or the presenter
     * reports Bluetooth ready, the go-on dialog is shown. Only in the remaining case is the
     * hearing test reset.
     */
    private void retryTest(DialogInterface dialog) {
        dialog.cancel();
        if (!presenter.isTesting()) {
            showWearDialog();
        } else if (AudioPlayerManager.getInstance(attachedContext).isCalling()
                || AudioPlayerManager.getInstance(attachedContext).isMusicActive()
                || presenter.isBtReady()) {
            showGoOnDialog();
        } else {
            presenter.resetHearing();
        }
    }

    private boolean isDialogShowing(NewCustomDialog dialog) {
        return dialog != null && dialog.isShowing();
    }


    /**
     * Uses the larger of display width and height so the result does not depend on orientation;
     * returns 0 when no window manager is available, which makes the progress area height negative
     * after subtraction.
     */
    private int getScreenMaxHeight() {
        int maxHeight = 0;
        if (AppUtils.getWindowManager(getContext()) != null) {
            Display display = AppUtils.getWindowManager(getContext()).getDefaultDisplay();
            maxHeight = Math.max(display.getHeight(), display.getWidth());
        }
        return maxHeight;
    }


    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing "mac" key yields an empty string; when there are no arguments at all, mac
            // stays null and that is what the listener registration and removal receive.
            mac = args.getString("mac", "");
        }
        presenter = new HearingCustomAppraisePresenter(this, HearingCustomSettingsModel.getInstance());
        // Registration here is paired with unregisterListener in onDestroy.
        presenter.registerListener();
        // Self-rescheduling poll: each run queries wear and main Bluetooth status, then posts
        // itself again 1200 ms later; it stops only when onDestroy clears the handler queue.
        pollRunnable = () -> {
            presenter.queryWearStatus();
            presenter.queryBtMainStatus();
            handler.postDelayed(pollRunnable, 1200);
        };
        handler.postDelayed(pollRunnable, 0);
        // Registered under the pair (mac, logTag), which onDestroy uses to remove the same
        // listener.
        AudioBluetoothApi.getInstance().registerStatesListener(mac,
                logTag, new ConnectStateCallback(mac));
    }

    /**
     * Update the hearing test progress.
     *
     * @param hearingProgress the step index
     * @param isFaster true to compute the progress from the step index, false to add a step to the current progress
     */
    public void updateHearingProgress(int hearingProgress, boolean isFaster) {
        float newProgress;
        String frequency;
        DecimalFormat formatFaster = new DecimalFormat("0");
        DecimalFormat formatSlower = new DecimalFormat("0.0");
        if (isFaster) {
            // Fast mode derives progress directly from the step index in eighths, rounding up:
            // step 3 gives ceil(37.5) = 38, and step 8 gives 100.
            newProgress = (int) Math.ceil(hearingProgress * 100.0F / 8.0F);
            frequency = formatFaster.format(newProgress);
        } else {
            // Slow mode adds to the progress currently shown, with smaller increments for later
            // steps: +2 for steps up to 4, +1 for steps 5 and 6, +0.1 beyond, and only the last
            // case keeps one decimal in the label.
            if (hearingProgress <= 4) {
                newProgress = progressLayout.getProgress() + 2.0F;
                frequency = formatFaster.format(newProgress);
            } else if (hearingProgress == 5
                    || hearingProgress == 6) {
                newProgress = progressLayout.getProgress() + 1.0F;
                frequency = formatFaster.format(newProgress);
            } else {
                newProgress = progressLayout.getProgress() + 0.1F;
                frequency = formatSlower.format(newProgress);
            }
        }

        // Clamps to 0 to 100 and resets the label to the clamped whole number.
        if (newProgress < 0.0F) {
            frequency = formatFaster.format(0.0F);
            newProgress = 0.0F;
        } else if (newProgress > 100.0F) {
            frequency = formatFaster.format(100.0F);
            newProgress = 100.0F;
        } else {
            LogUtils.d(logTag, "hearingProgress:" + newProgress);
        }
        // The hint switches only when progress is exactly 50. Reaching 100 ends the test by
        // disabling and hiding the answer buttons, showing the apply button, and asking the
        // presenter to restart the test; onResume checks that apply button's visibility to detect
        // completion.
        if (newProgress == 50.0F) {
            hintText.setText(getResources().getString(R.string.hearing_appraise_right_can_listen));
        } else if (newProgress >= 100.0F) {
            hintText.setText(getResources().getString(R.string.hearing_appraise_finish));
            canListenButton.setClickable(false);
            cannotListenButton.setClickable(false);
            canListenButton.setVisibility(View.GONE);
            cannotListenButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            presenter.restartTest();
        } else {
            hintText.setText(getResources().getString(R.string.hearing_appraise_now_can_listen));
        }
        progressLayout.setHearingProgress(newProgress);
        progressLayout.setFrequency(frequency);
    }

    /**
     * Highest-priority dialog: any wear or go-on dialog is cancelled first, and a disconnected
     * dialog that is already showing is not shown twice. It is not cancelable, so the only way out
     * is the exit button, which finishes the host activity.
     */
    public void showDisconnectedDialog() {
        if (isDialogShowing(goOnDialog)) {
            goOnDialog.cancel();
        }
        if (isDialogShowing(wearDialog)) {
            wearDialog.cancel();
        }

        if (isDialogShowing(disconnectedDialog)) {
            return;
        }
        if (disconnectedDialog == null) {
            disconnectedDialog = new NewCustomDialog.TextBuilder(getContext())
                    .setContentGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setContentText(getResources().getString(R.string.mermaid_earbuds_disconnected))
                    .addButton(getResources().getString(R.string.mermaid_exit),
                            getResources().getColor(R.color.emui_badge_red),
                            (dialog, which) -> {
                                if (attachedContext instanceof Activity) {
                                    ((Activity) attachedContext).finish();
                                }
                                dialog.cancel();
                            })
                    .create();
        }
        disconnectedDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hearing_customsettings_fragment_appraise;
    }

    /**
     * Does nothing while the disconnected dialog is showing, and replaces a visible go-on dialog.
     * The dialog is built once and its retry button routes through retryTest.
     */
    public void showWearDialog() {
        if (isDialogShowing(disconnectedDialog)) {
            return;
        }
        if (isDialogShowing(goOnDialog)) {
            goOnDialog.cancel();
        }
        if (null != wearDialog) {
            if (!wearDialog.isShowing()) {
                wearDialog.show();
            }
        } else {
            wearDialog = new NewCustomDialog.TextBuilder(getContext())
                    .setCancelable(false)
                    .setContentText(getResources().getString(R.string.mermaid_wear_earbuds_to_continue))
                    .addButton(getResources().getString(R.string.mermaid_exit),
                            getResources().getColor(R.color.emui_badge_red),
                            (dialog, which) -> {
                                if (attachedContext instanceof Activity) {
                                    ((Activity) attachedContext).finish();
                                }
                                dialog.cancel();
                            }).addButton(getResources().getString(R.string.mermaid_retry),
                            getResources().getColor(R.color.audio_functional_blue),
                            (dialog, which) -> retryTest(dialog))
                    .create();
            wearDialog.show();
        }
    }

    /**
     * Lowest priority: it yields to the disconnected and wear dialogs and is never stacked on
     * itself. The test tone is stopped each time the dialog is shown.
     */
    public void showGoOnDialog() {
        if (isDialogShowing(disconnectedDialog)) {
            return;
        }
        if (isDialogShowing(wearDialog)) {
            return;
        }
        if (isDialogShowing(goOnDialog)) {
            return;
        }
        if (goOnDialog == null) {
            goOnDialog = new NewCustomDialog.TextBuilder(getContext())
                    .setCancelable(false)
                    .setContentTextCentered(getResources().getString(R.string.hearing_go_on_msg))
                    .addButton(getResources().getString(R.string.mermaid_exit),
                            getResources().getColor(R.color.emui_badge_red),
                            (dialog, which) -> {
                                if (attachedContext instanceof Activity) {
                                    ((Activity) attachedContext).finish();
                                }
                                dialog.cancel();
                            })
                    .addButton(getResources().getString(R.string.m1_fit_level_continue_btn),
                            getResources().getColor(R.color.audio_functional_blue),
                            (dialog, which) -> retryTest(dialog))
                    .create();
        }
        goOnDialog.show();
        HearingManager.getInstance().stopTestAudio();
    }

    @Override
    protected void initView(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.root_appraise);
        canListenButton = (HwButton) view.findViewById(R.id.bt_can_listen);
        cannotListenButton = (HwButton) view.findViewById(R.id.bt_cannot_listen);
        hintText = (TextView) view.findViewById(R.id.hearing_appraise_hint);
        applyButton = (HwButton) view.findViewById(R.id.bt_apply_apprise);
        frequencyText = (TextView) view.findViewById(R.id.tv_hearing_appraise_hz);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        bottomLayout = (ConstraintLayout) view.findViewById(R.id.fl_bottom);
        DecimalFormat decimalFormat = new DecimalFormat("0");
        // Starts at the lowest band, 500, with the first hint text, before any step is answered.
        frequencyText.setText(
                getResources().getString(R.string.hearing_frequency,
                        decimalFormat.format(500L)));
        hintText.setText(getResources().getString(R.string.hearing_appraise_left_can_listen));
        progressLayout = (ProgressBarLayout) view.findViewById(R.id.rl_circleProgressbar);
        // Must follow the progressLayout lookup, since layoutProgressArea sizes that view.
        layoutProgressArea();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // "Cannot listen" steps up and "can listen" steps down; the presenter then drives the
        // progress and label updates.
        cannotListenButton.setOnClickListener((v) -> presenter.onStepUp());
        canListenButton.setOnClickListener((v) -> presenter.onStepDown());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    /**
     * on configuration change.
     * @param newConfig the new configure
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dialogs already built are re-fitted to the new configuration, and the progress circle is
        // resized afterwards.
        if (null != wearDialog) {
            DensityUtils.setDialogAttributes(wearDialog.getWindow(), getContext());
        }
        if (null != goOnDialog) {
            DensityUtils.setDialogAttributes(goOnDialog.getWindow(), getContext());
        }
        if (null != disconnectedDialog) {
            DensityUtils.setDialogAttributes(disconnectedDialog.getWindow(), getContext());
        }

        updateProgressHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tone, cancels the pending poll and removes the connection listener and
        // presenter listener registered in initData.
        HearingManager.getInstance().stopTestAudio();
        handler.removeCallbacksAndMessages(null);
        AudioBluetoothApi.getInstance().removeStatesListener(mac, logTag);
        presenter.unregisterListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-sizes the progress circle when the fragment is shown or hidden, since the root size
        // may have changed meanwhile.
        updateProgressHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(logTag, "onPause");
        // When the presenter's switch state is set, the go-on dialog is raised so the test waits
        // for the user on return; the tone is stopped in every case.
        if (presenter.getSwitchState()) {
            showGoOnDialog();
            LogUtils.d(logTag, "onPause IsTesting");
        }
        HearingManager.getInstance().stopTestAudio();
        if (null != progressLayout) {
            progressLayout.stopAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.d(logTag, "onResume");
        if (progressLayout != null) {
            progressLayout.startAnimation();
        }

        // Restarts only when the presenter's switch state is clear. A finished test, detected by
        // the visible apply button, is restarted as a whole. If music is playing, the tone restart
        // is delayed by 500; otherwise it restarts at once.
        if (presenter != null && !presenter.getSwitchState()) {
            if (applyButton.getVisibility() == View.VISIBLE) {
                presenter.restartTest();
            } else if (AudioPlayerManager.getInstance(
                    attachedContext).isMusicActive()) {
                presenter.restartLater(false, 500);
            } else {
                presenter.restartTone(false);
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    public void refreshFrequencyLabel() {
        // The frequency is taken from the current progress through formatFrequency.
        String frequency = formatFrequency(progressLayout.getProgress());
        String oldFrequency = frequencyText.getText().toString().trim();
        frequencyText.setText(frequency);
        // The animation is restarted only when the label text actually changes, so repeated steps
        // within one band do not restart it.
        if (!oldFrequency.equals(frequency)) {
            progressLayout.startAnimation();
        }
    }

}
