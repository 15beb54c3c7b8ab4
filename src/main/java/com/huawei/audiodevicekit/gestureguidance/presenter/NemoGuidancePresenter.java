/*
 * Runs a step sequence in which each success dialog's callback moves to the next step. A next-song
 * press moves 12 to 17, and a previous-song press moves 17 to 15. A slide at 15 leads to 19 (up)
 * or 18 (down), and an opposite slide there leads to 13. goToStep stores the step and picks its
 * texts, using showSlideTips for steps it does not handle itself. An action at the wrong step
 * shows the failure dialog.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.utils.LogUtils;

public class NemoGuidancePresenter extends MermaidGuidancePresenter {
    private static final String TAG = "NemoGuidancePresenter";
    /**
     * Direction of the first slide at step 15. The second slide, at 18 or 19, must go the opposite
     * way.
     */
    private boolean volumeUp = false;

    @Override
    protected void goToStep(int step) {
        if (super.isViewAttached()) {
            return;
        }
        this.step = step;
        super.getView().showStepIndex(step);
        if (step == 10) {
            super.getView().updateProgress(R.string.mermaid_press_once_to_pause,
                    R.string.nemo_press_onces_tips,
                    R.string.mermaid_one_out_of_three);
        } else if (step == 11) {
            super.getView().updateProgress(R.string.mermaid_press_once_again_to_resume,
                    R.string.nemo_press_onces_again_tips,
                    R.string.mermaid_one_out_of_three);
        } else if (step == 12) {
            super.getView().updateProgress(R.string.nemo_press_twice_step,
                    R.string.nemo_press_twice_tips,
                    R.string.mermaid_one_out_of_three);
        } else if (step == 17) {
            super.getView().updateProgress(R.string.nemo_press_thrice_step,
                    R.string.nemo_press_thrice_again_tips,
                    R.string.mermaid_one_out_of_three);
        } else {
            // Steps 13, 14, 15, 18 and 19 take their texts from showSlideTips.
            showSlideTips(step);
        }
    }

    @Override
    protected int getStepText(int step) {
        if (step == 10) {
            return R.string.hero_good;
        } else if (step == 11) {
            return R.string.mermaid_well;
        } else if (step == 13) {
            return R.string.nemo_exactly;
        } else if (step == 14) {
            return R.string.nemo_perfect;
        } else {
            return R.string.mermaid_well;
        }
    }

    @Override
    public void onSlidingTypeChanged(boolean isUp) {
        if (super.isViewAttached() || super.isOperationBlocked("onSlidingResults")) {
            return;
        }
        super.resetTimeout(20000L);
        // Example: sliding up at 15 sets volumeUp to true, and the dialog leads to 19. At 19 only
        // a slide down (isUp false) passes, and it leads to 13. A repeat in the same direction, or
        // a slide at any other step, shows the failure dialog.
        if (step == 15) {
            volumeUp = isUp;
            super.getView().showConfirmDialog(true, R.string.mermaid_awesome,
                    false, () -> goToStep(volumeUp ? 19 : 18));
        } else if ((step == 19 || step == 18) && volumeUp != isUp) {
            super.getView().showConfirmDialog(
                    true, R.string.mermaid_good_job, false, () -> goToStep(13));
        } else {
            LogUtils.i(TAG, "Adjust Volume in wrong time");
            super.getView().showConfirmDialog(false, 0, false, null);
        }
    }

    @Override
    protected void nextSong() {
        if (super.isViewAttached() || super.isOperationBlocked("onMediaNext")) {
            return;
        }
        if (step == 12) {
            LogUtils.i(TAG, "Next song");
            super.getView().showDeviceName("test_music_b.mp3");
            super.getView().showConfirmDialog(
                    true, R.string.mermaid_very_good, false, () -> goToStep(17));
            // The step becomes 17 at once, before the dialog callback calls goToStep(17), so a
            // second next press while the dialog is open fails the step check.
            step = 17;
        } else {
            LogUtils.i(TAG, "Next song in wrong time");
            super.getView().showConfirmDialog(false, 0, false, null);
        }
    }

    @Override
    protected void previousSong() {
        if (super.isViewAttached() || super.isOperationBlocked("onMediaPrevious")) {
            return;
        }
        if (step == 17) {
            LogUtils.i(TAG, "Pre song");
            super.getView().showDeviceName("test_music_a.mp3");
            super.getView().showConfirmDialog(
                    true, R.string.mermaid_nice, false, () -> goToStep(15));
            // Setting 15 at once likewise makes a repeated previous press fail while the dialog is
            // open.
            step = 15;
        } else {
            LogUtils.i(TAG, "Pre song in wrong time");
            super.getView().showConfirmDialog(false, 0, false, null);
        }
    }

    /**
     * Steps not listed here leave the texts unchanged.
     */
    private void showSlideTips(int step) {
        if (step == 15) {
            super.getView().updateProgress(R.string.hero_slide_u_d_title,
                    R.string.orange_slide_u_d,
                    R.string.mermaid_two_out_of_three);
        } else if (step == 19) {
            super.getView().updateProgress(R.string.hero_slide_down_title,
                    R.string.orange_slide_down,
                    R.string.mermaid_two_out_of_three);
        } else if (step == 18) {
            super.getView().updateProgress(R.string.hero_slide_up_title,
                    R.string.orange_slide_up,
                    R.string.mermaid_two_out_of_three);
        } else if (step == 13) {
            super.getView().updateProgress(R.string.nemo_long_hold_step,
                    R.string.nemo_long_hold_tips,
                    R.string.mermaid_three_out_of_three);
        } else if (step == 14) {
            super.getView().updateProgress(R.string.nemo_long_hold_again_step,
                    R.string.mermaid_pinch_and_release_again,
                    R.string.mermaid_three_out_of_three);
        }
    }
}
