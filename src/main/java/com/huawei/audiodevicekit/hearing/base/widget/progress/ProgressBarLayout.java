/*
 * Relative layout that paints a gray ring and a blue arc for a 0..100 progress behind a centered
 * text view, and can pulse its alpha. The ring's side comes from setHeight or the view height,
 * bounded by the view's smaller side.
 */
package com.huawei.audiodevicekit.hearing.base.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The tone test's round progress (0..100) with the current frequency text in its middle; pulses while a
 * tone plays.
 */
public class ProgressBarLayout extends RelativeLayout {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TextView frequencyText;

    private float progress;

    private int size;

    public ProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the ring would never be painted.
        setWillNotDraw(false);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12F);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(12F);
        progressPaint.setColor(Color.rgb(0x25, 0x6F, 0xFF));
        frequencyText = new TextView(context);
        frequencyText.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(frequencyText, params);
    }

    public float getProgress() {
        return progress;
    }

    public void setHearingProgress(float hearingProgress) {
        // Clamped, so the arc never sweeps past a full circle or backwards.
        progress = Math.max(0F, Math.min(100F, hearingProgress));
        invalidate();
    }

    public void setFrequency(String frequency) {
        frequencyText.setText(frequency);
    }

    /** The side of the square the circle is drawn in. */
    public void setHeight(int height) {
        size = height;
        invalidate();
    }

    public void startAnimation() {
        // Alpha runs from 1 to 0.6 and back every 600 ms until stopAnimation clears it.
        AlphaAnimation pulse = new AlphaAnimation(1F, 0.6F);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A size of 0 means unset, so the height is used instead. Subtracting 12 leaves 6 px on
        // each side for half of the 12 px stroke. For a 300x200 view with no size: min(200, 200) -
        // 12 = 188.
        float side = Math.min(size > 0 ? size : getHeight(), Math.min(getWidth(), getHeight())) - 12F;
        if (side <= 0) {
            return;
        }
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        RectF oval = new RectF(left, top, left + side, top + side);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per percent, so 50
        // gives 180 degrees.
        canvas.drawArc(oval, -90, progress * 3.6F, false, progressPaint);
    }
}
