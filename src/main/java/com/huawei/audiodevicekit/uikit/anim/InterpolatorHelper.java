package com.huawei.audiodevicekit.uikit.anim;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The motion curves of the app's animations.
 */
public final class InterpolatorHelper {
    private InterpolatorHelper() {
    }

    /**
     * Smooth start and long soft landing.
     */
    public static Interpolator getIOSCurve() {
        return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    }

    /**
     * Quick start slowed down as by friction.
     */
    public static Interpolator getFrictionCurve() {
        return new PathInterpolator(0.2f, 0f, 0.2f, 1f);
    }

    /**
     * The curve of an animation type: 0 smooth, 1 friction, 2 sharp, 3 ease in and out,
     * 4 accelerate, 5 decelerate; any other type moves linearly.
     */
    public static Interpolator getInterpolatorByTag(int tag) {
        switch (tag) {
            case 0:
                return getIOSCurve();
            case 1:
                return getFrictionCurve();
            case 2:
                return new PathInterpolator(0.33f, 0f, 0.2f, 1f);
            case 3:
                return new PathInterpolator(0.33f, 0f, 0.67f, 1f);
            case 4:
                return new PathInterpolator(0.4f, 0f, 1f, 1f);
            case 5:
                return new PathInterpolator(0f, 0f, 0.2f, 1f);
            default:
                return new LinearInterpolator();
        }
    }
}
