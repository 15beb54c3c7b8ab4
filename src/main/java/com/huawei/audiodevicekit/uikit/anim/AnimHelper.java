/*
 * Builds looping alpha and scale animations on a view for several press-style effects.
 * genAlphaAnimator and genScaleAnimator are the building blocks. The private getAnimatorSet
 * helpers each pair one alpha change with one scale change of the same length. Each public start
 * method chains such pieces with playSequentially and starts the chain. From its end listener it
 * posts itself again on the view after 1000 ms, so the effect keeps repeating, and this class has
 * no method to stop it. Every animator is built fresh on each pass, and calls share nothing except
 * the target view.
 */
package com.huawei.audiodevicekit.uikit.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

public class AnimHelper {
    private static final String TAG = AnimHelper.class.getSimpleName();

    /**
     * Overload that passes type tag -1 to the interpolator lookup. The 500 ms holds use it with
     * equal start and end values, which keeps alpha fixed for that time.
     */
    public static ObjectAnimator genAlphaAnimator(Object target, float start, float end, long total) {
        return genAlphaAnimator(target, start, end, total, -1);
    }

    /**
     * Passes the same -1 tag. With equal start and end values, as in the 2500 ms holds, the scale
     * stays where it is for the whole duration.
     */
    public static AnimatorSet genScaleAnimator(Object target, float start, float end, long total) {
        return genScaleAnimator(target, start, end, total, -1);
    }

    /**
     * A 200 ms pulse in which alpha goes from 0.9 to 0.6 while scale grows from 0.8 to 1.1, both
     * with tag 3. It starts at the alpha 0.9 and scale 0.8 where the ZoomOutAndShow sets end.
     */
    private static AnimatorSet getAnimatorSetZoomInAndHideOne(View target) {
        ObjectAnimator alpha = genAlphaAnimator(target, 0.9f, 0.6f, 200, 3);
        AnimatorSet scale = genScaleAnimator(target, 0.8f, 1.1f, 200, 3);
        AnimatorSet together = new AnimatorSet();
        together.playTogether(alpha, scale);
        return together;
    }

    /**
     * The 400 ms final fade, in which alpha goes from 0.6 to 0 while scale creeps from 1.1 to
     * 1.15. It ends each pass with the view invisible.
     */
    private static AnimatorSet getAnimatorSetZoomOutAndHide(View target) {
        ObjectAnimator alpha = genAlphaAnimator(target, 0.6f, 0.0f, 400, 3);
        AnimatorSet scale = genScaleAnimator(target, 1.1f, 1.15f, 400, 3);
        AnimatorSet together = new AnimatorSet();
        together.playTogether(alpha, scale);
        return together;
    }

    /**
     * Mirror of ZoomInAndHideOne: alpha goes from 0.6 to 0.9 and scale from 1.1 back to 0.8 over
     * 200 ms. It can therefore follow that set without a jump.
     */
    private static AnimatorSet getAnimatorSetZoomOutAndShowOne(View target) {
        ObjectAnimator alpha = genAlphaAnimator(target, 0.6f, 0.9f, 200, 3);
        AnimatorSet scale = genScaleAnimator(target, 1.1f, 0.8f, 200, 3);
        AnimatorSet together = new AnimatorSet();
        together.playTogether(alpha, scale);
        return together;
    }

    /**
     * Like ZoomOutAndShowOne, but it lasts 300 ms and starts from scale 1.0 rather than 1.1. It is
     * used right after the plain fade-in and hold.
     */
    private static AnimatorSet getAnimatorSetZoomOutAndShowZero(View target) {
        ObjectAnimator alpha = genAlphaAnimator(target, 0.6f, 0.9f, 300, 3);
        AnimatorSet scale = genScaleAnimator(target, 1.f, 0.8f, 300, 3);
        AnimatorSet together = new AnimatorSet();
        together.playTogether(alpha, scale);
        return together;
    }

