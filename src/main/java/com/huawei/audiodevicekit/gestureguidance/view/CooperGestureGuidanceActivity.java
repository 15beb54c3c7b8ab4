/*
 * Routed guidance screen that reuses Hero's practice and wear screens, supplies no connected-state
 * fragment, and adds a close-cover result image chosen by sub-model.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.CloseCoverFragment;

/**
 * Cooper手势向导界面.
 *
 */
@Route(path = "/gestureguidance/activity/CooperGestureGuidanceActivity")
public class CooperGestureGuidanceActivity extends HeroGestureGuidanceActivity {
    @Override
    protected Fragment createConnectedFragment() {
        return null;
    }

    @Override
    protected Fragment createResultFragment() {
        // TextUtils.equals accepts a null subModelId and then returns false, so null falls to the
        // red image; only the exact string "04" selects silver.
        return TextUtils.equals("04", subModelId)
                ? CloseCoverFragment.newInstance(R.mipmap.cooper_close_cover_silver)
                : CloseCoverFragment.newInstance(R.mipmap.cooper_close_cover_red);
    }
}
