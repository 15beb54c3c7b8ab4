/*
 * Light-hold tab. It loads the headset picture, then 100 ms later, if the picture is ready, it
 * stops any running animation, shows the animation area and plays the light-hold animation on the
 * front and back bottom anchors. The guidance layout is shown when the guidance flag and the
 * guidance video are both true.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ImageLoader;

import java.util.Objects;

/**
 * Light hold touch settings fragment
 *
 */
public class MermaidTouchSettingsLightHoldFragment extends MermaidTouchSettingsBaseFragment {
    /**
     * Tag
     */
    private static final String TAG = MermaidTouchSettingsLightHoldFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.mermaid_touchsettings_light_hold_fragment;
    }

    /**
     * Replaces the base initData rather than calling super, so it repeats the base's view lookups
     * and image load itself.
     */
    @Override
    protected void initData(View view) {
        animView = view.findViewById(R.id.image_anim);
        animContainer = view.findViewById(R.id.rl_anim_view);
        ImageLoader.getInstance().displayImage(animView.getHeadsetPic(),
                DeviceManager.getInstance().getDeviceProductId(),
                "mermaid_touchsettings_main".concat(".png"));

        // Posted through the base Handler, so it is dropped if the fragment is destroyed within
        // 100 ms. If the image is not ready by then, the animation is simply not started.
        runDelayed(() -> {
            if (isImageReady()) {
                stopAnimation();
                showAnimContainer();

                AnimHelper.startMermaidLightHoldAnim(animView.getAnchorViewBottom());
                AnimHelper.startMermaidLightHoldAnim(animView.getAnchorViewBottomBack());
            }
        });
        guidanceLayout = view.findViewById(R.id.layout_guidance);
        //展示手势引导
        if (showGuidance && resourceExists) {
            guidanceLayout.setVisibility(View.VISIBLE);
        }

        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));

        // requireNonNull throws if the fragment is no longer attached to an activity.
        TouchSettingUtils.setBigDataClickListener(TAG, (TextView) view.findViewById(R.id.tv_how_to_hold), Objects.requireNonNull(getActivity()));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy has already cleared any pending delayed work.
        stopAnimation();

    }

}
