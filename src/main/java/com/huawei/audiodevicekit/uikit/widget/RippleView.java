/*
 * A one-shot ValueAnimator drives fraction from 0 to 1, and each frame redraws a ring whose radius
 * grows with fraction while its alpha falls. Calling release or startAnimation cancels any ripple
 * in progress.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Shows where to tap the earbud: a ring that grows from the middle of the view and fades out.
 */
public class RippleView extends View {
    private static final long DURATION = 1200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;

    /**
     * A negative value means no ring is drawn; during a ripple it runs from 0 to 1.
     */
    private float fraction = -1f;

    private String prodId;

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x25, 0x6F, 0xFF));
    }

    /**
     * The product the ripple is shown for.
     */
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    /**
     * Plays one ripple.
     */
    public void startAnimation() {
        // Cancelling first lets a repeated call restart the ripple instead of running two
        // animators on the same fraction.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // The ring grows quickly at first and slows near its full size.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Stops the ripple.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting to -1 and invalidating clears a ring that was cut off mid-animation.
        fraction = -1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction < 0f) {
            return;
        }
        // For a 200 by 100 px view the maximum radius is 50; at fraction 0.5 the ring has radius
        // 25 and alpha round(127.5) = 128.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha(Math.round(255 * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
    }
}
