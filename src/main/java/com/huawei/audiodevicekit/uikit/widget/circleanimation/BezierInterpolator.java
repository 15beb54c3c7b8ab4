package com.huawei.audiodevicekit.uikit.widget.circleanimation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * A cubic Bezier motion curve from (0, 0) to (1, 1) with the two given control points.
 */
public class BezierInterpolator implements Interpolator {
    private final Interpolator curve;

    public BezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        curve = new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
