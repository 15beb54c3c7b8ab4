/*
 * Draws a battery from a level and a charging flag. The setter clamps the level and redraws.
 * onDraw strokes a rounded outline inset by its stroke width, then fills a bar whose width is
 * proportional to the level, with a colour chosen by charging first and low level second.
 */
package com.huawei.audiodevicekit.uikit.widget.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn as an outline filled to its level: green while charging, red at 20 % or less,
 * grey otherwise.
 */
public class BatteryChargeWidget extends View {
    /**
     * Levels at or below this show red when not charging.
     */
    private static final int LOW_LEVEL = 20;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    private boolean isCharging;

    private int level;

    public BatteryChargeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        // Stroke is 1.5 dp; it also sets every inset and corner radius used in onDraw.
        outlinePaint.setStrokeWidth(1.5f * density);
        outlinePaint.setColor(Color.GRAY);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows a level.
     *
     * @param charging whether it is charging
     * @param value level in percent
     */
    public void setBatteryValue(boolean charging, int value) {
        isCharging = charging;
        // Clamped to 0..100, so 130 shows full and -5 empty.
        level = Math.max(0, Math.min(100, value));
        setContentDescription(level + "%");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wants 24 x 12 dp; resolveSize lets the parent's limits win.
        setMeasuredDimension(resolveSize(Math.round(24 * density), widthMeasureSpec),
            resolveSize(Math.round(12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = outlinePaint.getStrokeWidth();
        // Inset by the stroke width so the outline's stroke stays inside the view bounds.
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(rect, inset * 2, inset * 2, outlinePaint);
        // Charging wins, so a charging battery at 10 % is green.
        int color = isCharging ? Color.rgb(0x3C, 0xB9, 0x4B) : level <= LOW_LEVEL ? Color.rgb(0xE8, 0x40, 0x26)
            : Color.DKGRAY;
        fillPaint.setColor(color);
        // The fill sits two strokes in from the edges. Example: width 48 px, stroke 3 px gives a
        // 36 px inner width, so level 50 ends the bar at 6 + 18 = 24 px.
        rect.set(inset * 2, inset * 2, inset * 2 + (getWidth() - inset * 4) * level / 100f, getHeight() - inset * 2);
        canvas.drawRect(rect, fillPaint);
    }
}
