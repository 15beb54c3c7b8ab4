/*
 * Shows the long-hold touch-settings page. On each resume it asks ResourceHelper for the local
 * path of a long-press APNG and loads it into the image view, revealing its container, only when
 * the path is non-empty and the file exists. initData binds the views from the layout, and
 * onResume relies on those fields being set.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;

public class FijiTouchSettingsLongHoldFragment extends FijiTouchSettingsBaseFragment {

    private ApngImageView apngImageView;
    private View animContainer;

    private void showHeroAnimation() {
        String heroLongPressPath = ResourceHelper.getInstance().resolveLocalPath("ZA09", "hero_long_press_v2.png");
        // If the path is empty or the file is missing, nothing is loaded and the container keeps
        // whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(heroLongPressPath) && FileUtils.isFileExists(heroLongPressPath)) {
            apngImageView.setApngFile(heroLongPressPath);
            animContainer.setVisibility(View.VISIBLE);
        }
    }

    private void refreshHeroAnimation() {
        showHeroAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fijilite_fragment_settings_press;
    }

    @Override
    protected void initData(View view) {
        animContainer = view.findViewById(R.id.ll_anim_pic);
        apngImageView = view.findViewById(R.id.apng_image);
        MultiLayerTextView heroAnyLoClickRl = view.findViewById(R.id.hero_any_Lo_click_rl);
        // This text row is always hidden on this page.
        heroAnyLoClickRl.setVisibility(View.GONE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("FijiTouchSettingsDoubleClickFragment", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The file is checked again on every resume, so one that appears later is shown on return
        // to the page.
        refreshHeroAnimation();
    }
}
