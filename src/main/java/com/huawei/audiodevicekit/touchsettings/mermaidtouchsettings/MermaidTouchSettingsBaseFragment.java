/*
 * Shared base for the three touch-settings tab fragments. createFragment maps a type index to a
 * subclass and stores the title, type and guidance flag in its arguments. onCreate reads the flag
 * back and checks whether the guidance video exists for the current device. Subclasses find the
 * animation views in initData, queue work with runDelayed on a Handler owned by this fragment, and
 * check isImageReady before starting animations. onDestroy drops every pending callback, so queued
 * work does not run after the fragment is gone.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.uikit.anim.widget.ImageAnim;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.libresource.helper.ResourceHelper;

/**
 * Basefragment
 *
 */
public abstract class MermaidTouchSettingsBaseFragment extends TouchSettingBaseFragment {
    /**
     * Type indexes understood by createFragment. The value 2 is not among them, so passing 2
     * yields null.
     */
    static final int TOUCH_SETTINGS_LIGHT_HOLD = 0;
    static final int TOUCH_SETTINGS_PRESSED = 1;
    static final int TOUCH_SETTINGS_SLIDE = 3;

    private Handler handler;

    /**
     * Any index other than 0, 1 or 3 is logged and returns null. Example: index 3 gives a slide
     * fragment whose arguments hold the slide title, the type 3 and the guidance flag.
     */
    static MermaidTouchSettingsBaseFragment createFragment(Context context, int index, boolean showGuidance) {
        String type;
        MermaidTouchSettingsBaseFragment fragment;
        switch (index) {
            case TOUCH_SETTINGS_LIGHT_HOLD:
                fragment = new MermaidTouchSettingsLightHoldFragment();
                type = context.getString(R.string.m1_touch_settings_light_title);
                break;
            case TOUCH_SETTINGS_PRESSED:
                fragment = new MermaidTouchSettingsLongHoldFragment();
                type = context.getString(R.string.m1_touch_settings_pressed_title);
                break;
            case TOUCH_SETTINGS_SLIDE:
                fragment = new MermaidTouchSettingsSlideFragment();
                type = context.getString(R.string.base_touch_setting_slide_title);
                break;
            default:
                LogUtils.d("MermaidTouchSettingsFragmentBase", "type = " + index);
                type = "";
                fragment = null;
                break;
        }
        if (fragment == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ARGUMENT_TITLE", type);
        bundle.putInt("ARGUMENT_TYPE", index);
        bundle.putBoolean("show_gesture_guidance", showGuidance);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Animated headset image. Its headset picture is loaded in initData, and subclasses animate
     * its anchor views.
     */
    ImageAnim animView;

    RelativeLayout animContainer;

    /**
     * Looked up by each subclass in its own initData. It is made visible only when both
     * showGuidance and resourceExists are true.
     */
    View guidanceLayout;

    /**
     * 是否显示手势引导
     */
    Boolean showGuidance;

    /**
     * 引导视频资源是否存在
     */
    Boolean resourceExists;

    /**
     * 动画停止
     */
    void stopAnimation() {
        if (animView != null) {
            animView.stopAnim();
        }
    }

    @Override
    protected void initData(View view) {
        animView = view.findViewById(R.id.image_anim);
        if (animView != null) {
            // Every device requests the same file name; the product id selects which device's copy
            // is shown.
            ImageLoader.getInstance().displayImage(animView.getHeadsetPic(), DeviceManager.getInstance().getDeviceProductId(),
                    "mermaid_touchsettings_main".concat(".png"));
        }
        animContainer = view.findViewById(R.id.rl_anim_view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        if (getArguments() != null) {
            // When the key is missing from the arguments, the flag defaults to false.
            showGuidance = getArguments().getBoolean("show_gesture_guidance", false);
        }
        String prodId = DeviceManager.getInstance().getDeviceProductId();
        // Checked once per fragment creation. Subclasses combine the result with showGuidance to
        // decide whether the guidance layout is shown.
        resourceExists = ResourceHelper.getInstance().isResourceExists(prodId, "take_out_earbuds_hm.mp4");
        LogUtils.i("MermaidTouchSettingsFragmentBase", "mShowGuidance: " + showGuidance + " mIsResourceExists: " + resourceExists);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every callback posted through runDelayed, so a delayed animation start cannot
        // reach views after destroy. handler exists only after onCreate has run.
        handler.removeCallbacksAndMessages(null);
    }

    void runDelayed(Runnable doSomething) {
        // The 100 ms delay gives the image requested in initData time to load before isImageReady
        // is checked. A null runnable is skipped when the delay ends.
        handler.postDelayed(() -> {
            if (doSomething != null) {
                doSomething.run();
            }
        }, 100);
    }

    boolean isImageReady() {
        // True only when the animation view exists and its headset picture already has a drawable.
        // If it is false when the delayed check runs, nothing retries the animation.
        return animView != null && animView.getHeadsetPic().getDrawable() != null;
    }

    void showAnimContainer() {
        if (animContainer != null) {
            animContainer.setVisibility(View.VISIBLE);
        }
    }
}
