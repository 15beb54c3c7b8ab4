/*
 * Base for one practice step: subclasses bind the title, subtitle, count and result views, and
 * this class drives them for the GestureCardPresenter. onViewCreated reads the device address,
 * queries the wear-detection state and starts the presenter. While the fragment is resumed, wear
 * detection is switched off if it was found in state 1, and it is switched back on in onPause. The
 * wear dialog and the timeout dialog offer to retry through the presenter or to exit, and
 * finishPractice reports success or failure to the hosting activity through GestureCardCallback.
 * The activity in turn drives the step through onResumeGesture, onStartClick and showGuidance.
 */
package com.huawei.audiodevicekit.gestureguidance.view.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureGuidanceView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardCallback;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureSwitchView;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.ui.UiView;
import com.huawei.mvp.view.support.BaseFragment;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import router.core.service.api.ServiceLocator;

/**
 * Base practice fragment
 */
public abstract class BasePracticeFragment extends BaseFragment<GestureCardPresenter, UiView>
        implements GuidanceView, GestureGuidanceView, GestureSwitchView {
    /**
     * UI handler
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Mac address
     */
    private String macAddress = "";
    /**
     * Title text
     */
    protected HwTextView titleText;
    /**
     * Subtitle text
     */
    protected HwTextView subtitleText;
    /**
     * Count text
     */
    protected HwTextView countText;
    /**
     * Result image
     */
    protected HwImageView resultImage;
    /**
     * Result text
     */
    protected HwTextView resultText;
    /**
     * Result layout
     */
    protected ConstraintLayout resultLayout;
    /**
     * Wear dialog
     */
    private CustomDialog wearDialog;
    /**
     * Built once by showTipView and reused; while it is showing, onResumeGesture does nothing and
     * showGestureSwitch may be ignored.
     */
    private CustomDialog timeoutDialog;
    /**
     * Wear setting service
     */
    private WearSettingService wearSettingService;
    /**
     * Whether the prompt audio was started
     */
    private boolean resourcePlaying;
    /**
     * Wear state, -1 until the first query result
     */
    private int wearState = -1;

    /**
     * Raised from showGestureSwitch. It is built once; Exit ends the practice as a failure, and
     * Retry calls the presenter's onPageDestroyed before closing the dialog. A call while it is
     * already showing does nothing.
     */
    private void showWearDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (wearDialog != null && wearDialog.isShowing()) {
            return;
        }

        if (wearDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                    .setCancelable(false)
                    .setNegativeNewButtonColor(getResources().getColor(R.color.accessory_update_red))
                    .setNegativeButton(getString(R.string.mermaid_exit), (dialog, which) -> {
                        BiReportUtils.setClickDataMap("oper_key", "14301003");
                        finishPractice(false);
                    }).setPositiveButton(getString(R.string.mermaid_retry), (dialog, which) -> {
                getPresenter().onPageDestroyed();
                dialog.dismiss();
            }).setTitle(getString(R.string.mermaid_wear_earbuds_to_continue));
            wearDialog = builder.create();
        }
        if (wearDialog != null) {
            wearDialog.show();
        }
    }

    // Release audio session
    private void releaseAudioSession() {
        // Returns without stopping anything when the fragment is already detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AudioPlayerManager.getInstance(activity).stopPlayer(true, false);
    }

    private void changeWearSwitchState(boolean isEnabled) {
        // Acts only when the first queried state was 1; with -1 (no result yet) or any other value
        // the setting is left as it is. The callback only logs the requested value.
        if (wearState == 1) {
            wearSettingService.setWearEnabled(isEnabled, macAddress, (address, enabled) -> LogUtils
                    .i("BasePracticeFragment", BluetoothUtils.convertMac(address) + " changeWearSwitchState: "
                    + isEnabled));
        }
    }

    /**
     * Only the first query result is kept. While the fragment is resumed the setting is disabled at
     * once, because the result can arrive after onResume already ran with state -1; after onPause it
     * is left for the next onResume.
     */
    private void recordWearState(int state) {
        if (wearState == -1) {
            wearState = state;
            if (isResumed()) {
                changeWearSwitchState(false);
            }
        }
    }

    @Override
    public void dismissDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AudioPlayerManager.getInstance(activity).resumePlayback();
    }

    @Override
    public void showGestureSwitch(boolean isGestureGuidanceShown, boolean isAlive) {
        // Gesture-switch updates are ignored while the timeout dialog is up and the presenter
        // still reports the guidance as shown.
        if (timeoutDialog != null && timeoutDialog.isShowing() && getPresenter().isGuidanceShown()) {
            return;
        }
        // Only when both flags are false is the presenter sent onSkipClick and the wear dialog
        // raised; other combinations change nothing here.
        if (!isGestureGuidanceShown && !isAlive) {
            getPresenter().onSkipClick();
            showWearDialog();
        }
    }

    @Override
    public void showTipView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A repeated call dismisses the same dialog and shows it again.
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }

        if (timeoutDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE)
                    .setCancelable(false)
                    .setNegativeNewButtonColor(getResources().getColor(R.color.base_color_btn_bg))
                    .setNegativeButton(getString(R.string.mermaid_do_not_want), (dialog, which) -> {
                        BiReportUtils.setClickDataMap("oper_key", "14301003");
                        finishPractice(false);
                    });
            // Continue calls the presenter's onPageDestroyed, the same call onResumeGesture uses,
            // before closing the dialog.
            builder.setPositiveButton(getString(R.string.m1_fit_level_continue_btn), (dialog, which) -> {
                BiReportUtils.setClickDataMap("oper_key", "14301004");
                getPresenter().onPageDestroyed();
                dialog.dismiss();
            });
            builder.setTitle(getString(R.string.mermaid_more_than_10s));
            timeoutDialog = builder.create();
        }
        if (timeoutDialog != null) {
            timeoutDialog.show();
        }
    }

    @Override
    public void showDeviceName(String productId) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The path comes from the activity's sub-model id and the given product id; audio plays
        // only if that file exists, and resourcePlaying then stops showGuidance from restarting
        // the presenter.
        String path = ResourceHelper.getInstance().getResourcePath(null, getSubModelId(), productId);

        if (FileUtils.isFileExists(path)) {
            resourcePlaying = true;
            // play audio
            AudioPlayerManager.getInstance(activity).playAudio(path, true);
        }
    }

    @Override
    public boolean isSupportedDevice() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // Reports whether the shared audio player is playing; false when detached.
        return AudioPlayerManager.getInstance(activity).isPlaying();
    }

    /**
     * Finish practice
     *
     * @param isSucceed is successfully
     */
    protected void finishPractice(boolean isSucceed) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Success lets the activity pick the next fragment via onConfigChanged, while failure ends
        // the practice with a failed result; a host not implementing GestureCardCallback is not
        // told at all.
        if (activity instanceof GestureCardCallback) {
            GestureCardCallback gestureCardCallback = (GestureCardCallback)activity;
            if (isSucceed) {
                gestureCardCallback.onConfigChanged();
            } else {
                gestureCardCallback.onVisibilityChanged(false, false);
            }
        }
    }

    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // pause prompt sound
        AudioPlayerManager.getInstance(activity).pauseAudio();
    }

    @Override
    public void showConfirmDialog(boolean isSuccess, @StringRes int strId, boolean isPause, Runnable runnable) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // resultLayout and the other views must have been bound by initViews before the presenter
        // calls this.
        resultLayout.setVisibility(View.VISIBLE);
        if (isSuccess) {
            resultImage.setImageResource(R.drawable.ic_succeeded);
            resultText.setText(strId);
            resultText.setTextColor(activity.getResources().getColor(R.color.colorConnected));
        } else {
            resultImage.setImageResource(R.drawable.ic_failed);
            resultText.setText(R.string.mermaid_try_again);
            resultText.setTextColor(activity.getResources().getColor(R.color.emuiColor10));
            // failed to do the guidance gesture
            BiReportUtils.setClickDataMap("14301008", "HeroPracticeFragment-showStepResult-Fail-"
                    + subtitleText.getText().toString());
        }
        // After 2000 ms the runnable runs first, then the layout is hidden unless isPause keeps it
        // visible; onDestroyView clears this handler, so neither happens after the view is gone.
        uiHandler.postDelayed(() -> {
            if (runnable != null) {
                runnable.run();
            }
            if (!isPause) {
                resultLayout.setVisibility(View.GONE);
            }
        }, 2000L);
    }

    @Override
    public void updateProgress(int resSubtitle, int resCount, int resTitle) {
        // Zero means leave that text unchanged, since Android never assigns 0 as a resource id;
        // updateProgress(0, countId, 0) changes only the count.
        if (resSubtitle != 0) {
            subtitleText.setText(resSubtitle);
        }
        if (resCount != 0) {
            countText.setText(resCount);
        }
        if (resTitle != 0) {
            titleText.setText(resTitle);
        }
    }

    @Override
    public UiView getUiImplement() {
        getFragmentView();
        return this;
    }

    /**
     * Get fragment view
     *
     * @return {@link GestureGuidanceView}
     */
    public GestureGuidanceView getFragmentView() {
        return this;
    }

    /**
     * Init views
     *
     * @param view view
     */
    protected abstract void initViews(View view);

    @Override
    public void onResumeGesture() {
        // While either dialog is up, the step stays as it is and waits for that dialog's button
        // instead.
        if (wearDialog != null && wearDialog.isShowing()) {
            return;
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            return;
        }
        getPresenter().onPageDestroyed();
    }

    @Override
    public void showGuidance() {
        // Called when the activity learns resources are ready; the presenter is restarted only if
        // showDeviceName has not started the prompt audio.
        if (!resourcePlaying) {
            getPresenter().onRetryClick();
        }
    }

    /**
     * Get sub model id
     *
     * @return sub model id
     */
    protected String getSubModelId() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return "";
        }

        // Returns "" when detached or when the host does not implement GestureCardCallback, and
        // showDeviceName then passes that to ResourceHelper.
        if (activity instanceof GestureCardCallback) {
            GestureCardCallback gestureCardCallback = (GestureCardCallback)activity;
            return gestureCardCallback.getGuidanceSubModelId();
        }
        return "";
    }

    @Override
    public void onStartClick() {
        // The activity calls this when its disconnect dialog appears.
        getPresenter().onSkipClick();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (wearDialog != null) {
            wearDialog.refreshDialog();
        }
        if (timeoutDialog != null) {
            timeoutDialog.refreshDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up once; onViewCreated, onResume and onPause all use it, so it must be set before
        // the view is created.
        wearSettingService = ServiceLocator.getService(WearSettingService.class);
    }

    @Override
    public void onDestroyView() {
        // Audio is stopped and every pending result callback is removed so none runs on a
        // destroyed view; open dialogs are closed before super.onDestroyView.
        releaseAudioSession();
        uiHandler.removeCallbacksAndMessages(null);
        getPresenter().onCardExpanded();

        if (wearDialog != null && wearDialog.isShowing()) {
            wearDialog.dismiss();
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the wear setting is re-enabled when leaving and the presenter is
        // sent onSkipClick.
        changeWearSwitchState(true);
        getPresenter().onSkipClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disables the setting again on each resume; on the first resume the query may not have
        // answered yet, which recordWearState covers.
        changeWearSwitchState(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the presenter starts, so updateProgress and showConfirmDialog
        // find them.
        initViews(view);
        // init mac address
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "mac" argument yields null, replacing the "" default.
            macAddress = arguments.getString("mac");
        }
        // The answer arrives in recordWearState, which keeps only the first state.
        wearSettingService.queryWear(macAddress, (address, state) -> recordWearState(state));
        // Starts the presenter for this step, the same call showGuidance uses to restart it.
        getPresenter().onRetryClick();
    }

    @Override
    public void hideTipView() {
        // Ends the step as a success, letting the activity choose the next fragment.
        finishPractice(true);
    }

}
