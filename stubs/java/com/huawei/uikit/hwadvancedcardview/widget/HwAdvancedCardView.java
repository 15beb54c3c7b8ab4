/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView
 * (the EMUI rounded card with a press animation): a FrameLayout with a rounded, coloured background
 * that shrinks a little while pressed when the click animation is enabled.
 */
package com.huawei.uikit.hwadvancedcardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HwAdvancedCardView extends FrameLayout {
    private static final float PRESSED_SCALE = 0.95f;

    private static final float DEFAULT_RADIUS_DP = 16f;

    private final GradientDrawable background = new GradientDrawable();

    private ColorStateList cardBackgroundColor = ColorStateList.valueOf(Color.WHITE);

    private boolean clickAnimationEnable = true;

    public HwAdvancedCardView(Context context) {
        this(context, null);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(cardBackgroundColor);
        background.setCornerRadius(DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        setBackground(background);
        setClipToOutline(true);
    }

    public void setClickAnimationEnable(boolean enable) {
        clickAnimationEnable = enable;
    }

    public void setCardBackgroundColor(int color) {
        setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        cardBackgroundColor = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        background.setColor(cardBackgroundColor);
    }

    public ColorStateList getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
        invalidate();
    }

    public float getRadius() {
        return background.getCornerRadius();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The press shrink runs only on clickable, enabled cards, so a card that is not clickable
        // never scales; touches still reach the FrameLayout either way.
        if (clickAnimationEnable && isClickable() && isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
