/*
 * Shows the slide-gesture settings page, which only displays content. initData binds the animation
 * views, reveals the guidance block when both base-fragment flags allow it, applies the pad
 * landscape margin and hooks up the click report. Each onResume calls loadAnimation, which hides
 * the animation for product ZAAB and otherwise shows the file resolved under ZA09.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import android.text.TextUtils;
import android.view.View;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;

import java.util.Objects;

/**
 * 侧滑手势设置
 */
public class HeroTouchSettingsSlideFragment extends HeroBaseSettingsFragment {
    private static final String TAG = HeroTouchSettingsSlideFragment.class.getSimpleName();
    private View animContainer;
    private ApngImageView apngImage;

    private void loadAnimation() {
        if (TextUtils.equals(getProductId(), "ZAAB")) {
            animContainer.setVisibility(View.GONE);
            return;
        }
        String apngPath = ResourceHelper.getInstance().resolveLocalPath("ZA09",
                "hero_slide_v2.png");
        // If the path is empty or the file is absent, the container keeps the visibility set in
        // the layout.
        if (!TextUtils.isEmpty(apngPath) && FileUtils.isFileExists(apngPath)) {
            apngImage.setApngFile(apngPath);
            animContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hero_touchsettings_sliding_fragment;
    }

    @Override
    protected void initData(View view) {
        animContainer = view.findViewById(R.id.ll_anim_pic);
        apngImage = view.findViewById(R.id.apng_image);

        View hvLayout = view.findViewById(R.id.layout_guidance);
        // Guidance shows only when both base-fragment flags are set and is never hidden here.
        if (showGestureGuidance && hasTakeOutVideo) {
            hvLayout.setVisibility(View.VISIBLE);
        }
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        // requireNonNull throws if this runs while the fragment is detached from its activity.
        TouchSettingUtils.setBigDataClickListener(TAG, view.findViewById(R.id.tv_how_to_hold),
                Objects.requireNonNull(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAnimation();
    }
}