    /**
     * Each pass is a 300 ms fade-in and a 500 ms hold, then sets of 300, 200 and 400 ms. That
     * gives 1700 ms in sequence, followed by the 1000 ms pause before the next pass.
     */
    public static void startMermaidLightHoldAnim(final View animTarget) {
        ObjectAnimator oa1 = genAlphaAnimator(animTarget, 0, 0.6f, 300, 5);
        //Maintain the transparency of the fluorescent ring picture for 0.5 seconds
        ObjectAnimator oa2 = genAlphaAnimator(animTarget, 0.6f, 0.6f, 500);

        AnimatorSet aniSet1 = getAnimatorSetZoomOutAndShowZero(animTarget);
        AnimatorSet aniSet3 = getAnimatorSetZoomInAndHideOne(animTarget);
        AnimatorSet aniSet5 = getAnimatorSetZoomOutAndHide(animTarget);

        AnimatorSet aniSet4 = new AnimatorSet();
        aniSet4.playSequentially(oa1, oa2, aniSet1, aniSet3, aniSet5);

        // Taken when the chain is built, just before start(). The listener captures it for this
        // pass only.
        long startTime = System.currentTimeMillis();
        // Android also calls onAnimationEnd after onAnimationCancel, so cancelling the set still
        // schedules another pass.
        aniSet4.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                // Posting through the view runs the restart 1000 ms later on the view's thread
                // rather than inside this callback.
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startMermaidLightHoldAnim(animTarget);
                    }
                }, 1000);
            }
        });
        aniSet4.start();
    }

    /**
     * A pass fades in for 600 ms, holds for 400, runs ShowZero for 300, then holds alpha 0.9 and
     * scale 0.8 for 2500. It ends with a 200 ms fade to 0 while scale returns to 1, for 4000 ms in
     * total.
     */
    public static void startMermaidLongHoldAnimOnBottomView(final View animTarget) {
        ObjectAnimator oa1 = genAlphaAnimator(animTarget, 0, 0.6f, 600, 1);
        ObjectAnimator oa2 = genAlphaAnimator(animTarget, 0.6f, 0.6f, 400);


        AnimatorSet aniSet6 = genScaleAnimator(animTarget, 0.8f, 0.8f, 2500);
        ObjectAnimator oag = genAlphaAnimator(animTarget, 0.9f, 0.9f, 2500);
        AnimatorSet aniSetGroup = new AnimatorSet();
        // The two holds run together, so this group lasts 2500 ms rather than 5000.
        aniSetGroup.playTogether(oag, aniSet6);
        // After the long press ends, the animation that widens the button
        ObjectAnimator oa = genAlphaAnimator(animTarget, 0.9f, 0f, 200, 0);
        AnimatorSet aniSet = genScaleAnimator(animTarget, 0.8f, 1f, 200, 0);
        AnimatorSet aniSetAll = new AnimatorSet();
        aniSetAll.playTogether(oa, aniSet);

        AnimatorSet aniSet5 = new AnimatorSet();
        AnimatorSet aniSet1 = getAnimatorSetZoomOutAndShowZero(animTarget);
        aniSet5.playSequentially(oa1, oa2, aniSet1, aniSetGroup, aniSetAll);

        long startTime = System.currentTimeMillis();
        aniSet5.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startMermaidLongHoldAnimOnBottomView(animTarget);
                    }
                }, 1000);
            }
        });
        aniSet5.start();
    }

    /**
     * A pass totals 4000 ms, like the bottom variant: 1200 ms hidden, 100 ms fade-in, 2500 ms
     * growth and a 200 ms shrink. If it is started alongside startMermaidLongHoldAnimOnBottomView,
     * its 1300 ms lead-in equals the bottom's 600+400+300. Its growth then overlaps the bottom's
     * 2500 ms hold.
     */
    public static void startMermaidLongHoldAnimOnTopView(final View animTarget) {
        ObjectAnimator oa0 = genAlphaAnimator(animTarget, 0F, 0F, 1200);
        AnimatorSet aniSet9 = genScaleAnimator(animTarget, 1f, 0.8f, 1200);
        // initial state
        AnimatorSet aniSetInitial = new AnimatorSet();
        // Alpha stays 0 for the whole 1200 ms, so the scale reset to 0.8 happens unseen.
        aniSetInitial.playTogether(oa0, aniSet9);

        // Fade in, then enlarge
        ObjectAnimator oa11 = genAlphaAnimator(animTarget, 0f, 0.3f, 100, 3);
        // Sequenced after oa11, so the view first reaches alpha 0.3 and then scales from 0.8 to
        // 1.6 over 2500 ms at that alpha.
        AnimatorSet aniSet71 = genScaleAnimator(animTarget, 0.8f, 1.6f, 2500, 3);

        // Fade out while shrinking back
        ObjectAnimator oa = genAlphaAnimator(animTarget, 0.3f, 0f, 100, 0);
        AnimatorSet aniSet = genScaleAnimator(animTarget, 1.6f, 0.8f, 200, 0);
        AnimatorSet aniSetAll = new AnimatorSet();
        // Played together, this lasts as long as the longer 200 ms scale, while alpha already
        // reaches 0 after 100 ms.
        aniSetAll.playTogether(oa, aniSet);

        AnimatorSet aniSetAll2 = new AnimatorSet();
        aniSetAll2.playSequentially(aniSetInitial, oa11, aniSet71, aniSetAll);

        long startTime = System.currentTimeMillis();
        aniSetAll2.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startMermaidLongHoldAnimOnTopView(animTarget);
                    }
                }, 1000);
            }
        });
        aniSetAll2.start();
    }

    /**
     * Same stages and timings as startMermaidLightHoldAnim, 1700 ms per pass, but it restarts
     * itself instead.
     */
    public static void startRocANCAnim(final View animTarget) {
        ObjectAnimator oa1 = genAlphaAnimator(animTarget, 0, 0.6f, 300, 5);
        //Maintain the transparency of the fluorescent ring picture to 0.6 and play for 0.5 seconds
        ObjectAnimator oa2 = genAlphaAnimator(animTarget, 0.6f, 0.6f, 500);

        AnimatorSet aniSet1 = getAnimatorSetZoomOutAndShowZero(animTarget);
        AnimatorSet aniSet3 = getAnimatorSetZoomInAndHideOne(animTarget);
        AnimatorSet aniSet5 = getAnimatorSetZoomOutAndHide(animTarget);

        AnimatorSet aniSet4 = new AnimatorSet();
        aniSet4.playSequentially(oa1, oa2, aniSet1, aniSet3, aniSet5);

        long startTime = System.currentTimeMillis();
        aniSet4.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startRocANCAnim(animTarget);
                    }
                }, 1000);
            }
        });
        aniSet4.start();
    }

    /**
     * Two pulses per pass: ShowZero, HideOne, ShowOne, HideOne, then the final fade. The timings
     * add up to 300+500+300+200+200+200+400 = 2100 ms.
     */
    public static void startRocDoubleClickAnim(final View animTarget) {
        AnimatorSet aniSet1 = getAnimatorSetZoomOutAndShowZero(animTarget);
        AnimatorSet aniSet3 = getAnimatorSetZoomInAndHideOne(animTarget);
        AnimatorSet aniSet6 = getAnimatorSetZoomOutAndShowOne(animTarget);
        // A second instance is built instead of reusing aniSet3 because an AnimatorSet tracks one
        // node per animator. Listing the same animator twice would not play it twice.
        AnimatorSet aniSet3X = getAnimatorSetZoomInAndHideOne(animTarget);
        AnimatorSet aniSet5 = getAnimatorSetZoomOutAndHide(animTarget);

        ObjectAnimator oa1 = genAlphaAnimator(animTarget, 0, 0.6f, 300, 5);
        // Unlike the other holds this passes tag 3, but since start equals end the value stays at
        // 0.6 anyway.
        ObjectAnimator oa2 = genAlphaAnimator(animTarget, 0.6f, 0.6f, 500, 3);

        AnimatorSet aniSet4 = new AnimatorSet();
        aniSet4.playSequentially(oa1, oa2, aniSet1, aniSet3, aniSet6, aniSet3X, aniSet5);

        long startTime = System.currentTimeMillis();
        aniSet4.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startRocDoubleClickAnim(animTarget);
                    }
                }, 1000);
            }
        });
        aniSet4.start();
    }

    /**
     * Same stages and 4000 ms timing as startMermaidLongHoldAnimOnBottomView.
     */
    public static void startRocLongPressAnimOnBottomView(final View animTarget) {
        ObjectAnimator oa1 = genAlphaAnimator(animTarget, 0, 0.6f, 600, 1);
        ObjectAnimator oa2 = genAlphaAnimator(animTarget, 0.6f, 0.6f, 400);

        ObjectAnimator oag = genAlphaAnimator(animTarget, 0.9f, 0.9f, 2500);
        AnimatorSet aniSet8 = genScaleAnimator(animTarget, 0.8f, 0.8f, 2500);
        AnimatorSet aniSet7 = new AnimatorSet();
        aniSet7.playTogether(oag, aniSet8);

        ObjectAnimator oa = genAlphaAnimator(animTarget, 0.9f, 0f, 200, 0);
        AnimatorSet aniSet9 = genScaleAnimator(animTarget, 0.8f, 1f, 200, 0);
        AnimatorSet aniSet10 = new AnimatorSet();
        aniSet10.playTogether(oa, aniSet9);

        AnimatorSet aniSet5 = new AnimatorSet();
        AnimatorSet aniSet1 = getAnimatorSetZoomOutAndShowZero(animTarget);
        aniSet5.playSequentially(oa1, oa2, aniSet1, aniSet7, aniSet10);

        long startTime = System.currentTimeMillis();
        aniSet5.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startRocLongPressAnimOnBottomView(animTarget);
                    }
                }, 1000);
            }
        });
        aniSet5.start();
    }

    /**
     * Same as startMermaidLongHoldAnimOnTopView, whose 4000 ms pass matches
     * startRocLongPressAnimOnBottomView.
     */
    public static void startRocLongPressAnimOnTopView(final View animTarget) {
        ObjectAnimator oa0 = genAlphaAnimator(animTarget, 0f, 0f, 1200);
        AnimatorSet aniSet9 = genScaleAnimator(animTarget, 1.0f, 0.8f, 1200);
        // initial state
        AnimatorSet aniSetInitial = new AnimatorSet();
        aniSetInitial.playTogether(oa0, aniSet9);

        // Fade in, then enlarge
        ObjectAnimator oa11 = genAlphaAnimator(animTarget, 0f, 0.3f, 100, 3);
        AnimatorSet aniSet71 = genScaleAnimator(animTarget, 0.8f, 1.6f, 2500, 3);

        // Fade out while shrinking back
        ObjectAnimator oa = genAlphaAnimator(animTarget, 0.3f, 0f, 100, 0);
        AnimatorSet aniSet = genScaleAnimator(animTarget, 1.6f, 0.8f, 200, 0);
        AnimatorSet aniSetAll = new AnimatorSet();
        aniSetAll.playTogether(oa, aniSet);

        AnimatorSet aniSetAll2 = new AnimatorSet();
        aniSetAll2.playSequentially(aniSetInitial, oa11, aniSet71, aniSetAll);

        long startTime = System.currentTimeMillis();
        aniSetAll2.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "durationTime = " + (System.currentTimeMillis() - startTime));
                animTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //After stopping for 1 second, continue to play the animation
                        startRocLongPressAnimOnTopView(animTarget);
                    }
                }, 1000);
            }
        });
        aniSetAll2.start();
    }

    /**
     * Animates the property by name, so target must expose a float alpha setter, as a View does.
     * The type tag goes to InterpolatorHelper to choose the curve.
     */
    public static ObjectAnimator genAlphaAnimator(Object target, float start, float end, long total, int type) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", start, end).setDuration(total);
        animator.setInterpolator(InterpolatorHelper.getInterpolatorByTag(type));
        return animator;
    }


    /**
     * Two animators drive scaleX and scaleY with the same values and duration, so the view scales
     * uniformly.
     */
    public static AnimatorSet genScaleAnimator(Object target, float start, float end, long total, int type) {
        ObjectAnimator oa1x = ObjectAnimator.ofFloat(target, "scaleX", start, end).setDuration(total);
        ObjectAnimator oa1y = ObjectAnimator.ofFloat(target, "scaleY", start, end).setDuration(total);
        AnimatorSet aniSet9 = new AnimatorSet();
        aniSet9.playTogether(oa1x, oa1y);
        // Setting the interpolator on the AnimatorSet applies it to both child animators.
        aniSet9.setInterpolator(InterpolatorHelper.getInterpolatorByTag(type));
        return aniSet9;
    }
}
