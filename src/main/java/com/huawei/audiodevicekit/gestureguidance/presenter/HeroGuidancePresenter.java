/*
 * Maps each practice step to the title, tip and progress texts the view shows. goToStep records
 * the step in the shared step field, shows its index and picks string resources for steps 10, 11
 * and 13 to 16. Step 16 picks its down or up variant from the inherited slideDown flag.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiodevicekit.gestureguidance.R;

public class HeroGuidancePresenter extends HeroGuidancePresenter2{

    @Override
    protected void goToStep(int step) {
        // Returns without changing step when isViewAttached() reports true.
        if (super.isViewAttached()) {
            return;
        }
        // The step is stored before the view updates, so handleMediaKey and isOperationBlocked see
        // the new value.
        this.step = step;
        super.getView().showStepIndex(step);
        switch (step) {
            case 10:
                super.getView().updateProgress(R.string.hero_press_once_to_pause,
                        R.string.hero_pinch_middle,
                        R.string.mermaid_one_out_of_three);
                break;
            case 11:
                super.getView().updateProgress(R.string.hero_press_once_again_to_resume,
                        R.string.hero_pinch_middle2,
                        R.string.mermaid_one_out_of_three);
                break;
            case 13:
                super.getView().updateProgress(R.string.mermaid_long_press_to_switch,
                        R.string.hero_long_press_open_close,
                        R.string.mermaid_three_out_of_three);
                break;
            case 14:
                super.getView().updateProgress(R.string.orange_long_press_exchange_again_title,
                        R.string.hero_long_press_open_close,
                        R.string.mermaid_three_out_of_three);
                break;
            case 15:
                super.getView().updateProgress(R.string.hero_slide_u_d_title,
                        R.string.orange_slide_u_d,
                        R.string.mermaid_two_out_of_three);
                break;
            case 16:
                // With slideDown true, step 16 shows the slide-down texts; otherwise it shows the
                // slide-up texts.
                if (super.slideDown) {
                    super.getView().updateProgress(R.string.hero_slide_down_title,
                            R.string.orange_slide_down,
                            R.string.mermaid_two_out_of_three);
                } else {
                    super.getView().updateProgress(R.string.hero_slide_up_title,
                            R.string.orange_slide_up,
                            R.string.mermaid_two_out_of_three);
                }
                break;
            // Step 12, and any step not listed, only updates the step index.
            default:break;

        }
    }
}
