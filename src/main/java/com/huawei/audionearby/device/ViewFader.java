/*
 * Fades a view in or out with an alpha animation after setting its visibility at once.
 * fadeVisibility picks the alpha range from the target visibility and startFade runs it for the
 * given duration.
 */
package com.huawei.audionearby.device;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 淡入淡出
 */
public class ViewFader {

    /**
     * fill-after holds the final alpha until the animation ends, when clearAnimation removes it so
     * the view draws from its own state again.
     */
    private static void startFade(final View view, long durationMillis, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {

            }

            public void onAnimationEnd(Animation anim) {
                view.clearAnimation();
            }

            public void onAnimationRepeat(Animation anim) {
            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * 设置可见性并执行淡入淡出动画
     *
     * @param view 目标视图
     * @param visibility 可见性
     * @param millis 动画时长（毫秒）
     */
    public static void fadeVisibility(View view, int visibility, long millis) {
        float fromAlpha = 0.0F;
        float toAlpha = 0.0F;
        // 0, 8 and 4 are View.VISIBLE, GONE and INVISIBLE; visible fades from 0 to 1, the other
        // two fade from 1 to 0.
        if (visibility == 0) {
            view.setVisibility(visibility);
            fromAlpha = 0.0F;
            toAlpha = 1.0F;
        } else if (visibility == 8) {
            view.setVisibility(visibility);
            fromAlpha = 1.0F;
            toAlpha = 0.0F;
        } else if (visibility == 4) {
            view.setVisibility(visibility);
            fromAlpha = 1.0F;
            toAlpha = 0.0F;
        } else {
            view.setVisibility(visibility);
        }

        startFade(view, millis, fromAlpha, toAlpha);
    }
}
