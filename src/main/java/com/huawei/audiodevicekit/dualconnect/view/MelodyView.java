/*
 * Custom view drawing a row of equal-width bars whose heights cycle through four levels.
 * setWorking shows or hides it, and while it works each draw bumps the phase and posts the next
 * frame 120 ms later.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * bars that move while the device plays audio
 */
public class MelodyView extends View {
    private static final long FRAME_MS = 120L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int melodyCount = 1;
    private boolean working;
    private int phase;

    public MelodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#0A59F7"));
    }

    public void setMelodyCount(int count) {
        // At least one bar, which keeps the width divisor in onDraw at 1 or more.
        melodyCount = Math.max(1, count);
        invalidate();
    }

    public void setWorking(boolean isWorking) {
        working = isWorking;
        setVisibility(isWorking ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars and gaps share the width equally: 3 bars split it into 5 slots, with bars in slots
        // 0, 2 and 4.
        float barWidth = getWidth() / (melodyCount * 2f - 1);
        int height = getHeight();
        for (int i = 0; i < melodyCount; i++) {
            // each bar takes one of four heights, shifted by the frame
            float level = ((i + phase) % 4 + 1) / 4f;
            float left = i * barWidth * 2;
            canvas.drawRect(left, height * (1 - level), left + barWidth, height, paint);
        }
        // Once setWorking(false) runs, no frame is posted, so the animation stops after the
        // current draw.
        if (working) {
            phase++;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
