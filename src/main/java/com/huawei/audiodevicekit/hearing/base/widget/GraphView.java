/*
 * Draws two four-point line charts, the left ear in blue from values 0..3 and the right in red
 * from 4..7, over gray axes along the bottom and left edges. setData and setGains both copy into a
 * fresh eight-slot array and redraw. onDraw spaces the points evenly and maps each clamped value
 * to a height.
 */
package com.huawei.audiodevicekit.hearing.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The hearing curve: per ear (left values 0..3, right 4..7) one line over the four test frequencies
 * (500, 1k, 2k, 4k Hz), 0 at the top and 100 at the bottom.
 */
public class GraphView extends View {
    private static final int BANDS = 4;

    private static final float MAX = 100F;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private double[] values = new double[BANDS * 2];

    public GraphView(Context context) {
        super(context);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(2F);
        leftPaint.setColor(Color.BLUE);
        leftPaint.setStrokeWidth(4F);
        rightPaint.setColor(Color.RED);
        rightPaint.setStrokeWidth(4F);
    }

    /** The curve of the processed hearing data. */
    public void setData(double[] data) {
        show(data);
    }

    /** The curve of the test results. */
    public void setGains(double[] gains) {
        show(gains);
    }

    private void show(double[] data) {
        // A new zeroed array each time: a short input leaves the remaining points at 0, a null
        // input resets all of them to 0, and input past eight values is dropped.
        values = new double[BANDS * 2];
        if (data != null) {
            System.arraycopy(data, 0, values, 0, Math.min(data.length, values.length));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.drawLine(0, height - 1, width, height - 1, axisPaint);
        canvas.drawLine(1, 0, 1, height, axisPaint);
        // Five equal steps across the width put the four points at 1/5 to 4/5 of it, leaving a
        // margin at each side.
        float step = width / (BANDS + 1);
        for (int ear = 0; ear < 2; ear++) {
            Paint paint = ear == 0 ? leftPaint : rightPaint;
            for (int band = 0; band < BANDS; band++) {
                float x = step * (band + 1);
                // The value is clamped to 0..100, then scaled. With height 400, a value of 25 sits
                // at y 100, and 150 sits at the bottom, y 400.
                float y = (float) (Math.min(MAX, Math.max(0, values[ear * BANDS + band])) / MAX * height);
                canvas.drawCircle(x, y, 6F, paint);
                if (band > 0) {
                    float prevY = (float) (Math.min(MAX, Math.max(0, values[ear * BANDS + band - 1])) / MAX * height);
                    canvas.drawLine(x - step, prevY, x, y, paint);
                }
            }
        }
    }
}
