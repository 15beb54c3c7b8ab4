/*
 * Double-click page. It applies the tablet-landscape margin to its column layout and, 100 ms after
 * onCreate, starts the double-click animation on the bottom anchor if the headset picture has
 * loaded by then.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;

public class RocTouchSettingsDoubleClickFragment extends RocTouchSettingsBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.roc_touchsettings_doubleclick_fragment;
    }

    @Override
    protected void initData(View view) {
        super.initData(view);
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs only once. If the picture is not ready after 100 ms, the animation is
        // skipped for this instance and is not retried.
        postDelayedRun(() -> {
            if (isAnimReady()) {
                // Any running animation is stopped first, so two animations never overlap on the
                // same view.
                stopAnim();
                showAnimLayout();
                AnimHelper.startRocDoubleClickAnim(animView.getAnchorViewBottom());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base has cleared the Handler, so no delayed start can restart the
        // animation.
        stopAnim();
    }
}
