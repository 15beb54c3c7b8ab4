/*
 * Lays out and draws a standard horizontal SeekBar with width and height swapped, then rotates the
 * canvas so the track runs from bottom to top. Touch handling is done here instead of in the base
 * class: the finger's height above the bottom padding sets the progress. The listener is kept in
 * this class so the touch code can send start, change and stop callbacks itself.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar standing upright: the bottom is the minimum, the top the maximum.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Same listener given to the base class; kept here because onTouchEvent skips the base touch
     * handling that would otherwise notify it.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Swapped so the base class lays out its track along the view's height.
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with swapped specs, then the result is swapped back, so the base's track length
        // comes from the height limit.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After rotating by -90 and shifting by the height, drawing x = 0 lands at the bottom and
        // x = height at the top, so progress 0 is at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar does not consume the touch.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                setProgressFromTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            // A cancel reports stop without moving the progress, so the value from the last MOVE
            // stays.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setProgressFromTouch(MotionEvent event) {
        // Usable track height; zero or less, as before layout, leaves progress unchanged.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        // Example: height 200, paddings 10 each gives track 180; touch y = 100 gives 90 from
        // bottom, 0.5 of the track, so max 100 gives 50; touches past either end clamp to 0 or
        // max.
        int progress = Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / height)));
        if (progress != getProgress()) {
            setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
            // Re-runs the swapped size handling after each change.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }
}
