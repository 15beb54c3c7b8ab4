/*
 * Base for the touch-setting sub-pages, with a static factory that maps a type constant to its
 * concrete fragment and stores the matching title and type in the fragment's arguments. The type
 * constants are the keys the tab activity passes in.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * The parent's fragment of touch settings
 */
public abstract class FijiTouchSettingsBaseFragment extends TouchSettingBaseFragment {
    public static final int TYPE_DOUBLE_CLICK = 0;

    // Slide sub-page
    public static final int TYPE_UP_DOWN = 1;

    // Touch and hold sub-page
    public static final int TYPE_PINCH = 3;

    private static final String TAG = FijiTouchSettingsBaseFragment.class.getSimpleName();

    /**
     * Returns null for any type other than 0, 1 and 3, for example 2, and in that case no
     * arguments bundle is built.
     */
    static FijiTouchSettingsBaseFragment createFragment(Context context, int type) {
        FijiTouchSettingsBaseFragment fragment = null;
        String title = "";
        switch (type) {
            case TYPE_DOUBLE_CLICK:
                fragment = new FijiTouchSettingsDoubleClickFragment();
                title = context.getString(R.string.fiji_touch_settings_title_double_click);
                break;
            case TYPE_UP_DOWN:
                fragment = new FijiTouchSettingsSlideFragment();
                title = context.getString(R.string.fiji_touch_settings_title_slide);
                break;
            case TYPE_PINCH:
                fragment = new FijiTouchSettingsPinchFragment();
                title = context.getString(R.string.fiji_touch_settings_title_light_hold);
                break;
            default:
                break;
        }
        if (fragment == null) {
            return fragment;
        }
        // Arguments survive fragment recreation by the system, so title and type stay available
        // after a restore.
        Bundle bundle = new Bundle();
        bundle.putString("ARGUMENT_TITLE", title);
        bundle.putInt("ARGUMENT_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }
}
