/*
 * Draws a tilted oval ring both beneath and above the image of an ImageView, and animates it in an
 * endless cycle driven by a main-looper handler and two animator sets. A delayed message makes
 * updateLayoutSize read the view size and derive the base oval size and offsets, then calls
 * startPulse. startPulse slides the ring into place while its color ramps. When that ends,
 * playReturnAnimation shrinks the ring, leaves a snapshot of it as a trail, and grows the ring to
 * 1.6 times its base size. When that phase ends, it posts the next message one second later. The
 * animators write shared geometry and color fields that onDraw reads, and the running flag,
 * cleared on detach, stops each phase from chaining into the next.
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

public class HeroLongHoldAnimator extends AppCompatImageView {
    /**
     * Ring colors for the slide-in phase, as ARGB ints; ArgbEvaluator blends between neighbors in
     * order over the 1000 ms color animator.
     */
    private static final int[] sweepColors = {
            0x000072FF, 0x110072FF,
            0x330072FF, 0x550072FF,
            0x770072FF, 0x990072FF,
    };
    /**
     * Scale keyframes for the 300 ms shrink. Each value goes to updateOval as a multiple of the
     * base size, so the ring ends at 0.8, where the growth animator starts.
     */
    private static final float[] scaleSteps = {
            1f, 0.93f, 0.86f, 0.8f
    };
    /**
     * Ring colors blended in order during the shrink, alongside scaleSteps.
     */
    private static final int[] fadeColors = {
            0x990072FF, 0xB70072FF,
            0xCC0072FF, 0xE60072FF,
    };
    /**
     * Math.atan returns radians, and dividing by PI/180 turns that into degrees, the unit
     * Canvas.rotate in onDraw takes.
     */
    private static final float tiltAngle = (float) (Math.atan(0.4285714328289032d) / (Math.PI / 180));
    /**
     * Slide-in with a color sweep.
     */
    private AnimatorSet startAnimatorSet;
    /**
     * Shrink, then expand while a trail oval stays behind.
     */
    private AnimatorSet returnAnimatorSet;

    /**
     * Vertical gap of the under copy of the ring in onDraw; updateLayoutSize replaces this start
     * value with a fraction of the view height.
     */
    private int paddingY = 2;
    /**
     * Largest extra vertical shift of the under copy. updateFrame scales it by one minus the slide
     * fraction into shiftOffset, so the shift falls to 0 as the slide ends.
     */
    private int maxShift = 5 * paddingY;
    private int shiftOffset = 0;
    /**
     * Horizontal gap of the under copy, recomputed as a twentieth of the view width.
     */
    private int paddingX = 45;
    /**
     * Horizontal counterpart of maxShift, scaled into offsetX the same way; set to paddingX plus
     * half the integer base width.
     */
    private int maxOffset;
    private int offsetX = 0;
    private Paint paint = new Paint();
    private float ovalHeight = 100;
    private float ovalWidth = 80;
    private float rotationAngle = tiltAngle;
    /**
     * Width over height; heights are derived as width divided by this value, e.g. 80 / 0.79464287
     * ≈ 100.7 in initPaint.
     */
    private float aspectRatio = 0.79464287f;
    /**
     * Base oval width as a fraction of the view width.
     */
    private float sizeRatio = 0.07886435f;
    /**
     * When true, onDraw paints both ovals with color 0, which is fully transparent, in place of
     * their own colors.
     */
    private boolean dimmed = false;

    /**
     * Runs the delayed restarts on the main looper, the same thread that runs the animators and
     * onDraw.
     */
    private AnimatorHandler handler = new AnimatorHandler(this, Looper.getMainLooper());
    private int trailColor = Color.parseColor("#880072FF");
    private int ringColor = Color.parseColor("#880072FF");
    /**
     * True from the start of the growth animator until the next slide-in starts.
     */
    private boolean trailVisible = false;
    /**
     * The left and top edges come from ovalLeft and ovalTop, while the right and bottom edges use
     * ovalOffsetX and ovalOffsetY plus the size.
     */
    private float ovalLeft = 0f;
    private float ovalOffsetX = 0f;
    private float ovalTop = 0f;
    private float ovalOffsetY = 0f;
    /**
     * View size used for placement; these defaults hold until updateLayoutSize reads getWidth and
     * getHeight.
     */
    private float viewWidth = 1080f;
    private float viewHeight = 780f;
    /**
     * Oval size at scale 1. It also sets the canvas translation in onDraw.
     */
    private float baseWidth = 1080f;
    private float baseHeight = ovalHeight;
    /**
     * Checked by each end listener and before each start; onDetachedFromWindow clears it to stop
     * the cycle.
     */
    private boolean running = true;
    /**
     * Copied from the ring when growth starts, so the trail keeps the shrunken size while the ring
     * grows past it.
     */
    private float trailWidth;
    private float trailHeight;
    private float trailX;
    private float trailOffsetX;
    private float trailY;
    private float trailOffsetY;

    /**
     * Reused on every draw, so onDraw allocates no rectangles per frame.
     */
    private RectF ovalRect = new RectF();
    private RectF trailRect = new RectF();

    public HeroLongHoldAnimator(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HeroLongHoldAnimator(final Context context, @Nullable AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Both colors start as ARGB ints with a zero alpha byte, so nothing visible is drawn until an
     * animator sets a color.
     */
    private void initPaint() {
        trailColor = 0x72FF;
        ringColor = 0x72FF;
        paint.setAntiAlias(true);
        ovalHeight = ovalWidth / aspectRatio;
        // Starts the first cycle. One second later the handler runs updateLayoutSize, which
        // measures the view and calls startPulse.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Scales the base size by ratio and moves the top-left corner by half the size change, so the
     * oval keeps its center. Example: baseWidth 100 and ratio 0.8 give width 80 and move the left
     * edge 10 right; ratio 1.6 gives 160 and moves it 30 left. It does not invalidate; callers do.
     */
    private void updateOval(float ratio) {
        float scaledWidth = baseWidth * ratio;
        float scaledHeight = ratio * baseHeight;
        ovalLeft = viewWidth * 0.5562701f + (baseWidth - scaledWidth) / 2;
        ovalTop = viewHeight * 0.08888889f + (baseHeight - scaledHeight) / 2;
        ovalOffsetX = ovalLeft;
        ovalOffsetY = ovalTop;
        ovalWidth = scaledWidth;
        ovalHeight = scaledHeight;
    }

    /**
     * Builds the slide-in set on the first call and reuses it on later cycles. The slide's start
     * value, -baseWidth/2, is read only when the set is built.
     */
    private void startPulse() {
        if (startAnimatorSet == null) {
            startAnimatorSet = new AnimatorSet();

            // ObjectAnimator.ofInt resolves to the inherited ValueAnimator.ofInt. The
            // ArgbEvaluator set below makes it blend colors rather than plain integers.
            ValueAnimator valueAnimator = ObjectAnimator.ofInt(sweepColors);

            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    ringColor = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.setEvaluator(new ArgbEvaluator());
            // Slides x from half a base width left of the rest spot back to it in 400 ms. The
            // color animator runs 1000 ms, so the set ends when the color ramp ends.
            ValueAnimator anim = ObjectAnimator.ofFloat(-baseWidth / 2f, 0);
            anim.setDuration(400);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Passes the fraction too, so updateFrame can shrink the under copy's offsets
                    // as the slide goes on.
                    updateFrame((float) animation.getAnimatedValue(), animation.getAnimatedFraction());
                }
            });
            startAnimatorSet.playTogether(valueAnimator, anim);
            startAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // AnimatorSet.cancel in onDetachedFromWindow also triggers this end callback,
                    // so the running check keeps a cancel from chaining into the next phase.
                    if (running) {
                        playReturnAnimation();
                    }
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    // Clears the previous cycle's trail as the new slide begins.
                    trailVisible = false;
                }
            });
        }
        if (running) {
            startAnimatorSet.start();
        }
    }

    /**
     * Built once. The color fade and the shrink run together for 300 ms, then the growth runs for
     * 2700 ms.
     */
    private void playReturnAnimation() {
        if (returnAnimatorSet == null) {
            returnAnimatorSet = new AnimatorSet();

            ValueAnimator colorAnimator = ObjectAnimator.ofInt(fadeColors);
            colorAnimator.setInterpolator(new LinearInterpolator());
            colorAnimator.setDuration(300);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    ringColor = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            ValueAnimator scaleOut = ObjectAnimator.ofFloat(scaleSteps);
            scaleOut.setDuration(300);
            scaleOut.setInterpolator(new LinearInterpolator());
            // This listener does not invalidate. The color animator runs over the same 300 ms and
            // invalidates each frame, which also redraws the new size.
            scaleOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    updateOval(value);
                }
            });
            // Starts at 0.8, where scaleSteps ends, so the size does not jump between the two
            // animators.
            ValueAnimator scaleIn = ObjectAnimator.ofFloat(0.8f, 1.6f);

            scaleIn.setDuration(2700);
            scaleIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    updateOval(value);
                    invalidate();
                }
            });
            scaleIn.setInterpolator(new LinearInterpolator());
            scaleIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    // Snapshots the shrunken ring as the trail and fixes both colors for the rest
                    // of the phase.
                    super.onAnimationStart(animation);
                    trailVisible = true;
                    trailWidth = ovalWidth;
                    trailHeight = ovalHeight;
                    trailX = ovalLeft;
                    trailOffsetX = ovalOffsetX;
                    trailY = ovalTop;
                    trailOffsetY = ovalOffsetY;
                    trailColor = 0xE40072FF;
                    ringColor = 0x4C0072FF;
                }
            });
            returnAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    if (running) {
                        // Posts message 1 instead of calling startPulse, so each cycle waits one
                        // second and re-reads the view size first.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            });
            // The color animator and scaleOut start together, and scaleIn starts after both end.
            returnAnimatorSet.play(colorAnimator).with(scaleOut).before(scaleIn);
        }
        if (running) {
            returnAnimatorSet.start();
        }
    }

    /**
     * Draws the ring and trail in two passes around the image. The first pass is shifted right and
     * down by the padding plus offsetX and shiftOffset, and lies beneath the image. The second
     * pass is at the plain position, over it. Each pass translates to half the base size and
     * rotates by tiltAngle inside save/restore, so super.onDraw draws the image untransformed.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        canvas.save();
        canvas.translate(baseWidth / 2, baseHeight / 2);
        canvas.rotate(rotationAngle);
        paint.setColor(ringColor);
        if (dimmed) {
            paint.setColor(0);
        }
        ovalRect.set(ovalLeft + offsetX + paddingX, ovalTop + shiftOffset + paddingY,
                ovalOffsetX + ovalWidth + offsetX + paddingX, ovalOffsetY + ovalHeight + shiftOffset
                        + paddingY);
        canvas.drawOval(ovalRect, paint);
        if (trailVisible) {
            paint.setColor(trailColor);
            if (dimmed) {
                paint.setColor(0);
            }
            trailRect.set(trailX + offsetX + paddingX, trailY + shiftOffset + paddingY,
                    trailOffsetX + trailWidth + offsetX + paddingX,
                    trailOffsetY + trailHeight + shiftOffset + paddingY);
            canvas.drawOval(trailRect, paint);
        }
        canvas.restore();

        super.onDraw(canvas);

        canvas.save();
        canvas.translate(baseWidth / 2, baseHeight / 2);
        canvas.rotate(rotationAngle);
        paint.setColor(ringColor);
        if (dimmed) {
            paint.setColor(0);
        }
        ovalRect.set(ovalLeft, ovalTop, ovalOffsetX + ovalWidth, ovalOffsetY + ovalHeight);
        canvas.drawOval(ovalRect, paint);
        if (trailVisible) {
            paint.setColor(trailColor);
            if (dimmed) {
                paint.setColor(0);
            }
            trailRect.set(trailX, trailY, trailOffsetX + trailWidth, trailOffsetY + trailHeight);
            canvas.drawOval(trailRect, paint);
        }
        canvas.restore();
    }

    /**
     * running is false only after a detach, so only a reattach schedules a restart here; the first
     * attach relies on the message posted from initPaint.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!running) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Clears running before cancelling, because cancel calls the end listeners, which check it.
     * Pending messages are dropped, so no updateLayoutSize restarts the loop while detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (startAnimatorSet != null) {
            startAnimatorSet.cancel();
        }
        if (returnAnimatorSet != null) {
            returnAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Example for 1080 x 780: paddingX 54, paddingY (int) 2.34 = 2, baseWidth ≈ 85.17, baseHeight
     * ≈ 107.2, maxShift 10, and maxOffset 54 + 85 / 2 = 96 with integer division. A view with no
     * size yet reports 0, so every derived size becomes 0.
     */
    public void updateLayoutSize() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        paddingX = (int) (0.05f * viewWidth);
        paddingY = (int) (0.003f * viewHeight);
        baseWidth = sizeRatio * viewWidth;
        baseHeight = baseWidth / aspectRatio;
        ovalLeft = 0.5562701f * viewWidth;
        running = true;
        dimmed = false;
        maxShift = 5 * paddingY;
        maxOffset = paddingX + (int) baseWidth / 2;
        startPulse();
    }

    /**
     * Puts the oval at base size, shifted in x by frameOffset; scaleOut is the slide fraction from
     * 0 to 1. Example: maxShift 10 at fraction 0.25 gives (int) 7.5 = 7. At fraction 1 both
     * offsets are 0, leaving only the padding gap.
     */
    public void updateFrame(float frameOffset, float scaleOut) {
        ovalWidth = baseWidth;
        ovalHeight = baseHeight;
        ovalOffsetX = frameOffset + 0.5562701f * viewWidth;
        ovalOffsetY = 0.08888889f * viewHeight;
        ovalLeft = ovalOffsetX;
        ovalTop = ovalOffsetY;
        shiftOffset = (int) (maxShift * (1 - scaleOut));
        offsetX = (int) (maxOffset * (1 - scaleOut));
        invalidate();
    }

    /**
     * Maps message codes to actions. Code 0 starts the slide-in directly, and code 1 re-measures
     * first through updateLayoutSize, which then calls startPulse.
     */
    static class AnimatorHandler extends WeakReferenceHandler<HeroLongHoldAnimator> {

        public AnimatorHandler(final HeroLongHoldAnimator ref, final Looper looper) {
            super(ref, looper);
        }

        @Override
        public void onWeakMessage(final HeroLongHoldAnimator ref, final Message msg) {
            switch (msg.what) {
                case 0:
                    ref.startPulse();
                    break;
                case 1:
                    ref.updateLayoutSize();
                    break;
                default:
                    break;
            }
        }
    }
}
