package com.huawei.audiodevicekit.touchsettings.niletouchsettings.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gesture hint of the Nile touch pages: the view fades in one long pulse, as a long press, and repeats until release().
 */
public class MyLongClickAnimator extends View {
    private ObjectAnimator animator;

    public MyLongClickAnimator(Context context) {
        super(context);
    }

    public MyLongClickAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.3f);
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.start();
    }

    /**
     * Stops the animation; called when the page is destroyed.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
