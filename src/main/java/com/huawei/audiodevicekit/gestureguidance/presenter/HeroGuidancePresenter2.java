/*
 * Drives a three-part earbud gesture tutorial by reacting to device events and moving a shared
 * step field through a fixed order. The order is pause, resume, slide for volume, slide the
 * opposite way, then two long holds that change the noise mode, ending at STEP_NO_RUNNING. Each
 * accepted event shows a confirm dialog whose callback calls goToStep for the next step, which
 * stores the step, updates the step index and shows that step's strings through showStepGuidance.
 * Events at the wrong step, and every previous or next song event, show the dialog with no
 * callback instead.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.constant.GuidanceConstant;
import com.huawei.audiodevicekit.utils.LogUtils;

public class HeroGuidancePresenter2 extends BaseGuidancePresenter {
    private static final String TAG = "HeroGuidancePresenter";

    /**
     * Direction reported by the first slide at STEP_ADJUST_VOLUME; it picks the slide-down or
     * slide-up prompt for the second slide, and the second slide passes only when its result
     * differs.
     */
    protected boolean slideDown = false;

    /**
     * Taken from the noise mode read at the first long hold (mode info 1 counts as on); the second
     * long-hold prompt uses the close title when true and the open title when false.
     */
    private boolean isAncOn = false;

    /**
     * Maps a step to title, description and progress strings; progress groups 10 and 11 as part
     * one, 15 and 16 as part two, 13 and 14 as part three, and any other step leaves the view as
     * it is.
     */
    private void showStepGuidance(int step) {
        switch (step) {
            case GuidanceConstant.STEP_PAUSE_MUSIC:
                getView().updateProgress(R.string.hero_press_once_to_pause, R.string.hero_pinch_middle, R.string.mermaid_one_out_of_three);
                break;
            case GuidanceConstant.STEP_PLAY_MUSIC_AGAIN:
                getView().updateProgress(R.string.hero_press_once_again_to_resume, R.string.hero_pinch_middle2, R.string.mermaid_one_out_of_three);
                break;
            case GuidanceConstant.STEP_ADJUST_VOLUME:
                getView().updateProgress(R.string.hero_slide_u_d_title, R.string.hero_slide_u_d, R.string.mermaid_two_out_of_three);
                break;
            case GuidanceConstant.STEP_ADJUST_VOLUME_AGAIN:
                if (slideDown) {
                    getView().updateProgress(R.string.hero_slide_down_title, R.string.hero_slide_down, R.string.mermaid_two_out_of_three);
                } else {
                    getView().updateProgress(R.string.hero_slide_up_title, R.string.hero_slide_up, R.string.mermaid_two_out_of_three);
                }
                break;
            case GuidanceConstant.STEP_LONG_HOLD_ONCE:
                getView().updateProgress(R.string.hero_long_press_open_close_title, R.string.hero_long_press_open_close, R.string.mermaid_three_out_of_three);
                break;
            case GuidanceConstant.STEP_LONG_HOLD_TWICE:
                if (isAncOn) {
                    getView().updateProgress(R.string.hero_long_press_close_title, R.string.hero_long_press_open_close, R.string.mermaid_three_out_of_three);
                } else {
                    getView().updateProgress(R.string.hero_long_press_open_title, R.string.hero_long_press_open_close, R.string.mermaid_three_out_of_three);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Previous song has no step in this tutorial, so it always shows the wrong-time dialog.
     */
    @Override
    protected void previousSong() {
        getView().showConfirmDialog(false, 0, false, null);
    }

    @Override
    protected void goToStep(int step) {
        if (isViewAttached()) {
            return;
        }
        // Store the step before rendering, since every event handler compares this field to decide
        // whether its gesture is the expected one.
        this.step = step;
        getView().showStepIndex(step);
        showStepGuidance(step);
    }

    @Override
    public void onNoiseModeQueried(ANCMode2DInfo noiseControlInfo) {
        LogUtils.i(TAG, "getANCSuccess");
        // When the base class blocks the operation, nothing else happens, not even the timeout
        // reset.
        if (isOperationBlocked("getANCSuccess")) {
            return;
        }
        // Any unblocked noise event restarts the timeout, including one that arrives at the wrong
        // step.
        resetTimeout(20000L);
        // At the first long hold the new noise mode is recorded before moving on; e.g. mode info 1
        // sets isAncOn true, so the next prompt uses the close title.
        if (step == GuidanceConstant.STEP_LONG_HOLD_ONCE) {
            LogUtils.i(TAG, "noise control change success，try again");
            if (noiseControlInfo.getANCModeInfo() == 1) {
                isAncOn = true;
            } else {
                isAncOn = false;
            }
            getView().showConfirmDialog(true, R.string.mermaid_awesome, false, () -> goToStep(GuidanceConstant.STEP_LONG_HOLD_TWICE));
        } else if (step == GuidanceConstant.STEP_LONG_HOLD_TWICE) {
            LogUtils.i(TAG, "noise control change success again，gesture complete");
            // Reset the step before the final dialog so any further noise event lands in the
            // wrong-time branch; the third argument is true only on this completion dialog.
            step = GuidanceConstant.STEP_NO_RUNNING;
            getView().showConfirmDialog(true, R.string.mermaid_good_job, true,
                    () -> {
                        if (!isViewAttached()) {
                            getView().hideTipView();
                        }
                    });
        } else {
            LogUtils.i(TAG, "noise control change in error time");
            if (!isViewAttached()) {
                getView().showConfirmDialog(false, 0, false, null);
            }
        }
    }

    @Override
    public void onSlidingTypeChanged(boolean result) {
        if (isOperationBlocked("onSlidingResults")) {
            return;
        }
        // Restarts the timeout for every unblocked slide, matched or not.
        resetTimeout(20000L);
        if (step == GuidanceConstant.STEP_ADJUST_VOLUME) {
            slideDown = result;
            getView().showConfirmDialog(true, R.string.mermaid_very_good, false, () -> {
                goToStep(GuidanceConstant.STEP_ADJUST_VOLUME_AGAIN);
            });
        } else if (step == GuidanceConstant.STEP_ADJUST_VOLUME_AGAIN && slideDown != result) {
            getView().showConfirmDialog(true, R.string.mermaid_nice, false, () -> {
                goToStep(GuidanceConstant.STEP_LONG_HOLD_ONCE);
            });
        } else {
            LogUtils.i(TAG, "Adjust Volume in wrong time");
            getView().showConfirmDialog(false, 0, false, null);
        }
    }

    /**
     * Next song has no step in this tutorial, so it always shows the wrong-time dialog.
     */
    @Override
    protected void nextSong() {
        getView().showConfirmDialog(false, 0, false, null);
    }

    @Override
    protected void pauseMusic() {
        if (step == GuidanceConstant.STEP_PAUSE_MUSIC) {
            LogUtils.i(TAG, "music pause");
            // The step stays at STEP_PAUSE_MUSIC until the dialog callback runs goToStep, so
            // another pause before then is still accepted.
            getView().showLoading();
            getView().showConfirmDialog(true, R.string.hero_good, false,
                    () -> {
                        goToStep(GuidanceConstant.STEP_PLAY_MUSIC_AGAIN);
                    });
        } else {
            LogUtils.i(TAG, "pause music in wrong time");
            getView().showConfirmDialog(false, 0, false, null);
        }
    }

    @Override
    protected void resumeMusic() {
        if (step == GuidanceConstant.STEP_PLAY_MUSIC_AGAIN) {
            LogUtils.i(TAG, "music play again");
            // Closes any open dialog first so the resume confirmation replaces it.
            getView().dismissDialog();
            getView().showConfirmDialog(true, R.string.mermaid_well, false,
                    () -> {
                        // This tutorial goes straight from resume to the volume step, with no
                        // next-song step.
                        goToStep(GuidanceConstant.STEP_ADJUST_VOLUME);
                    });
        } else {
            LogUtils.i(TAG, "play music in wrong time");
            getView().showConfirmDialog(false, 0, false, null);
        }
    }
}
