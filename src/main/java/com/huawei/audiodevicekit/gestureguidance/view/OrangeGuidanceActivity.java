/*
 * Routed guidance screen for Orange. It uses OrangePracticeFragment with the switch flag false and
 * Orange image names, plus a wear prompt with Orange icons and Hero's ready text. It returns no
 * connected or result fragment.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.BaseGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;

/**
 * Orange手势向导界面.
 *
 */
@Route(path = "/gestureguidance/activity/OrangeGestureGuidanceActivity")
public class OrangeGuidanceActivity extends BaseGuidanceActivity {
    @Override
    protected Fragment createConnectedFragment() {
        return null;
    }

    @Override
    protected Fragment createGuidanceFragment() {
        // With switchOn false, the inherited Hero logic sets the both-ear hold function with false
        // on resume and on every device-state report.
        return OrangePracticeFragment.newInstance(macAddress, false, "orange_double_click.png", "orange_swipe.png",
            "orange_hold.png");
    }

    @Override
    protected Fragment createDisconnectedFragment() {
        return GuidanceWearFragment.newInstanceWithIconRes(R.mipmap.orange_gesture_guid_left,
            R.mipmap.orange_gesture_guid_right, R.string.mermaid_start_practicing, R.string.hero_when_ready);
    }

    @Override
    protected Fragment createResultFragment() {
        return null;
    }
}
