/*
 * Routed guidance screen for Mermaid that supplies the take-out video, the Mermaid practice
 * fragment and a wear prompt whose icons are named by path. It returns no result fragment.
 * NemoGestureGuidanceActivity extends it and replaces the connected and practice fragments.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.BaseGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceTakeOutFragment;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;

/**
 * Mermaid手势向导界面.
 *
 */
@Route(path = "/gestureguidance/activity/MermaidGestureGuidanceActivity")
public class MermaidGestureGuidanceActivity extends BaseGuidanceActivity {
    @Override
    protected Fragment createGuidanceFragment() {
        // Only the MAC address is passed. MermaidPracticeFragment takes no asset or switch
        // arguments and always sets the both-ear hold with false.
        return MermaidPracticeFragment.newInstance(macAddress);
    }

    @Override
    protected Fragment createConnectedFragment() {
        return GuidanceTakeOutFragment.newInstance("take_out_earbuds_hm.mp4", "take_out_earbuds_night.mp4",
            R.string.mermaid_easily_remove_earphone, R.string.mermaid_with_two_fingers);
    }

    @Override
    protected Fragment createDisconnectedFragment() {
        return GuidanceWearFragment.newInstanceWithIconPath("mermaid_fitlevel_left_earphone",
            "mermaid_fitlevel_right_earphone", R.string.mermaid_start_practicing, R.string.mermaid_when_ready);
    }

    @Override
    protected Fragment createResultFragment() {
        return null;
    }
}
