/*
 * Draws a filled, blurred circle centered in the view and animates the view's scale and alpha
 * through chains of AnimationBean steps. setAnimation builds an AnimatorSet via getAnimatorSet and
 * either parks it as the action or color set for start() or runs it at once. When a running set
 * ends while isStopFlag is false, its listener starts the bean's next animation, so chains
 * continue until stopAnimation. Sets must be parked with setAnimation before start() is called,
 * since start() only starts sets already parked. Every created set goes into animatorSetList so
 * stopAnimation can end them together.
 */
package com.huawei.audiodevicekit.uikit.widget.circleanimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * CircleAnimation class，A basic graphic view
 */
public class CircleAnimation extends View {
    private static final String TAG = CircleAnimation.class.getSimpleName();

    private Paint mPaint;

    private Rect bounds;

    /**
     * Blur radius of the mask filter, also subtracted from the circle's radius in onDraw.
     */
    private int radio = 11;

    private int circleColor;

    /**
     * Starts true, so sets that finish before start() do not chain onward; start() clears it and
     * stopAnimation sets it again.
     */
    protected boolean isStopFlag = true;

    protected AnimatorSet actionAnimatorSet;

    protected AnimatorSet colorAnimatorSet;

    /**
     * Holds each set created by setAnimation; finished sets remove themselves while running, and
     * stopAnimation ends and clears the rest.
     */
    protected List<AnimatorSet> animatorSetList = new ArrayList<>();

    /**
     * 为了可以在java代码中new出一个实例来这样调用
     *
     * @param context context
     */
    public CircleAnimation(Context context) {
        super(context);
        initData();
    }

    public CircleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        mPaint = new Paint();
        // 创建模糊特效
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radio, BlurMaskFilter.Blur.SOLID);
        // 设置特效
        mPaint.setMaskFilter(blurMaskFilter);

        bounds = new Rect();
    }

    /**
     * 根据动画属性设置animatorSet
     *
     * @param animationBean animationBean
     * @return AnimatorSet
     */
    protected AnimatorSet getAnimatorSet(final AnimationBean animationBean) {
        List<Animator> animatorArrayList = new ArrayList<>();
        // A value of -1 at either end marks the property as not animated; if both pairs are
        // skipped, the set has no children.
        if (animationBean.getStartScale() != -1 && animationBean.getEndScale() != -1) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX",
                    animationBean.getStartScale(), animationBean.getEndScale());
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY",
                    animationBean.getStartScale(), animationBean.getEndScale());
            animatorArrayList.add(scaleX);
            animatorArrayList.add(scaleY);
        }
        if (animationBean.getStartAlpha() != -1 && animationBean.getEndAlpha() != -1) {
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this,
                    "alpha", animationBean.getStartAlpha(),
                    animationBean.getEndAlpha());
            animatorArrayList.add(alphaAnimation);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorArrayList);
        animatorSet.setDuration(animationBean.getDuration());
        animatorSet.setInterpolator(new BezierInterpolator(0.33f, 0f, 0.67f, 1f));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining happens only while running; stopAnimation sets the flag before calling
                // end(), so ending here neither starts the next step nor removes from the list
                // that stopAnimation is iterating over.
                if (!isStopFlag) {
                    animatorSetList.remove(animation);
                    // Follow-up steps pass false for both flags, so setAnimation starts them
                    // immediately instead of parking them.
                    setAnimation(animationBean.getNextAnimation(), false, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    /**
     * isStopFlag
     *
     * @return boolean
     */
    public boolean isStopFlag() {
        return isStopFlag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setAntiAlias(true);
        // 绘制透明背景
        canvas.drawColor(Color.TRANSPARENT);

        int width;
        getDrawingRect(bounds);
        // The radius comes from half the shorter side: a 200 by 120 drawing rect gives 60, and the
        // circle is drawn with radius 60 - 11 = 49, leaving room for the outward blur.
        if (bounds.height() > bounds.width()) {
            width = bounds.width() / 2;
        } else {
            width = bounds.height() / 2;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(circleColor);

        // 绘制圆形，中心点为（X, Y)，画笔为mPaint
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), width - radio, mPaint);
    }

    /**
     * 配置当前动画
     *
     * @param animationBean      动画类
     * @param isActionAnimation  是否为真实的动作动画
     * @param isColorAnimation   是否为真实的颜色动画
     */
    public void setAnimation(final AnimationBean animationBean, boolean isActionAnimation, boolean isColorAnimation) {
        AnimatorSet animatorSet;
        animatorSet = getAnimatorSet(animationBean);
        // Action wins when both flags are true; a parked set replaces any earlier one in its slot,
        // but the earlier one stays in animatorSetList.
        if (isActionAnimation) {
            actionAnimatorSet = animatorSet;
        } else if (isColorAnimation) {
            colorAnimatorSet = animatorSet;
        } else {
            animatorSet.start();
        }
        animatorSetList.add(animatorSet);
    }

    /**
     * 动态设置圆形颜色
     *
     * @param circleColor circleColor
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        // Redraw so onDraw picks up the new color.
        invalidate();
    }

    /**
     * 外部调用来开始动画
     */
    public void start() {
        // Cleared before starting so that finishing sets chain to their next animation.
        isStopFlag = false;
        if (actionAnimatorSet != null) {
            actionAnimatorSet.start();
        }
        if (colorAnimatorSet != null) {
            colorAnimatorSet.start();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Sets are ended only when running; the list is cleared in both cases.
        if (!isStopFlag) {
            isStopFlag = true;
            for (AnimatorSet animatorSet: animatorSetList) {
                animatorSet.end();
            }
        }
        animatorSetList.clear();
    }
}
