/*
 * Shared base for the Otter touch-setting pages. create picks a page subclass by adapter position,
 * and initData binds the animation views and starts loading the main headset image. Subclasses
 * then use runDelayed, isHeadsetPicLoaded and showAnimLayout to reveal the animation once that
 * image is present. The Handler made in onCreate serves all delayed work and is cleared in
 * onDestroy, so runDelayed must only be called between those two.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.uikit.anim.widget.ImageAnim;

/**
 * touch setting Fragment
 */
public abstract class OtterTouchSettingsBaseFragment extends TouchSettingBaseFragment {
    protected ImageAnim imageAnim;
    Context context;
    RelativeLayout animLayout;
    private boolean viewBound = false;
    private Handler handler;

    /**
     * Position 0 gives the double-click page and 1 gives the long-click page; any other position
     * returns null, so callers must check the result.
     */
    protected static OtterTouchSettingsBaseFragment create(Context context, int adapterPosition) {
        switch (adapterPosition) {
            case 0:
                return new OtterDoubleClickSettingFragment();
            case 1:
                return new OtterLongClickSettingFragment();
            default:
                break;
        }
        return null;
    }

    @Override
    protected void initData(View rootView) {
        viewBound = true;
        imageAnim = rootView.findViewById(R.id.image_anim);
        animLayout = rootView.findViewById(R.id.rl_anim_view);
        TouchSettingUtils.loadHeadsetImage("otter_touchsettings_main", "otter_touchsettings_main", imageAnim, viewBound);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending runDelayed task so none of them runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    void runDelayed(Runnable runnable) {
        // Each task waits 100 ms; a null runnable is accepted and simply does nothing when the
        // delay ends.
        handler.postDelayed(() -> {
            if (runnable != null) {
                runnable.run();
            }
        }, 100);
    }

    boolean isHeadsetPicLoaded() {
        return imageAnim != null && imageAnim.getHeadsetPic().getDrawable() != null;
    }

    void showAnimLayout() {
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
    }

}
