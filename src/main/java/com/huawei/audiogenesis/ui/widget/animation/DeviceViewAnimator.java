/*
 * Builds and starts property animations for a device-management screen. There are three kinds:
 * alpha fades that also switch a view's visibility, scale-and-move animations for device views,
 * and multi-ring radar animations that only report values through RadarListener callbacks. Each
 * visibility fade stores its latest ValueAnimator in the view's tag. The next call on that view
 * settles the stored animator first and does nothing if the view already has the wanted
 * visibility. The radar methods combine per-ring AnimatorSets from private builders and start them
 * together. The device-view methods return sets that have not been started, and the caller plays
 * them.
 */
package com.huawei.audiogenesis.ui.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.anim.InterpolatorHelper;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.ui.widget.status.AlphaUtils;

/**
 * Every member is static and there are no fields besides TAG, so the only state carried between
 * calls is the animator each target view holds in its tag.
 */
public class DeviceViewAnimator {
    private static final String TAG = "HwDeviceManagerAnimHelper";

    /**
     * Settles the last animator stored in the view's tag: end() if it is running, cancel()
     * otherwise. Any other use of the view's tag breaks that link.
     */
    private static void settlePendingAnimator(View target) {
        Object tag = target.getTag();
        if (!(tag instanceof ValueAnimator)) {
            return;
        }
        ValueAnimator previous = (ValueAnimator) tag;
        if (previous.isRunning()) {
            // end() jumps to the final value and runs onAnimationEnd, so a pending hide sets GONE
            // (or INVISIBLE) before the caller compares visibilities.
            previous.end();
        } else {
            // A waiting animator fires its start callback on cancel, so keep the current visibility.
            int visibilityBeforeCancel = target.getVisibility();
            previous.cancel();
            target.setVisibility(visibilityBeforeCancel);
        }
    }

    /**
     * Delegates with a zero delay; the private five-argument variant exists so builders can
     * schedule later phases inside one playTogether set.
     */
    public static ValueAnimator createValueAnim(
            float startValue, float endValue,
            long duration, ValueAnimator.AnimatorUpdateListener listener) {
        return createValueAnim(startValue, endValue, duration, 0L, listener);
    }

    public static ValueAnimator createFloatAnim(
            float startValue, float endValue,
            long duration, ValueAnimator.AnimatorUpdateListener listener) {
        return createFloatAnim(startValue, endValue, duration, 0L, listener);
    }

    /**
     * Every builder here uses ofFloat, which is why the listeners can cast getAnimatedValue() to
     * float; the delay offsets this phase from the start of the enclosing set, e.g. alphaOut in
     * buildScanRingInnerSet waits 1000 ms so it begins as alphaIn ends.
     */
    private static ValueAnimator createValueAnim(
            float startValue, float endValue,
            long duration, long delay, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setInterpolator(InterpolatorHelper.getIOSCurve());
        anim.addUpdateListener(listener);
        return anim;
    }

    /**
     * Same configuration as createValueAnim; builders pass their scale ranges through this one and
     * their alpha ranges through the other.
     */
    private static ValueAnimator createFloatAnim(
            float startValue, float endValue,
            long duration, long delay, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setInterpolator(InterpolatorHelper.getIOSCurve());
        anim.addUpdateListener(listener);
        return anim;
    }

