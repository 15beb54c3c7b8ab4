package com.huawei.audiodevicekit.touchsettings.niletouchsettings.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gesture hint of the Nile touch pages: the view fades in two short pulses, as a double click, and repeats until release().
 */
public class DoubleClickAnimator extends View {
    private final long pulseMillis;

    private ObjectAnimator animator;

    public DoubleClickAnimator(Context context, AttributeSet attrs) {
        this(context, attrs, 150);
    }

    protected DoubleClickAnimator(Context context, AttributeSet attrs, long pulseMillis) {
        super(context, attrs);
        this.pulseMillis = pulseMillis;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.3f);
            animator.setDuration(pulseMillis);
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
