package com.huawei.audiodevicekit.touchsettings.imagefragment;

import com.huawei.audiodevicekit.touchsettings.R;

/**
 * Header image of a config page ("my_long_click_animator" in the config's fragmentPath): the Nile
 * animator of the long press.
 */
public class NileLongPressFragment extends NileDoubleClickFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.nile_image_long_press_fragment;
    }

    @Override
    protected int getAnimatorId() {
        return R.id.longClickAnimator;
    }
}
