/*
 * Runs a gesture tutorial through a shared step field and confirm-dialog callbacks, in the order
 * pause, resume, next song, then two long holds that change the noise mode, ending at
 * STEP_NO_RUNNING. goToStep records the step and shows its prompt strings, while getStepText picks
 * the praise string for the dialog of the step just finished. Each handler accepts its gesture
 * only at its own step and otherwise shows the dialog with no callback. Sliding events are
 * ignored, and previous song always counts as out of order.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.constant.GuidanceConstant;
import com.huawei.audiodevicekit.utils.LogUtils;

public class MermaidGuidancePresenter extends BaseGuidancePresenter {
    private static final String TAG = "MermaidGuidancePresenter";

    @Override
    protected void previousSong() {
        getView().showConfirmDialog(false, 0, false, null);
    }

    @Override
    protected void goToStep(int step) {
        if (isViewAttached()) {
            return;
        }
        this.step = step;
        getView().showStepIndex(step);
        // Progress strings split the steps into three parts: 10 and 11, then 12, then 13 and 14;
        // any other step only updates the step index.
        switch (step) {
            case GuidanceConstant.STEP_PAUSE_MUSIC:
                getView().updateProgress(R.string.mermaid_press_once_to_pause, R.string.mermaid_pinch_middle, R.string.mermaid_one_out_of_three);
                break;
            case GuidanceConstant.STEP_PLAY_MUSIC_AGAIN:
                getView().updateProgress(R.string.mermaid_press_once_again_to_resume, R.string.mermaid_pinch_stem_again, R.string.mermaid_one_out_of_three);
                break;
            case GuidanceConstant.STEP_NEXT_SONG:
                getView().updateProgress(R.string.mermaid_press_twice_to_next, R.string.mermaid_pinch_stem_twice, R.string.mermaid_two_out_of_three);
                break;
            case GuidanceConstant.STEP_LONG_HOLD_ONCE:
                getView().updateProgress(R.string.mermaid_long_press_to_switch, R.string.mermaid_pinch_and_release, R.string.mermaid_three_out_of_three);
                break;
            case GuidanceConstant.STEP_LONG_HOLD_TWICE:
                getView().updateProgress(R.string.mermaid_long_press_again, R.string.mermaid_pinch_and_release_again, R.string.mermaid_three_out_of_three);
                break;
            default:
                break;
        }
    }

    /**
     * Steps without a case, such as STEP_NEXT_SONG, fall back to mermaid_well, though nextSong
     * passes its own string instead of calling this.
     */
    protected int getStepText(int step) {
        int res;
        switch (step) {
            case GuidanceConstant.STEP_PAUSE_MUSIC:
                res = R.string.mermaid_well;
                break;
            case GuidanceConstant.STEP_PLAY_MUSIC_AGAIN:
                res = R.string.mermaid_very_good;
                break;
            case GuidanceConstant.STEP_LONG_HOLD_ONCE:
                res = R.string.mermaid_awesome;
                break;
            case GuidanceConstant.STEP_LONG_HOLD_TWICE:
                res = R.string.mermaid_good_job;
                break;
            default:
                res = R.string.mermaid_well;
                break;
        }
        return res;
    }

    /**
     * Sliding is not a gesture in this tutorial, so the event is dropped with no dialog and no
     * timeout reset.
     */
    @Override
    public void onSlidingTypeChanged(boolean result) {

    }

    @Override
    public void onNoiseModeQueried(ANCMode2DInfo noiseControlInfo) {
        if (isViewAttached()) {
            return;
        }
        if (isOperationBlocked("getANCSuccess")) {
            return;
        }
        // Restarts the timeout for every unblocked noise event, including one at the wrong step.
        resetTimeout(20000L);
        if (step == GuidanceConstant.STEP_LONG_HOLD_ONCE) {
            LogUtils.i(TAG, "noise control change success，try again");
            // Read while step is STEP_LONG_HOLD_ONCE, so the dialog gets mermaid_awesome.
            getView().showConfirmDialog(true, getStepText(step), false, () -> {
                goToStep(GuidanceConstant.STEP_LONG_HOLD_TWICE);
            });
        } else if (step == GuidanceConstant.STEP_LONG_HOLD_TWICE) {
            LogUtils.i(TAG, "noise control change success again，gesture complete");
            // Shown while step still holds STEP_LONG_HOLD_TWICE so getStepText returns
            // mermaid_good_job; the third argument is true only on this completion dialog.
            getView().showConfirmDialog(true, getStepText(step), true, () -> {
                if (!isViewAttached()) {
                    getView().hideTipView();
                }
            });
            // Reset after the dialog call, so any later noise event hits the wrong-time branch.
            step = GuidanceConstant.STEP_NO_RUNNING;
        } else {
            LogUtils.i(TAG, "noise control change in error time");
            if (!isViewAttached()) {
                getView().showConfirmDialog(false, 0, false, null);
            }
        }
    }

    @Override
    protected void nextSong() {
        if (step == GuidanceConstant.STEP_NEXT_SONG) {
            LogUtils.i(TAG, "cut song");
            // Shows a fixed track name through showDeviceName as feedback for the skip.
            getView().showDeviceName("test_music_b.mp3");
            getView().showConfirmDialog(true, R.string.mermaid_nice, false, () -> {
                goToStep(GuidanceConstant.STEP_LONG_HOLD_ONCE);
            });
            // Unlike the other steps, the step moves at once instead of waiting for the dialog
            // callback, so a long hold made before the dialog closes is already accepted; the
            // callback then sets the same step and shows its prompt.
            step = GuidanceConstant.STEP_LONG_HOLD_ONCE;
        } else {
            LogUtils.i(TAG, "cut song in wrong time");
            getView().showConfirmDialog(false, 0, false, null);
        }
    }

    @Override
    protected void pauseMusic() {
        if (step == GuidanceConstant.STEP_PAUSE_MUSIC) {
            LogUtils.i(TAG, "music pause");
            getView().showLoading();
            // Read at STEP_PAUSE_MUSIC, giving mermaid_well; the step changes only when the
            // callback calls goToStep.
            getView().showConfirmDialog(true, getStepText(step), false,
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
            // Closes any open dialog before showing the resume confirmation.
            getView().dismissDialog();
            getView().showConfirmDialog(true, getStepText(step), false,
                    () -> {
                        // Resume leads to the next-song step here, before the long holds.
                        goToStep(GuidanceConstant.STEP_NEXT_SONG);
                    });
        } else {
            LogUtils.i(TAG, "play music in wrong time");
            getView().showConfirmDialog(false, 0, false, null);
        }
    }
}
