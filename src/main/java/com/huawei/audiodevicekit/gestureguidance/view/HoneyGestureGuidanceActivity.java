/*
 * Routed guidance screen for Honey. It reuses HeroPracticeFragment with Honey image names and the
 * switch flag true, and shows wear icons looked up by name rather than by resource id. It returns
 * no connected or result fragment.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.BaseGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;

/**
 * Honey手势向导界面.
 *
 */
@Route(path = "/gestureguidance/activity/HoneyGestureGuidanceActivity")
public class HoneyGestureGuidanceActivity extends BaseGuidanceActivity {
    @Override
    protected Fragment createConnectedFragment() {
        return null;
    }

    @Override
    protected Fragment createGuidanceFragment() {
        // In HeroPracticeFragment these names are shown at steps 10, 15 and 13: double-click,
        // slide and long hold.
        return HeroPracticeFragment.newInstance(macAddress, true, "honey_double_click.png", "honey_slide.png",
            "honey_long_hold.png");
    }

    @Override
    protected Fragment createDisconnectedFragment() {
        return GuidanceWearFragment.newInstanceWithIconPath("gesture_guidance_left_icon", "gesture_guidance_right_icon",
            R.string.mermaid_start_practicing, R.string.hero_when_ready);
    }

    @Override
    protected Fragment createResultFragment() {
        return null;
    }
}
