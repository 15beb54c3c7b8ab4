/*
 * Shared base for the gesture fragments. The static factory maps a type code to a concrete
 * subclass and stores its title and type in the arguments bundle. loadAnim shows an animated PNG
 * chosen by the current dark-mode setting. Subclasses set lightAnimFile and darkAnimFile before
 * calling loadAnim, because loadAnim reads those fields to pick the file.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;

/**
 * fiji touch settings fragment
 *
 */

public abstract class FijLiteTouchSettingsBaseFragment extends TouchSettingBaseFragment {
    /**
     * These are the default animation names; subclasses overwrite both before loadAnim, as the
     * double-click page does in onResume.
     */
    protected String lightAnimFile = "evain_touch_hold.png";
    protected String darkAnimFile = "evain_touch_hold_dark.png";

    /**
     * Creates the fragment for a type: 0 double click, 1 slide, 2 long hold, 3 pinch.
     */
    static FijLiteTouchSettingsBaseFragment createFragment(Context context, int type) {
        // Any type outside 0 to 3 leaves this null, so the caller gets null and no arguments are
        // set.
        FijLiteTouchSettingsBaseFragment fragment = null;
        String title = "";
        switch (type) {
            case 0:
                fragment = new FijLiteTouchSettingsDoubleClickFragment();
                title = context.getString(R.string.fiji_touch_settings_title_double_click);
                break;
            case 1:
                fragment = new FijLiteTouchSettingsSlideFragment();
                title = context.getString(R.string.fiji_touch_settings_title_slide);
                break;
            case 2:
                fragment = new FijLiteTouchSettingsLongHoldFragment();
                title = context.getString(R.string.nile_setting_long_click);
                break;
            case 3:
                fragment = new FijLiteTouchSettingsPinchFragment();
                title = context.getString(R.string.fiji_touch_settings_title_light_hold);
                break;
            default:
                break;
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putString("ARGUMENT_TITLE", title);
            args.putInt("ARGUMENT_TYPE", type);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * The container is only made visible here, never hidden, so when the file is missing it keeps
     * whatever visibility the layout gave it.
     */
    protected void loadAnim(ApngImageView apngImage, View animContainer) {
        String pngFile = "";
        if (AppUtils.isDarkModeEnabled()) {
            pngFile = ResourceHelper.getInstance().resolveLocalPath("ZCA0", darkAnimFile);
        } else {
            pngFile = ResourceHelper.getInstance().resolveLocalPath("ZCA0", lightAnimFile);
        }
        // Both checks apply: the resolver may return an empty path, and a non-empty path is used
        // only if the file exists on disk.
        if (!TextUtils.isEmpty(pngFile) && FileUtils.isFileExists(pngFile)) {
            apngImage.setApngFile(pngFile);
            animContainer.setVisibility(View.VISIBLE);
        }
    }
}
