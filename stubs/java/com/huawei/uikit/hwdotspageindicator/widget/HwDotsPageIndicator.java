/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator:
 * one dot per page of the pager it follows, the current one highlighted; auto play moves the pager on
 * every few seconds.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class HwDotsPageIndicator extends View {
    private static final long AUTO_PLAY_INTERVAL = 5000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float dotRadius;

    private ViewPager viewPager;

    private boolean animationEnable;

    private boolean autoPlaying;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!autoPlaying || viewPager == null) {
                return;
            }
            boolean moved;
            if (viewPager instanceof HwViewPager) {
                moved = ((HwViewPager) viewPager).nextPage();
            } else {
                int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
                moved = count > 1;
                if (moved) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, animationEnable);
                }
            }
            if (moved) {
                postDelayed(this, AUTO_PLAY_INTERVAL);
            } else {
                autoPlaying = false;
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        requestLayout();
        invalidate();
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        autoPlaying = true;
        postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(autoPlayTask);
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(pageCount() * dotRadius * 4);
        int height = Math.round(dotRadius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float start = (getWidth() - count * dotRadius * 4) / 2f + dotRadius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.rgb(0x25, 0x6F, 0xFF) : Color.LTGRAY);
            canvas.drawCircle(start + i * dotRadius * 4, getHeight() / 2f, dotRadius, paint);
        }
    }
}
