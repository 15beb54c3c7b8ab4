/*
 * Draws a pulsing oval glow around an image in a loop driven by a main-looper handler and two
 * animator sets. One second after construction, and after each cycle, the handler calls
 * startAnimation, which sizes the oval from the view's current width and height and starts the
 * fade-in set: a color ramp through HOLD_COLORS and a 300 ms slide whose shadow offsets shrink to
 * zero. When it ends, the fade-out set starts, a 1200 ms color ramp through FADEIN_COLORS with a
 * scale through SCALE_KEYFRAMES, and its end schedules the next cycle. isRunning gates every
 * restart: detaching clears it, drops pending messages and cancels both sets, and reattaching
 * resumes after the same delay.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.audiodevicekit.utils.WeakReferenceHandler;

/**
 * 长按触控动画展示view
 */
public class HeroLightHoldAnimator extends AppCompatImageView {
    private static final int MSG_INIT = 0;
    private static final int MSG_UPDATE_ANIMTION = 1;
    private static final long TIME_DELAY = 1000L;
    private static final long FADEIN_DURATION = 800L;
    private static final long FADEOUT_DURATION = 1200L;
    private static final long FRAME_DURATION = 300L;
    /**
     * Color keyframes of the fade-out set, spread evenly over 1200 ms by the linear interpolator
     * and blended by ArgbEvaluator.
     */
    private static final int[] FADEIN_COLORS = new int[]{0x990072FF,
            0xB70072FF,
            0xCC0072FF,
            0xE60072FF,
            0xC00072FF,
            0x990072FF,
            0x730072FF,
            0x4D0072FF,
            0x260072FF,
            0x000072FF,
            0x000072FF,
            0x000072FF,
            0x000072FF };
    /**
     * Scale keyframes fed to applyScale during fade-out; 10 values over 1200 ms give 9 steps of
     * about 133 ms each.
     */
    private static final float[] SCALE_KEYFRAMES = new float[]{1.0f,
            0.93f,
            0.86f,
            0.8f,
            0.95f,
            1.1f,
            1.1125f,
            1.125f,
            1.1375f,
            1.5f };

    /**
     * Color keyframes of the fade-in set, spread over 800 ms.
     */
    private static final int[] HOLD_COLORS =
            new int[]{0x000072FF, 0x110072FF, 0x330072FF, 0x550072FF, 0x770072FF, 0x990072FF };


    /**
     * An arctangent converted from radians to degrees; onDraw rotates the canvas by this angle
     * before drawing each oval.
     */
    private static final float ROTATE_ANGLE =
            (float) (Math.atan(0.4285714328289032) / (Math.PI / 180));


    private float strokeWidth = 2.0f;
    private float maxShadowOffset = 10.0f;
    private float shadowOffset = 0;
    private float shadowSpread = 45f;
    private float shadowY = 0;
    private Paint paint = new Paint();

    private float dx;
    private float dy;

    private AnimatorSet fadeInSet;
    private AnimatorSet fadeOutSet;
    /**
     * Horizontal shadow shift at the start of the slide; updateFrame scales it down to 0.
     */
    private float centerOffset;

