/*
 * Sets up shared-element transitions between a device card and the device page.
 * startActivityWithTransition tags the card and its children on the launching side and starts the
 * activity with scene-transition options. applyTransitionAnim tags the matching views and installs
 * the window transitions on the other side. Both use the same four transition names, which is how
 * the framework pairs views across the two layouts even though their view IDs differ.
 */
package com.huawei.audiogenesis.ui.widget.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 负责界面中部分元素共享动画的辅助类
 *
 */
public class TransitionAnimHelper {
    /**
     * 给出从quick control切换到设备页面的共享元素切换动画
     *
     * @param activity        发起跳转的Activity
     * @param transitionView  共享的view
     * @param intent          设备详情页面Activity的Intent
     */
    public static void startActivityWithTransition(Activity activity,
            View transitionView, Intent intent) {
        LogUtils.i("QuickControlTransitionAnimHelper",
                "startActivity activity = " + activity.getLocalClassName());
        // Shared-element transitions need API 21; below it the activity starts with no shared
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionView.setTransitionName("transition_bounds");
            // transitionView must contain all three child IDs, since each lookup result is used
            // without a null check.
            View headImage = transitionView.findViewById(R.id.image);
            View imageLottie = transitionView.findViewById(R.id.image_view_lottie);
            View imageName = transitionView.findViewById(R.id.text_device_name);
            headImage.setTransitionName("transition_image");
            imageLottie.setTransitionName("transition_lottie");
            imageName.setTransitionName("transition_title");
            Pair<View, String> pairCardView = new Pair<>(transitionView, "transition_bounds");
            Pair<View, String> pairHeadImage =
                    new Pair<>(headImage, headImage.getTransitionName());
            Pair<View, String> pairImageLottie =
                    new Pair<>(imageLottie, imageLottie.getTransitionName());
            Pair<View, String> pairImageName =
                    new Pair<>(imageName, imageName.getTransitionName());
            // The options carry the card, head image and Lottie pairs; each pair's name must match
            // a view given the same transition name in the started activity.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, pairCardView, pairHeadImage, pairImageLottie);
            // ContextCompat hands the options bundle on to the platform startActivity.
            ContextCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 给出从设备页面切换到Quick Control的共享元素切换动画
     *
     * @param activity       要设置转场动画的Activity
     * @param transitionView 需要加入共享元素转换列表的View
     * @param fragmentView   包含图片、动画和名称子View的View
     */
    public static void applyTransitionAnim(Activity activity, View transitionView,
            View fragmentView) {
        LogUtils.i("QuickControlTransitionAnimHelper",
                "startQuickControlTransitionAnim transitionView = " + fragmentView);
        // Below API 21 the window transitions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionView.setTransitionName("transition_bounds");
            // These IDs differ from the ones used on the launching side; only the transition names
            // have to agree.
            View headImage = fragmentView.findViewById(R.id.image_view);
            View imageLottie = fragmentView.findViewById(R.id.image_view_lottie);
            View imageName = fragmentView.findViewById(R.id.device_name);
            headImage.setTransitionName("transition_image");
            imageLottie.setTransitionName("transition_lottie");
            imageName.setTransitionName("transition_title");
            // ChangeBounds animates size and position and ChangeTransform animates scale and
            // rotation; the targets limit both to the card, head image and Lottie views.
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new ChangeBounds());
            transitionSet.addTransition(new ChangeTransform());
            transitionSet.addTarget(transitionView);
            transitionSet.addTarget(headImage);
            transitionSet.addTarget(imageLottie);
            // Non-shared content fades in and out, while one shared-element set serves both
            // entering and exiting.
            activity.getWindow().setEnterTransition(new Fade());
            activity.getWindow().setExitTransition(new Fade());
            activity.getWindow().setSharedElementEnterTransition(transitionSet);
            activity.getWindow().setSharedElementExitTransition(transitionSet);
        }
    }
}