    /**
     * The null check runs on every frame, so a null RadarListener yields an animator that still
     * runs its full duration but reports nothing.
     */
    private static ValueAnimator.AnimatorUpdateListener buildInnerRadarListener(RadarListener listener) {
        return valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();
            if (listener != null) {
                listener.onInnerProgress(value);
            }
        };
    }

    /**
     * Same as the inner wrapper but routes values to onOuterProgress; in the builders below this
     * stream carries the alpha ranges.
     */
    private static ValueAnimator.AnimatorUpdateListener buildOuterRadarListener(RadarListener listener) {
        return valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();
            if (listener != null) {
                listener.onOuterProgress(value);
            }
        };
    }

    /**
     * Inner scan ring over 3000 ms: alpha 0→0.5 during 0–1000 ms and back to 0 during 1000–2000
     * ms, while scale goes 1.0→2.1 during 0–2000 ms and returns to 1.0 during 2000–3000 ms.
     */
    private static AnimatorSet buildScanRingInnerSet(RadarListener listener) {
        ValueAnimator.AnimatorUpdateListener innerListener = buildInnerRadarListener(listener);
        ValueAnimator.AnimatorUpdateListener outerListener = buildOuterRadarListener(listener);
        ValueAnimator alphaIn = createValueAnim(0.0f, 0.5f, 1000L, outerListener);
        ValueAnimator alphaOut = createValueAnim(0.5f, 0.0f, 1000L, 1000L, outerListener);
        ValueAnimator scaleUp = createFloatAnim(1.0f, 2.1f, 2000L, innerListener);
        ValueAnimator scaleDown = createFloatAnim(2.1f, 1.0f, 1000L, 2000L, innerListener);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaIn, alphaOut, scaleUp, scaleDown);
        return set;
    }

    /**
     * Middle scan ring over 3000 ms: scale starts large, 2.1→1.0 in the first second, then grows
     * back to 2.1 by 3000 ms; alpha rises to 0.5 during 1000–2000 ms and falls to 0 during
     * 2000–3000 ms.
     */
    private static AnimatorSet buildScanRingMiddleSet(RadarListener listener) {
        ValueAnimator.AnimatorUpdateListener innerListener = buildInnerRadarListener(listener);
        ValueAnimator.AnimatorUpdateListener outerListener = buildOuterRadarListener(listener);
        ValueAnimator alphaIn = createValueAnim(0.0f, 0.5f, 1000L, 1000L, outerListener);
        ValueAnimator alphaOut = createValueAnim(0.5f, 0.0f, 1000L, 2000L, outerListener);
        ValueAnimator scaleIn = createFloatAnim(2.1f, 1.0f, 1000L, innerListener);
        ValueAnimator scaleOut = createFloatAnim(1.0f, 2.1f, 2000L, 1000L, innerListener);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaIn, alphaOut, scaleIn, scaleOut);
        return set;
    }

    /**
     * Outer scan ring over 3000 ms: scale 1.1→1.5 until 1500 ms, 1.5→1.8 until 2500 ms, 1.8→1.1
     * until 3000 ms; alpha peaks at 0.5 at 1500 ms and reaches 0 at 2500 ms, so all three rings
     * end together.
     */
    private static AnimatorSet buildScanRingOuterSet(RadarListener listener) {
        ValueAnimator.AnimatorUpdateListener innerListener = buildInnerRadarListener(listener);
        ValueAnimator.AnimatorUpdateListener outerListener = buildOuterRadarListener(listener);
        ValueAnimator alphaIn = createValueAnim(0.0f, 0.5f, 1500L, outerListener);
        ValueAnimator alphaOut = createValueAnim(0.5f, 0.0f, 1000L, 1500L, outerListener);
        ValueAnimator scaleUp = createFloatAnim(1.1f, 1.5f, 1500L, innerListener);
        ValueAnimator scaleMid = createFloatAnim(1.5f, 1.8f, 1000L, 1500L, innerListener);
        ValueAnimator scaleBack = createFloatAnim(1.8f, 1.1f, 500L, 2500L, innerListener);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUp, scaleMid, scaleBack, alphaIn, alphaOut);
        return set;
    }

    /**
     * Inner stream only: scale dips 1.0→0.95 over 250 ms, then the delayed phase grows it to
     * 1.6666666, ending at 1200 ms.
     */
    private static AnimatorSet buildRadarPulseSet(RadarListener listener) {
        ValueAnimator.AnimatorUpdateListener innerListener = buildInnerRadarListener(listener);
        ValueAnimator scaleDown = createFloatAnim(1.0f, 0.95f, 250L, innerListener);
        ValueAnimator scaleReset = createFloatAnim(0.95f, 1.6666666f, 950L, 250L, innerListener);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleDown, scaleReset);
        return set;
    }

    /**
     * Ordering comes from playSequentially rather than start delays: 600 ms down to 0.95 plus 550
     * ms back to 1.0 gives 1150 ms in total.
     */
    private static AnimatorSet buildRadarTapSet(RadarListener listener) {
        ValueAnimator.AnimatorUpdateListener innerListener = buildInnerRadarListener(listener);
        ValueAnimator scaleDown = createFloatAnim(1.0f, 0.95f, 600L, innerListener);
        ValueAnimator scaleUp = createFloatAnim(0.95f, 1.0f, 550L, innerListener);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(scaleDown, scaleUp);
        return set;
    }

    /**
     * The alpha fade (1650 ms) outlasts the scale (1550 ms), so the set ends at 1650 ms with the
     * scale already holding 1.6666666.
     */
    private static AnimatorSet buildRadarFadeOutSet(RadarListener listener) {
        ValueAnimator scaleUp = createFloatAnim(1.0f, 1.6666666f, 1550L, buildInnerRadarListener(listener));
        ValueAnimator alphaFade = createValueAnim(AlphaUtils.getPrimaryAlpha(), 0.0f, 1650L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUp, alphaFade);
        return set;
    }

    /**
     * Scale 1.6666666→0.95 over 1050 ms, then 0.95→1.0 starting at 1050 ms, so the set ends at
     * 1300 ms back at 1.0.
     */
    private static AnimatorSet buildRadarCollapseSet(RadarListener listener) {
        ValueAnimator.AnimatorUpdateListener innerListener = buildInnerRadarListener(listener);
        ValueAnimator scaleDown = createFloatAnim(1.6666666f, 0.95f, 1050L, innerListener);
        ValueAnimator scaleReset = createFloatAnim(0.95f, 1.0f, 250L, 1050L, innerListener);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleDown, scaleReset);
        return set;
    }

    /**
     * Runs the reverse of the fade-out ranges: scale 1.6666666→1.0 and alpha 0→primary, both over
     * 1050 ms.
     */
    private static AnimatorSet buildRadarHideSet(RadarListener listener) {
        ValueAnimator scaleUp = createFloatAnim(1.6666666f, 1.0f, 1050L, buildInnerRadarListener(listener));
        ValueAnimator alphaIn = createValueAnim(0.0f, AlphaUtils.getPrimaryAlpha(), 1050L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUp, alphaIn);
        return set;
    }

    /**
     * Scale grows 1.0→1.7 while alpha falls from the secondary level to 0, both over 1050 ms.
     */
    private static AnimatorSet buildRadarShrinkSet(RadarListener listener) {
        ValueAnimator scaleDown = createFloatAnim(1.0f, 1.7f, 1050L, buildInnerRadarListener(listener));
        ValueAnimator alphaOut = createValueAnim(AlphaUtils.getSecondaryAlpha(), 0.0f, 1050L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleDown, alphaOut);
        return set;
    }

    /**
     * Same ranges as buildRadarShrinkSet, each stretched to 1150 ms, which matches the tap set's
     * length in animateRadarComm.
     */
    private static AnimatorSet buildRadarShrinkSlowSet(RadarListener listener) {
        ValueAnimator scaleDown = createFloatAnim(1.0f, 1.7f, 1150L, buildInnerRadarListener(listener));
        ValueAnimator alphaOut = createValueAnim(AlphaUtils.getSecondaryAlpha(), 0.0f, 1150L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleDown, alphaOut);
        return set;
    }

    /**
     * Alpha reaches 0 at 900 ms while scale keeps growing to 2.1 until 1550 ms, which is when the
     * set ends.
     */
    private static AnimatorSet buildRadarExpandLargeSet(RadarListener listener) {
        ValueAnimator scaleUp = createFloatAnim(1.0f, 2.1f, 1550L, buildInnerRadarListener(listener));
        ValueAnimator alphaOut = createValueAnim(AlphaUtils.getSecondaryAlpha(), 0.0f, 900L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUp, alphaOut);
        return set;
    }

    /**
     * The 250 ms set-level delay pushes both 950 ms phases back, so the set ends 1200 ms after it
     * starts.
     */
    private static AnimatorSet buildRadarRestoreSet(RadarListener listener) {
        ValueAnimator scaleDown = createFloatAnim(1.7f, 1.0f, 950L, buildInnerRadarListener(listener));
        ValueAnimator alphaIn = createValueAnim(0.0f, AlphaUtils.getSecondaryAlpha(), 950L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleDown, alphaIn);
        set.setStartDelay(250L);
        return set;
    }

    /**
     * isRecover picks the alpha the ring returns to: primary when true, secondary otherwise; the
     * scale (1650 ms) outlasts the alpha (900 ms).
     */
    private static AnimatorSet buildRadarReturnSet(RadarListener listener, boolean isRecover) {
        ValueAnimator scaleDown = createFloatAnim(2.1f, 1.0f, 1650L, buildInnerRadarListener(listener));
        ValueAnimator alphaTo = createValueAnim(0.0f, isRecover ? AlphaUtils.getPrimaryAlpha() : AlphaUtils.getSecondaryAlpha(), 900L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleDown, alphaTo);
        return set;
    }

    /**
     * Scale 1.0→1.6666666 and alpha 0→secondary, both over 600 ms.
     */
    private static AnimatorSet buildRadarPopSet(RadarListener listener) {
        ValueAnimator scaleUp = createFloatAnim(1.0f, 1.6666666f, 600L, buildInnerRadarListener(listener));
        ValueAnimator alphaTo = createValueAnim(0.0f, AlphaUtils.getSecondaryAlpha(), 600L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUp, alphaTo);
        return set;
    }

    /**
     * Alpha rises to primary over 1350 ms as scale grows 0.6→1.0, then fades out over 1000 ms;
     * with the 200 ms set delay, the last value arrives 2550 ms after start.
     */
    private static AnimatorSet buildRadarRippleSet(RadarListener listener) {
        ValueAnimator scaleUp = createFloatAnim(0.6f, 1.0f, 1350L, buildInnerRadarListener(listener));
        ValueAnimator alphaFadeIn = createValueAnim(0.0f, AlphaUtils.getPrimaryAlpha(), 1350L, buildOuterRadarListener(listener));
        ValueAnimator alphaFadeOut = createValueAnim(AlphaUtils.getPrimaryAlpha(), 0.0f, 1000L, 1350L, buildOuterRadarListener(listener));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaFadeIn, alphaFadeOut, scaleUp);
        set.setStartDelay(200L);
        return set;
    }

    /**
     * Showing waits 1550 ms, then makes the view VISIBLE and fades it 0→1 over 200 ms; hiding
     * fades 1→0 at once and sets GONE when the fade ends.
     */
    public static void animateTvConnecting(View target, boolean isShow) {
        LogUtils.i(TAG, "startTvConnectingAnim isConnecting = " + isShow);
        int targetVisibility = isShow ? View.VISIBLE : View.GONE;
        // Settling has to come before the visibility check, so that a hide still in flight has
        // already applied GONE when the views are compared.
        settlePendingAnimator(target);
        // For example, a show call on a view that is already VISIBLE returns here without touching
        // alpha.
        if (target.getVisibility() == targetVisibility) {
            LogUtils.e(TAG, "startTvConnectingAnim viewVisibility == visibility");
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(isShow ? 0.0f : 1.0f, isShow ? 1.0f : 0.0f);
        animator.setDuration(200L);
        animator.setInterpolator(InterpolatorHelper.getIOSCurve());
        animator.addUpdateListener(animation -> {
            target.setAlpha((float) animation.getAnimatedValue());
        });
        if (isShow) {
            animator.setStartDelay(1550L);
        }
        // The tag is set before start() so that a call arriving during the start delay can find
        // and settle this animator.
        target.setTag(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set in the start callback rather than before start(), so the view
                // stays hidden until the delayed fade begins.
                if (isShow) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    target.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Resizes the view to a square of originTextSize times the animated factor, e.g.
     * originTextSize 48 at factor 1.3333334 gives (int) 64.0000032 = 64, so 64×64 layout params;
     * growing takes 1550 ms and shrinking 1050 ms.
     */
    public static void animateLogoView(View target, boolean isToConnecting, boolean needAnim, float originTextSize) {
        LogUtils.i(TAG, "startLogoViewAnim isToConnecting = " + isToConnecting);
        if (!needAnim) {
            LogUtils.w(TAG, "startLogoViewAnim No need anim.");
            return;
        }
        float startValue = isToConnecting ? 1.0f : 1.3333334f;
        float endValue = isToConnecting ? 1.3333334f : 1.0f;
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(isToConnecting ? 1550L : 1050L);
        animator.setInterpolator(InterpolatorHelper.getIOSCurve());
        animator.addUpdateListener(animation -> {
            int textSize = (int) (originTextSize * (float) animation.getAnimatedValue());
            // New LinearLayout.LayoutParams are set on each frame, so the view must sit in a
            // LinearLayout parent for these params to fit.
            target.setLayoutParams(new LinearLayout.LayoutParams(textSize, textSize));
        });
        animator.start();
    }

    /**
     * Showing waits 200 ms and fades in over 1450 ms; hiding fades over 250 ms and ends at
     * INVISIBLE, so the view keeps its layout space, unlike the GONE used by the other fades.
     */
    private static void configureFuncGroupAnim(View target, boolean isShow, ValueAnimator animator) {
        if (isShow) {
            animator.setStartDelay(200L);
            animator.setDuration(1450L);
        } else {
            animator.setDuration(250L);
        }
        animator.setInterpolator(InterpolatorHelper.getIOSCurve());
        animator.addUpdateListener(animation -> {
            target.setAlpha((float) animation.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    LogUtils.i(TAG, "startFuncGroupWidgetAnim setVisibility VISIBLE ");
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    LogUtils.i(TAG, "startFuncGroupWidgetAnim setVisibility INVISIBLE");
                    target.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Any visibility other than VISIBLE counts as a hide that ends at INVISIBLE; e.g. passing GONE
     * for a view that is already INVISIBLE fails the equality check below and still runs a 1→0
     * fade.
     */
    public static void animateFuncGroupWidget(View target, int visibility) {
        boolean isShow = visibility == View.VISIBLE;
        LogUtils.i(TAG, "startFuncGroupWidgetAnim isShow = " + isShow);
        Object tag = target.getTag();
        // Same settling steps as settlePendingAnimator, with extra logging.
        if (tag instanceof ValueAnimator) {
            ValueAnimator valueAnimator = (ValueAnimator) tag;
            if (valueAnimator.isRunning()) {
                LogUtils.e(TAG, "startFuncGroupWidgetAnim valueAnimator.isRunning()");
                valueAnimator.end();
            } else {
                LogUtils.e(TAG, "startFuncGroupWidgetAnim valueAnimator.cancel()");
                int visibilityBeforeCancel = target.getVisibility();
                valueAnimator.cancel();
                target.setVisibility(visibilityBeforeCancel);
            }
        }
        if (target.getVisibility() == visibility) {
            LogUtils.e(TAG, "startFuncGroupWidgetAnim The visible status remains unchanged.");
            return;
        }
        float startValue = isShow ? 0.0f : 1.0f;
        float endValue = isShow ? 1.0f : 0.0f;
        LogUtils.i(TAG, "startFuncGroupWidgetAnim from " + startValue + " to " + endValue);
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        // Stored before the listeners are attached and before start(), so a later call can settle
        // this animator.
        target.setTag(animator);
        configureFuncGroupAnim(target, isShow, animator);
        animator.start();
    }

    /**
     * Works the other way round from the other fades: connecting hides the view with a 250 ms fade
     * and then GONE, and not connecting shows it after an 800 ms delay.
     */
    public static void animateBatteryView(View target, boolean isConnecting) {
        LogUtils.i(TAG, "startBatteryViewAnim isConnecting = " + isConnecting);
        int targetVisibility = isConnecting ? View.GONE : View.VISIBLE;
        settlePendingAnimator(target);
        if (target.getVisibility() == targetVisibility) {
            LogUtils.e(TAG, "startBatteryViewAnim The visible status remains unchanged.");
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(isConnecting ? 1.0f : 0.0f, isConnecting ? 0.0f : 1.0f);
        animator.setDuration(250L);
        if (!isConnecting) {
            animator.setStartDelay(800L);
        }
        target.setTag(animator);
        animator.setInterpolator(InterpolatorHelper.getIOSCurve());
        animator.addUpdateListener(animation -> {
            target.setAlpha((float) animation.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isConnecting) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isConnecting) {
                    target.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * The inner tap and middle sets run 1150 ms and the outer pop 600 ms; the listener is on the
     * outer set, so its end callback comes at 1150 ms.
     */
    public static void animateRadarComm(RadarListener innerListener, RadarListener middleListener,
                                        RadarListener outerListener, Animator.AnimatorListener listener) {
        LogUtils.i(TAG, "startRadarCommAnim");
        AnimatorSet innerSet = buildRadarTapSet(innerListener);
        AnimatorSet middleSet = buildRadarShrinkSlowSet(middleListener);
        AnimatorSet outerSet = buildRadarPopSet(outerListener);
        AnimatorSet set = new AnimatorSet();
        if (listener != null) {
            set.addListener(listener);
        }
        set.playTogether(innerSet, middleSet, outerSet);
        set.start();
    }

    public static void animateRadarSequence(RadarListener innerListener, RadarListener middleListener,
                                            RadarListener outerListener, Animator.AnimatorListener listener) {
        // The three rings finish at different times: inner at 1650 ms, middle at 1550 ms, and
        // outer at 2550 ms including its own 200 ms delay.
        AnimatorSet innerSet = buildRadarFadeOutSet(innerListener);
        AnimatorSet middleSet = buildRadarExpandLargeSet(middleListener);
        AnimatorSet outerSet = buildRadarRippleSet(outerListener);
        AnimatorSet set = new AnimatorSet();
        // The listener follows the middle ring's animation only
        if (listener != null) {
            // So onAnimationEnd arrives at 1550 ms, about a second before the outer ripple
            // finishes at 2550 ms.
            middleSet.addListener(listener);
        }
        set.playTogether(innerSet, middleSet, outerSet);
        set.start();
    }

    /**
     * The collapse ends at 1300 ms and the delayed restore at 1200 ms, so the listener's end
     * callback comes at 1300 ms.
     */
    public static void animateRadar1To2(RadarListener innerListener, RadarListener middleListener,
                                        Animator.AnimatorListener listener) {
        LogUtils.i(TAG, "startRadar1To2Anim");
        AnimatorSet collapseSet = buildRadarCollapseSet(innerListener);
        AnimatorSet restoreSet = buildRadarRestoreSet(middleListener);
        AnimatorSet set = new AnimatorSet();
        if (listener != null) {
            set.addListener(listener);
        }
        set.playTogether(collapseSet, restoreSet);
        set.start();
    }

    /**
     * The pulse ends at 1200 ms and the 1050 ms middle set before it, so the set ends at 1200 ms.
     */
    public static void animateRadar2To1(RadarListener innerListener, RadarListener middleListener,
                                        Animator.AnimatorListener listener) {
        LogUtils.i(TAG, "startRadar2To1Anim");
        AnimatorSet pulseSet = buildRadarPulseSet(innerListener);
        AnimatorSet shrinkSet = buildRadarShrinkSet(middleListener);
        AnimatorSet set = new AnimatorSet();
        if (listener != null) {
            set.addListener(listener);
        }
        set.playTogether(pulseSet, shrinkSet);
        set.start();
    }

    /**
     * A 550 ms fade with no delay: the view becomes VISIBLE at the start when showing and GONE at
     * the end when hiding.
     */
    public static void animateBtnViewAlpha(View target, boolean isShow) {
        LogUtils.i(TAG, "startBtnViewAlphaAnim isVisible = " + isShow);
        Object tag = target.getTag();
        if (tag instanceof ValueAnimator) {
            ValueAnimator valueAnimator = (ValueAnimator) tag;
            if (valueAnimator.isRunning()) {
                LogUtils.e(TAG, "startBtnViewAlphaAnim preAnim  isRunning");
                valueAnimator.end();
            } else {
                LogUtils.e(TAG, "startBtnViewAlphaAnim preAnim.cancel()");
                // Unlike settlePendingAnimator, the visibility is not saved and restored around
                // this cancel.
                valueAnimator.cancel();
            }
        }
        // This holds the visibility the call moves to, not the view's present one.
        int currentVisibility = isShow ? View.VISIBLE : View.GONE;
        if (target.getVisibility() == currentVisibility) {
            LogUtils.e(TAG, "startBtnViewAlphaAnim preVisibility == visibility");
            return;
        }
        float startAlpha = currentVisibility == View.VISIBLE ? 0.0f : 1.0f;
        float endAlpha = currentVisibility == View.VISIBLE ? 1.0f : 0.0f;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        target.setTag(valueAnimator);
        valueAnimator.setDuration(550L);
        valueAnimator.setInterpolator(InterpolatorHelper.getIOSCurve());
        valueAnimator.addUpdateListener(animation -> {
            target.setAlpha((float) animation.getAnimatedValue());
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    target.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Dips the view's scale 1.0→0.85 and back over 150 ms each, 300 ms in total; the set is not
     * stored anywhere, so repeated calls can overlap.
     */
    public static void pulseView(View view) {
        AnimatorSet scaleDown = AnimHelper.genScaleAnimator(view, 1.0f, 0.85f, 150L, 3);
        AnimatorSet scaleUp = AnimHelper.genScaleAnimator(view, 0.85f, 1.0f, 150L, 3);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(scaleDown, scaleUp);
        set.start();
    }

    /**
     * The 350 + 600 ms scale dip matches the 950 ms move, and the whole set starts 250 ms after
     * the caller starts it.
     */
    public static AnimatorSet createLocalDeviceViewAnim(View localView, Rect endRect) {
        LogUtils.i(TAG, "startLocalDeviceViewAnim view = " + localView);
        AnimatorSet powerDownAnim = AnimHelper.genScaleAnimator(localView, 1.0f, 0.95f, 350L, 5);
        AnimatorSet powerUpAnim = AnimHelper.genScaleAnimator(localView, 0.95f, 1.0f, 600L, 5);
        AnimatorSet scaleAnimSet = new AnimatorSet();
        scaleAnimSet.playSequentially(powerDownAnim, powerUpAnim);

        ValueAnimator translateAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        translateAnim.setInterpolator(InterpolatorHelper.getFrictionCurve());
        translateAnim.setDuration(950L);

        // Size and origin are read once, when the set is built, so the move interpolates from
        // where the view was at build time and keeps its measured size on every frame.
        float targetWidth = localView.getMeasuredWidth();
        float targetHeight = localView.getMeasuredHeight();
        int originalLeft = localView.getLeft();
        int originalTop = localView.getTop();

        translateAnim.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values:
            // originalLeft 100, endRect.left 300, progress 0.333 gives 66.6 + 100 + 0.5 = 167.1,
            // which becomes 167.
            int newLeft = (int) ((endRect.left - originalLeft) * progress + originalLeft + 0.5f);
            int newTop = (int) ((endRect.top - originalTop) * progress + originalTop + 0.5f);
            LogUtils.i(TAG, "translationChildView tempL = " + newLeft + ",tempT = " + newTop);
            localView.layout(newLeft, newTop, (int) targetWidth + newLeft, (int) targetHeight + newTop);
        });

        AnimatorSet combinedAnimSet = new AnimatorSet();
        combinedAnimSet.playTogether(scaleAnimSet, translateAnim);
        combinedAnimSet.setStartDelay(250L);
        return combinedAnimSet;
    }

    /**
     * The scale dip (250 + 450 ms) matches the 700 ms move; only endRect's left and top are used,
     * and the measured size is kept.
     */
    public static AnimatorSet createOtherDeviceViewAnim(View remoteView, Rect endRect, int sequenceIndex) {
        LogUtils.i(TAG, "startOtherDeviceViewAnim sequenceIndex =" + sequenceIndex);
        AnimatorSet powerDownAnim = AnimHelper.genScaleAnimator(remoteView, 1.0f, 0.95f, 250L, 5);
        AnimatorSet powerUpAnim = AnimHelper.genScaleAnimator(remoteView, 0.95f, 1.0f, 450L, 5);
        AnimatorSet scaleAnimSet = new AnimatorSet();
        scaleAnimSet.playSequentially(powerDownAnim, powerUpAnim);

        float targetWidth = remoteView.getMeasuredWidth();
        float targetHeight = remoteView.getMeasuredHeight();
        int originalLeft = remoteView.getLeft();
        int originalTop = remoteView.getTop();

        ValueAnimator translateAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        translateAnim.setInterpolator(InterpolatorHelper.getIOSCurve());
        translateAnim.setDuration(700L);
        translateAnim.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            int newLeft = (int) ((endRect.left - originalLeft) * progress + originalLeft + 0.5f);
            int newTop = (int) ((endRect.top - originalTop) * progress + originalTop + 0.5f);
            LogUtils.i(TAG, "translationChildView tempL = " + newLeft + ",tempT = " + newTop);
            remoteView.layout(newLeft, newTop, (int) targetWidth + newLeft, (int) targetHeight + newTop);
        });

        AnimatorSet combinedAnimSet = new AnimatorSet();
        combinedAnimSet.playTogether(scaleAnimSet, translateAnim);
        // Views with a higher sequence index start earlier
        combinedAnimSet.setStartDelay((4 - sequenceIndex) * 50 + 500);
        return combinedAnimSet;
    }

    /**
     * Shrinks the view to 0.6 over 500 ms, lays it out at originalRect when that phase ends, and
     * after offset ms grows it 0.7→1.05→1.0 over 350 + 150 ms; with keepInvisible, alpha is not
     * animated.
     */
    public static AnimatorSet createRestoreViewAnim(View targetView, Rect originalRect, int offset, boolean keepInvisible) {
        AnimatorSet shrinkScale = AnimHelper.genScaleAnimator(targetView, 1.0f, 0.6f, 500L, 5);
        AnimatorSet shrinkSet = new AnimatorSet();
        if (!keepInvisible) {
            Animator fadeOut = AnimHelper.genAlphaAnimator(targetView, 1.0f, 0.0f, 500L, 5);
            shrinkSet.playTogether(shrinkScale, fadeOut);
        } else {
            shrinkSet.playTogether(shrinkScale);
        }

        // The snap back to originalRect waits for the shrink to end, so with an offset of 500 the
        // regrowth starts just as the view reaches its original bounds.
        shrinkSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
            }
        });

        AnimatorSet restoreScale = AnimHelper.genScaleAnimator(targetView, 0.7f, 1.05f, 350L, 5);
        AnimatorSet fadeInScale = AnimHelper.genScaleAnimator(targetView, 1.05f, 1.0f, 150L, 5);
        AnimatorSet restoreScaleSet = new AnimatorSet();
        restoreScaleSet.playSequentially(restoreScale, fadeInScale);

        AnimatorSet restoreSet = new AnimatorSet();
        if (!keepInvisible) {
            Animator fadeIn = AnimHelper.genAlphaAnimator(targetView, 0.0f, 1.0f, 500L, 5);
            restoreSet.playTogether(restoreScaleSet, fadeIn);
        } else {
            restoreSet.playTogether(restoreScaleSet);
        }
        // Both phases start together in finalAnimSet, so offset alone sets how far the regrowth
        // lags behind the shrink.
        restoreSet.setStartDelay(offset);

        AnimatorSet finalAnimSet = new AnimatorSet();
        finalAnimSet.playTogether(shrinkSet, restoreSet);
        return finalAnimSet;
    }

    public static void animateRadarTransition(RadarListener innerListener, RadarListener outerListener,
                                              Animator.AnimatorListener listener, boolean isRecover) {
        AnimatorSet innerSet = buildRadarHideSet(innerListener);
        AnimatorSet outerSet = buildRadarReturnSet(outerListener, isRecover);
        AnimatorSet set = new AnimatorSet();
        if (listener != null) {
            set.addListener(listener);
        }
        // On recover, only the outer ring plays and its alpha returns to primary; otherwise the
        // inner hide (1050 ms) runs alongside it and the set ends with the 1650 ms outer scale.
        if (isRecover) {
            set.playTogether(outerSet);
        } else {
            set.playTogether(innerSet, outerSet);
        }
        set.start();
    }

    public static void animateScanning(RadarListener[] listeners, Animator.AnimatorListener listener) {
        // Order matters: index 0 drives the inner ring, 1 the middle and 2 the outer; any other
        // length logs, starts nothing and never calls the listener.
        if (listeners.length != 3) {
            LogUtils.e(TAG, "startScanningAnim listeners.length != 3 ");
            return;
        }
        AnimatorSet innerSet = buildScanRingInnerSet(listeners[0]);
        AnimatorSet middleSet = buildScanRingMiddleSet(listeners[1]);
        AnimatorSet outerSet = buildScanRingOuterSet(listeners[2]);
        AnimatorSet set = new AnimatorSet();
        if (listener != null) {
            set.addListener(listener);
        }
        // Each ring set lasts 3000 ms, so the listener's end callback comes after one 3000 ms
        // cycle.
        set.playTogether(innerSet, middleSet, outerSet);
        set.start();
    }
}