    /**
     * init overwrites this before anything is drawn.
     */
    private int currentColor = Color.parseColor("#880072FF");
    private float left = 0f;
    private float top = 0f;
    private float designWidth = 1080f;
    private float designHeight = 780f;
    private float baseWidth = 1080f;
    private float ringHeight = 100.0f;
    private float baseHeight = ringHeight;
    private float ringWidth = 80.0f;
    private float rotation = HeroLightHoldAnimator.ROTATE_ANGLE;
    /**
     * Width-to-height ratio of the oval, so height = width / 0.79464287; in init, width 80 gives a
     * height of about 100.7.
     */
    private float aspectRatio = 0.79464287f;
    /**
     * Oval width as a fraction of the view width, applied in startAnimation.
     */
    private float scaleFactor = 0.07886435f;
    /**
     * Starts true so the first scheduled cycle runs; onAttachedToWindow reschedules only after a
     * detach has set it false.
     */
    private boolean isRunning = true;
    /**
     * Position of the oval's left and top edges as fractions of the view's width and height.
     */
    private static final float EDGE_RATIO_X = 0.5562701f;
    private static final float EDGE_RATIO_Y = 0.08888889f;
    /**
     * When true, both ovals are painted transparent; startAnimation resets it to false.
     */
    private boolean isHidden = false;
    private RectF drawRect = new RectF();
    private AnimatorHandler handler = new AnimatorHandler(this, Looper.getMainLooper());
    /**
     * Handles messages on the main looper: MSG_INIT starts only the fade-in, while
     * MSG_UPDATE_ANIMTION first re-measures the view through startAnimation.
     */
    static class AnimatorHandler extends WeakReferenceHandler<HeroLightHoldAnimator> {
        public AnimatorHandler(HeroLightHoldAnimator activity, Looper looper) {
            super(activity, looper);
        }

