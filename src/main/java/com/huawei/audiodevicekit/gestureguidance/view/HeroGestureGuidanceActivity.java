/*
 * Routed guidance screen for Hero that gives BaseGuidanceActivity one fragment per stage: a
 * take-out video when connected, the gesture practice screen, and a wear prompt with left and
 * right icons when disconnected. It returns no result fragment.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.BaseGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceTakeOutFragment;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;

/**
 * Hero手势向导界面.
 *
 */
@Route(path = "/gestureguidance/activity/HeroGestureGuidanceActivity")
public class HeroGestureGuidanceActivity extends BaseGuidanceActivity {
    @Override
    protected Fragment createConnectedFragment() {
        return GuidanceTakeOutFragment.newInstance("hero_take_out_buds.mp4", "hero_take_out_buds_night.mp4",
            R.string.mermaid_easily_remove_earphone, R.string.hero_with_two_fingers);
    }

    @Override
    protected Fragment createGuidanceFragment() {
        // switchOn is true here, so HeroPracticeFragment turns the both-ear hold function on when
        // it resumes. The three names become the images loaded for steps 10, 15 and 13.
        return HeroPracticeFragment.newInstance(macAddress, true, "hero_double_click_v2.png", "hero_slide_v2.png",
                "hero_long_press_v2.png");
    }

    @Override
    protected Fragment createDisconnectedFragment() {
        return GuidanceWearFragment.newInstanceWithIconRes(R.mipmap.hero_gesture_guid_left,
            R.mipmap.hero_gesture_guid_right, R.string.mermaid_start_practicing, R.string.hero_when_ready);
    }

    @Override
    protected Fragment createResultFragment() {
        return null;
    }
}
