/*
 * Stand-in for the Huawei UIKit class com.huawei.uikit.hwclickanimation.anim.HwClickAnimationUtils:
 * the press (shrink) and release (restore) scale animations of a view.
 */
package com.huawei.uikit.hwclickanimation.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class HwClickAnimationUtils {
    private static final long DURATION = 100L;

    /** scale a pressed view is shrunk to, per press-animation type (0 small items, 1 cards, 2 large) */
    private static final float[] PRESSED_SCALE = {0.9f, 0.95f, 0.98f};

    private HwClickAnimationUtils() {
    }

    public static AnimatorSet getActionDownAnimation(View view, int type) {
        float scale = PRESSED_SCALE[Math.max(0, Math.min(type, PRESSED_SCALE.length - 1))];
        return scaleTo(view, scale);
    }

    public static AnimatorSet getActionUpAnimation(View view, int type) {
        return scaleTo(view, 1f);
    }

    private static AnimatorSet scaleTo(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        set.setDuration(DURATION);
        return set;
    }
}
