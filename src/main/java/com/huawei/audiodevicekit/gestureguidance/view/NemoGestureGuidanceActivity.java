/*
 * Routed guidance screen for Nemo that keeps Mermaid's wear prompt and empty result, but swaps in
 * Nemo's take-out text and NemoPracticeFragment.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceTakeOutFragment;

/**
 * Nemo手势向导界面.
 *
 */
@Route(path = "/gestureguidance/activity/NemoGestureGuidanceActivity")
public class NemoGestureGuidanceActivity extends MermaidGestureGuidanceActivity {
    @Override
    protected Fragment createConnectedFragment() {
        // Same two videos as Mermaid; only the second text resource differs.
        return GuidanceTakeOutFragment.newInstance("take_out_earbuds_hm.mp4", "take_out_earbuds_night.mp4",
            R.string.mermaid_easily_remove_earphone, R.string.nemo_take_out_headset_text);
    }

    @Override
    protected Fragment createGuidanceFragment() {
        return NemoPracticeFragment.newInstance(macAddress);
    }
}
