/*
 * Android screen that leads the user through a factory reset of the device named by the "mac"
 * intent extra, acting as the ResetView of a ResetPresenter. The flow runs from the check layout
 * to a confirm dialog, then startReset on the presenter, then either a result dialog with exit and
 * retry buttons or showResetInProgress, which shows the progress layout and sets busy and reset.
 * When the data channel drops, showResetIdle shows the done layout if a reset was accepted,
 * otherwise it returns result 9 and leaves. The busy flag blocks leaving while a reset runs, reset
 * survives recreation through the saved state, and the state listener registered in initData is
 * removed in onDestroy.
 */
package com.huawei.audiodevicekit.factoryreset.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.factoryreset.R;
import com.huawei.audiodevicekit.factoryreset.contract.PresenterContract;
import com.huawei.audiodevicekit.factoryreset.contract.ResetView;
import com.huawei.audiodevicekit.factoryreset.presenter.ResetPresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

@Route(path = "/factoryreset/activity/FactoryResetActivity")
public class FactoryResetActivity extends MyBaseAppCompatActivity implements ResetView {
    /**
     * True from showResetInProgress until showResetIdle; while true, the back key and the title
     * bar's navigate button show a toast instead of leaving.
     */
    private boolean busy;
    /**
     * Read from the "mac" extra in initData and passed unchanged to the presenter for both
     * listener registration and the reset request.
     */
    private String mac;
    private HmTitleBar titleBar;
    private ConstraintLayout checkLayout;
    private ConstraintLayout doingLayout;
    private ConstraintLayout doneLayout;
    private HwButton doButton;
    private HwButton doneButton;
    private HwProgressBar progressBar;
    private BaseTextView donePrompt;
    private BaseTextView contentPrompt;
    private CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;
    /**
     * Set once the reset is accepted; decides whether showResetIdle shows the done layout or
     * leaves, and is saved under the "reset" key.
     */
    private boolean reset = false;

    @Override
    public PresenterContract createPresenter() {
        return new ResetPresenter();
    }

    /**
     * Returns this activity through getView, so the same object serves as both the UI and the
     * ResetView.
     */
    @Override
    public com.huawei.mvp.ui.UiView getUiImplement() {
        return getView();
    }

    public ResetView getView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_factory_reset;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        checkLayout.setVisibility(View.VISIBLE);
        doButton.setVisibility(View.VISIBLE);

        // The "0" pattern prints the long 10 as "10", with no decimals, for the done prompt's
        // placeholder.
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String secStr = decimalFormat.format(10L);
        donePrompt.setText(getResources()
                .getString(R.string.factory_reset_done_prompt, secStr));
        // The percent instance formats 0.1 as "10%" in many locales; the exact form follows the
        // default locale.
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        contentPrompt.setText(getResources()
                .getString(R.string.factory_reset_content_prompt,
                        percentInstance.format(0.1)));