        @Override
        public void onWeakMessage(HeroLightHoldAnimator activity, Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    activity.startFadeInAnimation();
                    break;
                case MSG_UPDATE_ANIMTION:
                    activity.startAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 长按触控动画展示
     *
     * @param context 当前context
     * @param attrs attrs
     */
    public HeroLightHoldAnimator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeroLightHoldAnimator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Schedules the first cycle TIME_DELAY later instead of running it now; startAnimation reads
     * the view size at that moment.
     */
    private void init() {
        currentColor = 0x000072FF;
        paint.setAntiAlias(true);
        ringHeight = ringWidth / aspectRatio;
        handler.sendEmptyMessageDelayed(MSG_UPDATE_ANIMTION, TIME_DELAY);
    }

    /**
     * Keeps the oval centered on its base position while it scales: with baseWidth 100 and scale
     * 1.5, sw is 150 and left moves 25 to the left of the edge position; top shifts the same way
     * by half the height growth.
     */
    private void applyScale(float scale) {
        float sw = baseWidth * scale;
        float sh = baseHeight * scale;
        left = designWidth * EDGE_RATIO_X + (baseWidth - sw) / 2;
        top = designHeight * EDGE_RATIO_Y + (baseHeight - sh) / 2;
        dx = left;
        dy = top;
        ringWidth = sw;
        ringHeight = sh;
    }

    /**
     * Built once and reused; the slide's start value, -baseWidth/2, is captured when the set is
     * first built, so later cycles keep that distance even when startAnimation recomputes
     * baseWidth.
     */
    private void startFadeInAnimation() {
        if (fadeInSet == null) {
            fadeInSet = new AnimatorSet();
            ValueAnimator colorAnimator = ObjectAnimator.ofInt(HOLD_COLORS);
            colorAnimator.setInterpolator(new LinearInterpolator());
            colorAnimator.setDuration(FADEIN_DURATION);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentColor = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            colorAnimator.setEvaluator(new ArgbEvaluator());


            ValueAnimator scaleAnimator = ObjectAnimator.ofFloat(-baseWidth / 2, 0f);
            scaleAnimator.setDuration(FRAME_DURATION);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = animation.getAnimatedFraction();
                    float left = (float) animation.getAnimatedValue();
                    updateFrame(left, ratio);
                }
            });
            // Both animators start together; the set ends when the longer 800 ms color ramp
            // finishes, well after the 300 ms slide.
            fadeInSet.playTogether(colorAnimator, scaleAnimator);
            fadeInSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isRunning) {
                        startFadeOutAnimation();
                    }
                }
            });
        }
        if (isRunning) {
            fadeInSet.start();
        }
    }

    private void startFadeOutAnimation() {
        if (fadeOutSet == null) {
            fadeOutSet = new AnimatorSet();
            ValueAnimator colorAnimator = ObjectAnimator.ofInt(FADEIN_COLORS);
            colorAnimator.setInterpolator(new LinearInterpolator());
            colorAnimator.setDuration(FADEOUT_DURATION);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentColor = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });

            ValueAnimator scaleAnimator = ObjectAnimator.ofFloat(SCALE_KEYFRAMES);
            scaleAnimator.setDuration(FADEOUT_DURATION);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    applyScale(scale);
                }
            });
            fadeOutSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isRunning) {
                        // The next cycle runs one second later through startAnimation, which
                        // re-reads the view size.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_ANIMTION, TIME_DELAY);
                    }
                }
            });
            fadeOutSet.play(colorAnimator).with(scaleAnimator);
        }
        if (isRunning) {
            fadeOutSet.start();
        }
    }

    /**
     * 特效开始
     */
    public void startAnimation() {
        // Example on a 1080×780 view: baseWidth ≈ 85.17, baseHeight ≈ 107.18, shadowSpread 54,
        // strokeWidth 2.34, maxShadowOffset 11.7 and centerOffset ≈ 96.59. Before layout, width
        // and height are 0 and every size becomes 0.
        designWidth = getWidth();
        designHeight = getHeight();
        shadowSpread = 0.05f * designWidth;
        strokeWidth = designHeight * 0.003f;

        baseWidth = scaleFactor * designWidth;
        baseHeight = baseWidth / aspectRatio;
        left = EDGE_RATIO_X * designWidth;
        isRunning = true;
        isHidden = false;
        maxShadowOffset = strokeWidth * 5.0f;
        centerOffset = shadowSpread + baseWidth / 2.0f;
        startFadeInAnimation();
    }

    /**
     * 更新帧
     */
    public void updateFrame(float x, float currentRatio) {
        // ratio falls from 1 to 0 as the slide runs, so both shadow offsets start at their maximum
        // and reach 0 at the end. x runs from -baseWidth/2 to 0; at the halfway point, x is
        // -baseWidth/4 and shadowOffset is maxShadowOffset/2.
        float ratio = 1 - currentRatio;
        ringWidth = baseWidth;
        ringHeight = baseHeight;
        this.left = designWidth * EDGE_RATIO_X + x;
        this.top = designHeight * EDGE_RATIO_Y;
        dx = left;
        dy = top;
        shadowOffset = maxShadowOffset * ratio;
        shadowY = centerOffset * ratio;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view that an earlier detach stopped is restarted, which avoids scheduling a
        // second loop beside the one init started.
        if (!isRunning) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_ANIMTION, TIME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before cancel, because cancelling an AnimatorSet also fires its end listeners,
        // which would otherwise chain the next animation or message.
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
        if (fadeInSet != null) {
            fadeInSet.cancel();
        }
        if (fadeOutSet != null) {
            fadeOutSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw shadow
        canvas.save();
        // Both ovals are drawn in a canvas shifted by half the base size and rotated by
        // ROTATE_ANGLE about that new origin.
        canvas.translate(baseWidth / 2.0f, baseHeight / 2.0f);
        canvas.rotate(rotation);
        paint.setColor(currentColor);
        if (isHidden) {
            paint.setColor(Color.TRANSPARENT);
        }
        // The shadow oval has the light oval's size but is shifted right by shadowY plus
        // shadowSpread and down by shadowOffset plus strokeWidth; it is drawn before the image, so
        // the image covers it.
        drawRect.set(left + shadowY + shadowSpread,
                top + shadowOffset + strokeWidth,
                ringWidth + dx + shadowY + shadowSpread,
                ringHeight + dy + shadowOffset + strokeWidth);
        canvas.drawOval(drawRect, paint);
        canvas.restore();

        // draw origin
        super.onDraw(canvas);

        // draw light
        canvas.save();
        canvas.translate(baseWidth / 2.0f, baseHeight / 2.0f);
        canvas.rotate(rotation);
        paint.setColor(currentColor);
        if (isHidden) {
            paint.setColor(Color.TRANSPARENT);
        }
        // The light oval at the animated position, drawn after the image so it sits on top.
        drawRect.set(left, top, ringWidth + dx, ringHeight + dy);
        canvas.drawOval(drawRect, paint);
        canvas.restore();
    }
}
