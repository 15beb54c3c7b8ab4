/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwtextview.widget.HwTextView (the EMUI text view):
 * a plain TextView; auto-sizing shrinks the text between the given sizes to fit.
 */
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the text shrink, in steps of step, from its set size down to minSize (sizes in the given
     * TypedValue unit) so that it fits the view.
     */
    public void setAutoTextInfo(int minSize, int step, int unit) {
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        int minPx = Math.round(android.util.TypedValue.applyDimension(unit, minSize, metrics));
        int stepPx = Math.max(1, Math.round(android.util.TypedValue.applyDimension(unit, step, metrics)));
        int maxPx = Math.max(minPx + stepPx, Math.round(getTextSize()));
        setAutoSizeTextTypeUniformWithConfiguration(minPx, maxPx, stepPx, android.util.TypedValue.COMPLEX_UNIT_PX);
    }
}
