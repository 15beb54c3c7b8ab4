/*
 * Shows an image whose vertical centre is kept 80 dp above the layout's centre by a global-layout
 * listener held while attached. Images come from bitmapResIds in order. When there is more than
 * one, a posted runnable fades the current image out over 300 ms, swaps to the next, fades it back
 * in and posts itself again after 3 s. Making the view visible restarts from the first image, and
 * any other visibility cancels the pending swap.
 */
package com.huawei.audiogenesis.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.R;

/**
 * Description: 设备列表为空View中间的广告栏图片
 */
public class HwEmptyDeviceLayout extends RelativeLayout {

    private int[] bitmapResIds = new int[]{2131624050};

    /**
     * Index of the next image, not the current one: updateImage shows this entry and then advances
     * it modulo the array length.
     */
    private int bitmapIndex = 0;

    private ImageView imageView;

    /**
     * Example: height 1600, 80 dp at 3x density is 240, image height 300, so y = 800 - 240 - 150 =
     * 410.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () ->
        imageView.setY(
            getHeight() / 2.0f - DensityUtils2.dpToPx(80.0F) - imageView.getHeight() / 2.0f);

    /**
     * 循环切换图片
     */
    private Runnable cycleRunnable = () -> {
        fadeImage(true);
        scheduleNextImage();
    };

    public HwEmptyDeviceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, 2131558797, this);
        initViews();
    }

    private void initViews() {
        imageView = findViewById(R.id.iv_ad);
        updateImage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener is held only while
        // attached.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * 控制图片显示或隐藏动画
     */
    private void fadeImage(boolean fadeOut) {
        // Fading out runs alpha from 1 to 0, fading in from 0 to 1.
        float[] fs = {fadeOut ? 1.0f : 0.0f, fadeOut ? 0.0f : 1.0f};
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(fs);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            this.imageView.setAlpha(value);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fade-out chains: at its end the next image is loaded and faded in, so the
                // swap happens while the image is transparent.
                if (fadeOut) {
                    updateImage();
                    fadeImage(false);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 更新广告栏图片
     */
    private void updateImage() {
        LogUtils.i("HwEmptyDeviceLayout", "updateImage mBitmapIndex = " + bitmapIndex);
        imageView.setImageResource(bitmapResIds[bitmapIndex]);
        // With the single entry shown, the index goes 0 to 1 % 1 = 0, so the same image is shown
        // each time.
        bitmapIndex = ++bitmapIndex % bitmapResIds.length;
    }

    /**
     * 控制更新当前显示的广告图片
     */
    private void scheduleNextImage() {
        // 1张图不循环
        if (bitmapResIds.length > 1) {
            // Removing first keeps at most one pending cycle when this runs repeatedly.
            removeCallbacks(cycleRunnable);
            postDelayed(cycleRunnable, 3000);
        }
    }

    /**
     * 控制广告栏不可见时，停止切换图片
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Restarts at the first image; updateImage then advances the index for the next swap.
            bitmapIndex = 0;
            updateImage();
            scheduleNextImage();
        } else {
            // Cancels the next scheduled swap; a fade already running still completes.
            removeCallbacks(cycleRunnable);
        }
    }

}
