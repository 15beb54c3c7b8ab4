/*
 * Base for the two Nile touch-setting pages, with a factory that picks the page by type. Type 0
 * builds the double-tap page and 1 the long-press page. Any other type returns null.
 */
package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;

public abstract class NileBaseSettingsFragment extends TouchSettingBaseFragment {

    /**
     * 创建不同的设置界面类型的fragment
     *
     * @param type       类型
     * @return Fragment子界面
     */
    public static NileBaseSettingsFragment createSettingsFragment(Context context, int type) {
        // Stays null for unknown types, so callers must handle a null page.
        NileBaseSettingsFragment baseFragment = null;
        switch (type) {
            case 0:
                baseFragment = new NileTouchSettingsDoubleClickFragment();
                context.getString(R.string.nile_setting_powder_double_click);
                break;
            case 1:
                baseFragment = new NileTouchSettingsLongPressFragment();
                context.getString(R.string.nile_setting_long_click_left_ear);
                break;
            default:
                break;
        }

        // Every created page gets an empty Bundle; nothing is read from it in the code here.
        if (baseFragment != null) {
            Bundle bundle = new Bundle();
            baseFragment.setArguments(bundle);
        }
        return baseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
