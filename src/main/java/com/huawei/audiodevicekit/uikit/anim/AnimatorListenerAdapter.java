/*
 * Animator listener that logs each lifecycle callback, including how long the animation ran from
 * start to end.
 */
package com.huawei.audiodevicekit.uikit.anim;

import android.animation.Animator;
import android.util.Log;

public class AnimatorListenerAdapter implements Animator.AnimatorListener {
    private final static String TAG = AnimatorListenerAdapter.class.getSimpleName();
    /**
     * Set in onAnimationStart. If an end is reported without a start, it is still 0, and the
     * logged duration is then the raw clock value.
     */
    private long startTime = 0;
    @Override
    public void onAnimationStart(Animator animation) {
        startTime = System.currentTimeMillis();
        Log.d(TAG, "onAnimationStart startTime = " + startTime);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.d(TAG, "onAnimationEnd durationTime = " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.d(TAG, "onAnimationCancel animation = " + animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.d(TAG, "onAnimationRepeat animation = " + animation);
    }
}