        ((PresenterContract) getPresenter()).registerStateListener(mac);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tv_title);
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.factory_reset_title);
        // Mirrors onBackPressed: while busy the tap only shows a toast, otherwise the screen
        // finishes.
        titleBar.setOnIvAppBarNavigateClickListener(view -> {
            // toast in process
            if (busy) {
                ToastUtils.showShortToast(getString(R.string.factory_reset_doing_prompt));
            } else {
                finish();
            }
        });
        checkLayout = findViewById(R.id.quick_reminder_check_layout);
        doingLayout = findViewById(R.id.quick_reminder_doing_layout);
        doneLayout = findViewById(R.id.quick_reminder_done_layout);
        doButton = findViewById(R.id.factory_reset_do_button);
        doneButton = findViewById(R.id.factory_reset_done_button);
        progressBar = findViewById(R.id.hm_progress_bar);
        donePrompt = findViewById(R.id.factory_reset_done_prompt);
        contentPrompt = findViewById(R.id.factory_reset_content_prompt);
    }

    @Override
    public void setOnclick() {
        // Only opens the confirm dialog; code 100000 with checkMode true picks the check title and
        // the cancel/confirm buttons, and no request is sent until confirm is tapped.
        doButton.setOnClickListener(view -> {
            BiReportUtils.setClickDataMap("oper_key", "20310002");
            showResetResult(true, 100000);
        });
        doneButton.setOnClickListener(view -> {
            BiReportUtils.setClickDataMap("oper_key",
                    "20310006");
            // Products for which either ProductInfo check is true go back one screen; all others
            // close every activity held by ActivityStackManager.
            if (ProductInfo.getInstance().isAudioAssistant()
                    || ProductInfo.getInstance().isAudioGenesis()) {
                onBackPressed();
            } else {
                ActivityStackManager.getInstance().finishAllActivities();
            }
        });
    }

    @Override
    public void showResetResult(boolean checkMode, int errorCode) {
        // The reset callback arrives on a worker thread; the dialogs are built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters itself on the main looper and returns, so the dialog code below only runs
            // on the UI thread.
            runOnUiThread(() -> showResetResult(checkMode, errorCode));
            return;
        }
        // Closes any earlier dialog before the field is replaced, so a retry or repeated result
        // does not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        // A new builder per call keeps the previous dialog's title and buttons from carrying over.
        dialogBuilder = new CustomDialog.Builder(FactoryResetActivity.this);
        dialog = dialogBuilder.create();
        dialogBuilder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                .setCancelable(false);

        // dialog button, diff operation
        setupDialogButtons(checkMode);

        // Reported for every dialog, including the confirm dialog, which reports 100000.
        BiReportUtils.setClickDataMap("20310005", errorCode + "");
        // check result, diff title
        switch (errorCode) {
            case 100000:
                dialogBuilder.setTitle(getString(R.string.factory_reset_check_dialog_title));
                break;
            case 101003:
                dialogBuilder.setTitle(getString(R.string.factory_reset_status_incorrect_prompt));
                break;
            case 100005:
                dialogBuilder.setTitle(getString(R.string.factory_reset_audio_busy_prompt));
                break;
            case 101002:
                dialogBuilder.setTitle(getString(R.string.factory_reset_low_battery_prompt,
                        NumberFormat.getPercentInstance().format(0.1)));
                break;
            // Any other code leaves the builder without a title, consistent with the
            // NORMAL_WITHOUT_TITLE style.
            default:
                break;
        }

        runOnUiThread(() -> {
            // Created again after the title and buttons are set, so the dialog that is shown and
            // kept in the field carries them.
            dialog = dialogBuilder.create();
            if (dialog != null) {
                dialog.show();
            }
        });
    }

    @Override
    public void showResetInProgress() {
        // Both flags change on the calling thread at once, so back presses are blocked even before
        // the layouts switch.
        busy = true;
        reset = true;
        // runOnUiThread lets this be called from the presenter's callback on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkLayout.setVisibility(View.GONE);
                doButton.setVisibility(View.GONE);
                doingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showResetIdle() {
        // Cleared first so the onBackPressed in the else branch reaches super instead of showing
        // the busy toast.
        busy = false;
        // Example: after code 100000, reset is true and a dropped channel shows the done layout;
        // with no accepted reset, the screen sets result 9 and closes.
        if (reset) {
            runOnUiThread(() -> {
                checkLayout.setVisibility(View.GONE);
                doButton.setVisibility(View.GONE);
                doingLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            });
        } else {
            setResult(9);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Same guard as the title bar's navigate button, so a running reset can't be left by
        // either route.
        if (busy) {
            ToastUtils.showShortToast(getString(R.string.factory_reset_doing_prompt));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies DensityUtils window attributes to an open dialog after a change such as
        // rotation; closed dialogs are skipped.
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
        }
    }

    @Override
    protected void onDestroy() {
        ((PresenterContract) getPresenter()).unregisterStateListener();
        // The listener is unregistered before super.onDestroy so no state change reaches the view
        // after it is destroyed.
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // busy is not saved, so after recreation it is false and leaving is allowed; only the done
        // layout is restored.
        reset = savedInstanceState.getBoolean("reset");
        if (reset) {
            runOnUiThread(() -> {
                checkLayout.setVisibility(View.GONE);
                doButton.setVisibility(View.GONE);
                doingLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            });
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under the same "reset" key that onRestoreInstanceState reads.
        outState.putBoolean("reset", reset);
        super.onSaveInstanceState(outState);
    }

    private void setupDialogButtons(boolean checkMode) {
        // Check mode gives cancel and a red confirm that starts the reset; result mode gives a red
        // exit that finishes the screen and a retry that sends the request again without the
        // confirm dialog.
        if (checkMode) {
            dialogBuilder.setNegativeButton(getString(R.string.mermaid_cancel),
                            (dialog1, which) -> {
                                BiReportUtils.setClickDataMap("oper_key",
                                        "20310003");
                                dialog1.dismiss();
                            });
            dialogBuilder.setPositiveNewButtonColor(getResources().getColor(R.color.emui_badge_red))
                            .setPositiveButton(getString(R.string.factory_reset_check_dialog_confirm),
                            (dialog12, which) -> {
                                BiReportUtils.setClickDataMap("oper_key",
                                        "20310004");
                                // Dismissed before the request is sent; the reply then opens a new
                                // dialog or the progress layout.
                                dialog12.dismiss();

                                // 开始重置
                                ((PresenterContract) getPresenter()).startReset(mac);
                            });
        } else {
            dialogBuilder.setNegativeNewButtonColor(getResources().getColor(R.color.emui_badge_red))
                            .setNegativeButton(getString(R.string.mermaid_exit),
                                            (dialog2, which) -> {
                                                BiReportUtils.setClickDataMap("oper_key",
                                                        "20310007");
                                                dialog2.dismiss();
                                                // Closes the screen directly with finish, so it
                                                // leaves even if busy were set.
                                                FactoryResetActivity.this.finish();
                                            });
            dialogBuilder.setPositiveNewButtonColor(getResources().getColor(R.color.base_subtablayout_indicator_color))
                            .setPositiveButton(getString(R.string.mermaid_retry),
                                            (dialog21, which) -> {
                                                // report retry
                                                BiReportUtils.setClickDataMap("oper_key",
                                                        "20310008");
                                                dialogBuilder.setNegativeNewButtonColor(getResources().getColor(
                                                        R.color.base_subtablayout_indicator_color));
                                                // start reset again
                                                ((PresenterContract) getPresenter()).startReset(mac);
                                                // The request goes out before dismissal; its reply
                                                // reaches showResetResult or showResetInProgress
                                                // like the first attempt.
                                                dialog21.dismiss();
                                            });
        }
    }
}
