/*
 * Shared base for the Roc touch-setting pages. A static factory builds the page for an id and
 * stores its title and id as arguments. The base class loads the headset picture into the
 * animation view both in initData and on every visibility change. It also owns a Handler that
 * subclasses use, through postDelayedRun, to start their animations 100 ms after onCreate.
 * onDestroy clears that Handler.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.touchsettings.roctouchsettings.anc.RocTouchSettingsAncFragment;
import com.huawei.audiodevicekit.uikit.anim.widget.ImageAnim;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Roc触控设置Fragment基类
 *
 */
public abstract class RocTouchSettingsBaseFragment extends TouchSettingBaseFragment {
    private static final String TAG = RocTouchSettingsBaseFragment.class.getSimpleName();

    /**
     * Set in initData and passed to loadHeadsetImage, so a visibility change that happens before
     * the view exists can be told apart.
     */
    private boolean isViewReady = false;

    private RelativeLayout animLayout;

    protected ImageAnim animView;

    protected Handler handler;

    /**
     * Stays null unless setPageKey is called. It is passed as the first argument to every
     * loadHeadsetImage call.
     */
    private String pageKey;

    static RocTouchSettingsBaseFragment createFragment(Context context, int fragmentId) {
        RocTouchSettingsBaseFragment fragment = null;
        String title = "";
        // Only ids 0, 1, 2 and 4 are handled. Any other id, such as 3, returns null.
        switch (fragmentId) {
            case 0:
                fragment = new RocTouchSettingsDoubleClickFragment();
                title = context.getString(R.string.roc_touch_settings_double_click_title);
                break;
            case 1:
                fragment = new RocTouchSettingsLongPressFragment();
                title = context.getString(R.string.roc_touch_settings_press_title);
                break;
            case 2:
                fragment = new RocTouchSettingsSlideFragment();
                title = context.getString(R.string.base_touch_setting_slide_title);
                break;
            case 4:
                fragment = new RocTouchSettingsAncFragment();
                title = context.getString(R.string.anc_title);
                break;
            default:
                break;
        }
        if (fragment == null) {
            return null;
        }
        Bundle args = new Bundle();
        // Arguments are stored in a Bundle, so the title and id survive fragment recreation by the
        // framework.
        args.putString("ARGUMENT_TITLE", title);
        args.putInt("ARGUMENT_TYPE", fragmentId);
        fragment.setArguments(args);
        return fragment;
    }

    protected void showAnimLayout() {
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void stopAnim() {
        if (animView != null) {
            animView.stopAnim();
        }
    }

    @Override
    protected void initData(View view) {
        isViewReady = true;
        animLayout = view.findViewById(R.id.rl_anim_view);
        animView = view.findViewById(R.id.image_anim);
        // The same load runs again from setUserVisibleHint whenever the page's visibility changes.
        TouchSettingUtils.loadHeadsetImage(pageKey, "roc_touchsettings_main", animView, isViewReady);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        // A no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so delayed runnables run on the UI thread.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable, so a delayed animation start never runs after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(TAG, " --- setUserVisibleHint() ---");
        // This may run before initData. In that case animView is null and isViewReady is false.
        TouchSettingUtils.loadHeadsetImage(pageKey, "roc_touchsettings_main", animView, isViewReady);
    }

    protected void postDelayedRun(Runnable r) {
        // The runnable runs once, 100 ms later. A null runnable is skipped rather than throwing.
        handler.postDelayed(() -> {
            if (r != null) {
                r.run();
            }
        }, 100L);
    }

    protected boolean isAnimReady() {
        // Ready only once the headset picture has a drawable. A page created before its view or
        // image exists fails this check.
        return animView != null && animView.getHeadsetPic().getDrawable() != null;
    }

    protected void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }
}
