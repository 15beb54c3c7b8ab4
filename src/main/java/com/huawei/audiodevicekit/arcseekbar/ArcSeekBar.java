package com.huawei.audiodevicekit.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as an arc over the upper half of a circle: the left end is the minimum, the
 * right end the maximum. Dragging along the arc moves the progress; the listener hears the angle
 * of the thumb (0 at the left end, 180 at the right end) and the progress.
 */
public class ArcSeekBar extends View {
    private static final float SWEEP = 180F;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    private int minValue = 0;

    private int maxValue = 100;

    private int progress = 0;

    private OnProgressChangeListener listener;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFF256FFF);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setProgress(progress);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the progress from code; the listener hears it with isFromUser false.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private void updateProgress(int value, boolean isFromUser) {
        int clamped = Math.max(minValue, Math.min(maxValue, value));
        boolean changed = clamped != progress;
        progress = clamped;
        if (listener != null) {
            listener.onAngleChanged(this, progressAngle());
            if (changed || isFromUser) {
                listener.onProgressChanged(this, progress, isFromUser);
            }
        }
        invalidate();
    }

    private float progressAngle() {
        int range = maxValue - minValue;
        return range <= 0 ? 0F : SWEEP * (progress - minValue) / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight() * 2F) - 2 * inset;
        float left = (getWidth() - size) / 2F;
        arcBounds.set(left, inset, left + size, inset + size);
        canvas.drawArc(arcBounds, 180F, SWEEP, false, trackPaint);
        canvas.drawArc(arcBounds, 180F, progressAngle(), false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateFromTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(MotionEvent event) {
        // angle from the left end of the arc, measured around the circle's centre
        float centerX = getWidth() / 2F;
        float centerY = arcBounds.centerY();
        double degrees = Math.toDegrees(Math.atan2(centerY - event.getY(), centerX - event.getX()));
        float angle = (float) Math.max(0D, Math.min(SWEEP, degrees < -90D ? SWEEP : Math.max(0D, degrees)));
        updateProgress(minValue + Math.round(angle / SWEEP * (maxValue - minValue)), true);
    }

    /**
     * Hears the thumb's angle, the progress and the start and end of a drag.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(ArcSeekBar arcSeekBar, int progress, boolean isFromUser);

        void onStartTrackingTouch(ArcSeekBar arcSeekBar);

        void onStopTrackingTouch(ArcSeekBar arcSeekBar);

        void onAngleChanged(ArcSeekBar arcSeekBar, float progressAngle);
    }
}
