/*
 * Shows a headset picture and, once that picture has a drawable, a touch animation named in the
 * arguments on top of it. onCreate reads a layout id, an image name and an animation name, and
 * creates a Handler. onCreateView inflates that layout id and runs initViews, which starts loading
 * the picture and checks again 100 ms later. Only if the picture has a drawable by then does it
 * stop any running animation, show the animation layout and load the animation. setUserVisibleHint
 * retries the picture load, and onDestroy drops pending delayed tasks and stops the animation.
 */
package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.uikit.anim.widget.ImageAnim;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ImageLoader;

public class ImageAnimFragment extends Fragment {
    /**
     * Layout resource id that onCreateView inflates; zero or a negative value means the fragment
     * creates no view.
     */
    private int currentLayout;
    /**
     * Set by initViews; loadImage loads nothing while this is false, so a picture is never
     * requested before a view exists.
     */
    private boolean viewCreated = false;
    private String currentAnim;
    private String imageRes;
    private RelativeLayout animViewLayout;
    private ImageAnim imageAnim;
    private Handler handler;

    /**
     * Returns false before initViews binds the views, because imageAnim is still null then.
     */
    private boolean isPicLoaded() {
        return imageAnim != null && imageAnim.getHeadsetPic().getDrawable() != null;
    }

    /**
     * Runs the task 100 ms later on the fragment's handler, which onCreate creates, so this may
     * only be called after onCreate. A null task makes the posted callback do nothing.
     */
    private void runDelayed(final Runnable task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        }, 100L);
    }

    /**
     * currentLayout is a layout resource id; imageRes is a picture name without its ".png"
     * extension.
     */
    public static ImageAnimFragment newInstance(int currentLayout, String imageRes, String currentAnim) {
        ImageAnimFragment fragment = new ImageAnimFragment();
        Bundle args = new Bundle();
        args.putInt("current_layout", currentLayout);
        args.putString("current_anim", currentAnim);
        args.putString("image_res", imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * viewCreated is set before loadImage because loadImage skips the load while it is false. The
     * picture is checked once, 100 ms later; if it has no drawable by then, this path never shows
     * the animation layout.
     */
    private void initViews(View view) {
        viewCreated = true;
        imageAnim = view.findViewById(R.id.image_anim);
        animViewLayout = view.findViewById(R.id.rl_anim_view);
        loadImage(imageRes);

        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPicLoaded()) {
                    stopAnimation();
                    showAnimView();

                    TouchSettingUtils.loadAnimation(currentAnim, imageAnim);
                }
            }
        });
    }

    private void showAnimView() {
        if (animViewLayout != null) {
            animViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads "<name>.png" for the current device product into the headset picture, e.g.
     * "tap_double" becomes "tap_double.png". The load happens only when the view exists and the
     * picture still has no drawable, so repeated calls such as those from setUserVisibleHint do
     * not reload it.
     */
    private void loadImage(String imaName) {
        if (TextUtils.isEmpty(imaName)) {
            LogUtils.d("ImageAnimFragment", "loadImg imaName is null !!!");
            return;
        }

        if (imageAnim != null) {
            Drawable drawable = imageAnim.getHeadsetPic().getDrawable();
            if (viewCreated && drawable == null) {
                LogUtils.d("ImageAnimFragment", " --- loadImg() --- " + DeviceManager.getInstance().getDeviceProductId());
                ImageLoader.getInstance().displayImage(imageAnim.getHeadsetPic(),
                        DeviceManager.getInstance().getDeviceProductId(), imaName.concat(".png"));
            }
        }
    }

    private void stopAnimation() {
        if (imageAnim != null) {
            imageAnim.stopAnim();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the Looper of the calling thread; onCreate runs on the main thread,
        // so delayed tasks touch the views on that thread.
        handler = new Handler();
        if (getArguments() != null) {
            currentLayout = getArguments().getInt("current_layout");
            imageRes = getArguments().getString("image_res");
            currentAnim = getArguments().getString("current_anim");
        }
        LogUtils.d("ImageAnimFragment", currentLayout + "===" + imageRes
                + "===" + currentAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning no view means initViews never runs: imageAnim stays null, so loadImage and
        // stopAnimation do nothing.
        if (currentLayout <= 0) {
            return null;
        }
        View v = inflater.inflate(currentLayout, container, false);
        initViews(v);
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("ImageAnimFragment", "onDestroy");
        // Removes the pending 100 ms check so it cannot touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
        stopAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreate or before a view exists; loadImage then returns
        // without loading, because imageAnim is null or viewCreated is false.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("ImageAnimFragment", " --- setUserVisibleHint() ---");
        loadImage(imageRes);
    }
}
