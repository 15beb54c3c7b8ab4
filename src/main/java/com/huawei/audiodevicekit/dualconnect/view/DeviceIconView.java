/*
 * Draws a filled circle holding either a device icon or two orbiting loading balls, and animates
 * between connection states. The int field state selects which draw routine onDraw runs, and four
 * ValueAnimators write the shared fields iconAlpha, currentBgColor, angularSpin and iconScale that
 * those routines read. Each public state method ends the running animators, sets state and starts
 * new animations, and end listeners chain the following steps: startConnect fades the icon out and
 * then loops the balls, connectSuccess and connectFailed fade the icon back in before settling,
 * and disconnect runs fade-out, one ball sweep and a scaled fade-in before calling back. Circle
 * and ball sizes come from onMeasure, so a draw before measurement uses zero radii.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Circular device icon that animates between connection states
 */
public class DeviceIconView extends View {
    private static final String TAG = "DeviceIconView";

    /**
     * Values for state; the field starts at 0, so a fresh view draws as disconnected. The last
     * three values are set only inside the disconnect chain.
     */
    private static final int STATE_DISCONNECTED = 0;

    private static final int STATE_START_CONNECT = 1;

    private static final int STATE_CONNECTING = 2;

    private static final int STATE_SUCCESS = 3;

    private static final int STATE_FAILED = 4;

    private static final int STATE_CONNECTED = 5;

    private static final int STATE_DISCONNECTING = 6;

    private static final int STATE_DISCONNECTING_LOOP = 7;

    private static final int STATE_DISCONNECTED_FADE = 8;

    /**
     * Duration in ms of every alpha, color and scale transition; it is read when each animator
     * starts, so changing it affects only later transitions.
     */
    private long boundaryAnimDuration = 250;

    private int activeBgColor;

    private int activeIconRes;

    private int defaultBgColor;

    private int activeLoadingColor;

    private int defaultLoadingColor;

    private int defaultIconRes;

    /**
     * Duration of one 0-to-180 ball sweep while connecting; the loop repeats twice, so connecting
     * lasts three sweeps (6000 ms by default) before stopping on its last frame.
     */
    private long loopAnimDuration = 2000;

    /**
     * Duration of the single ball sweep in the disconnect chain.
     */
    private long disConnectingDuration = 800;

    /**
     * Icon scale factor, read only in STATE_DISCONNECTED_FADE and animated from 0.8 to 1.0.
     */
    private float iconScale;

    private int viewWidth;

    private int viewHeight;

    /**
     * Horizontal distance of each ball from the centre at 0 and 180 degrees; always twice
     * ballRadius.
     */
    private float spinRadius;

    private float ballRadius;

    private int outerRadius;

    /**
     * Vertical wobble as a fraction of spinRadius: at 90 degrees the balls sit 5% of spinRadius
     * below and above centre.
     */
    private float ballOffsetRatio = 0.05f;

    /**
     * How far ball alpha swings around 205: at full strength the first ball goes 205 to 255 and
     * back over a sweep, the second 205 to 155 and back.
     */
    private int spinAlpha = 50;

    /**
     * Icon opacity 0 to 255; the crossfading states draw the balls at 255 minus this value, so
     * icon and balls swap visibility.
     */
    private int iconAlpha = 255;

    private int iconWidth;

    private int iconHeight;

    /**
     * Background color during the success and disconnecting fades, written by bgColorAnimator.
     */
    private int currentBgColor;

    /**
     * Sweep angle in degrees, 0 to 180, written by loopAnimator.
     */
    private int angularSpin = 0;

    private int state;

    // Animator related
    private ValueAnimator iconAlphaAnimator;

    private ValueAnimator bgColorAnimator;

    private ValueAnimator iconScaleAnimator;

    private ValueAnimator loopAnimator;

    /**
     * Ball and icon paints are reused across draws; the ball paints get color and alpha reset on
     * every draw.
     */
    private Paint paintRight = new Paint();

    private Paint paintLeft = new Paint();

    private Paint paintIcon = new Paint();

    public DeviceIconView(Context context) {
        this(context, null, 0);
    }

    public DeviceIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to blue and gray colors, the phone icon and a 72 pixel icon
        // box; DeviceIconLayout later overwrites the colors through the setters.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleIconItemWithState);
        activeBgColor = typedArray.getColor(R.styleable.CircleIconItemWithState_bgColorActivated, Color.BLUE);
        defaultBgColor = typedArray.getColor(R.styleable.CircleIconItemWithState_bgColorDefault, Color.GRAY);
        activeLoadingColor = typedArray
                .getColor(R.styleable.CircleIconItemWithState_loadingColorActivated, Color.BLUE);
        defaultLoadingColor = typedArray
                .getColor(R.styleable.CircleIconItemWithState_loadingColorDefault, Color.DKGRAY);
        activeIconRes = typedArray.getResourceId(R.styleable.CircleIconItemWithState_iconActivated,
                R.drawable.dualconnect_ic_phone);
        defaultIconRes = typedArray.getResourceId(R.styleable.CircleIconItemWithState_iconDefault,
                R.drawable.dualconnect_ic_phone);
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIconItemWithState_iconWidth, 72);
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIconItemWithState_iconHeight, 72);
        typedArray.recycle();

        initPaints();
    }

    /**
     * Allocates a new anti-aliased paint on each call and fills a circle of outerRadius at the
     * view centre.
     */
    private void drawBackgroundCircle(Canvas canvas, int color) {
        paintIcon.setAlpha(0xff);
        Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(color);
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, outerRadius, paintCenter);
    }

    /**
     * Places two balls at opposite ends of a diameter turned by angularSpin. For a 100x100 view
     * (outerRadius 50, ballRadius 10, spinRadius 20): at 0 degrees the first ball is at x 30 and
     * the second at x 70, both radius 10; at 90 both sit at x 50, the first 1 px below centre with
     * radius 15, the second 1 px above with radius 5; at 180 they have swapped sides. The larger
     * ball is also the more opaque one.
     */
    private void drawSpinBalls(Canvas canvas, int color, int alpha) {
        double radian = Math.toRadians(angularSpin);
        float mRadiusCos = spinRadius * (float) Math.cos(radian);
        float mRadiusSin = (float) Math.sin(radian);

        float xRight = viewWidth / 2.0f - mRadiusCos;
        float yRight = viewHeight / 2.0f + spinRadius * mRadiusSin * ballOffsetRatio;

        float radiusSinRatioRight = 1 + mRadiusSin / 2.0f;
        float radiusRight = ballRadius * (radiusSinRatioRight);

        paintLeft.setColor(color);
        // Integer math: the swing term is truncated before scaling by the caller's alpha, e.g. sin
        // 0.5 at alpha 255 gives (205 + 25) * 255 / 255 = 230.
        paintLeft.setAlpha((0xff - spinAlpha + (int) (mRadiusSin * spinAlpha)) * alpha / 0xff);
        canvas.drawCircle(xRight, yRight, radiusRight, paintLeft);

        float xLeft = viewWidth / 2.0f + mRadiusCos;
        float yLeft = viewHeight / 2.0f - spinRadius * mRadiusSin * ballOffsetRatio;

        float radiusSinRatioLeft = 1 - mRadiusSin / 2.0f;
        float radiusLeft = ballRadius * (radiusSinRatioLeft);

        paintRight.setColor(color);
        paintRight.setAlpha((0xff - spinAlpha - (int) (mRadiusSin * spinAlpha)) * alpha / 0xff);
        canvas.drawCircle(xLeft, yLeft, radiusLeft, paintRight);
    }

    /**
     * Failed fade: the default icon fades in as the active-colored balls fade out, over the
     * default background.
     */
    private void drawFailedState(Canvas canvas) {
        drawBackgroundCircle(canvas, defaultBgColor);
        drawIcon(canvas, defaultIconRes, iconAlpha);
        drawSpinBalls(canvas, activeLoadingColor, 0xff - iconAlpha);
    }

    /**
     * Success fade: the background moves toward the active color while the active icon fades in
     * over the balls.
     */
    private void drawSuccessState(Canvas canvas) {
        drawBackgroundCircle(canvas, currentBgColor);
        drawIcon(canvas, activeIconRes, iconAlpha);
        drawSpinBalls(canvas, activeLoadingColor, 0xff - iconAlpha);
    }

    private void drawConnectedState(Canvas canvas) {
        drawBackgroundCircle(canvas, activeBgColor);
        drawIcon(canvas, activeIconRes, 255);
    }

    private void drawConnectingState(Canvas canvas) {
        drawBackgroundCircle(canvas, defaultBgColor);
        drawSpinBalls(canvas, activeLoadingColor, 0xff);
    }

    /**
     * First disconnect step: the active icon and background fade out while balls in the default
     * loading color fade in.
     */
    private void drawDisconnectingState(Canvas canvas) {
        drawBackgroundCircle(canvas, currentBgColor);
        drawIcon(canvas, activeIconRes, iconAlpha);
        drawSpinBalls(canvas, defaultLoadingColor, (0xff - iconAlpha));
    }

    /**
     * Last disconnect step: the default icon fades in while growing about the view centre; save
     * and restore keep the scale off the background and balls.
     */
    private void drawDisconnectedFadeState(Canvas canvas) {
        drawBackgroundCircle(canvas, defaultBgColor);
        canvas.save();
        canvas.scale(iconScale, iconScale, viewWidth / 2.0f, viewHeight / 2.0f);
        drawIcon(canvas, defaultIconRes, iconAlpha);
        canvas.restore();
        drawSpinBalls(canvas, defaultLoadingColor, (0xff - iconAlpha));
    }

    private void drawDisconnectedState(Canvas canvas) {
        drawBackgroundCircle(canvas, defaultBgColor);
        drawIcon(canvas, defaultIconRes, 255);
    }

    private void drawDisconnectingLoopState(Canvas canvas) {
        drawBackgroundCircle(canvas, defaultBgColor);
        drawSpinBalls(canvas, defaultLoadingColor, 0xff);
    }

    /**
     * Loads the drawable on every draw, rasterises it into a fresh iconWidth by iconHeight bitmap,
     * stretched to that box, and draws it centred with the given alpha. A null drawable is logged
     * and no icon is drawn.
     */
    private void drawIcon(Canvas canvas, @DrawableRes int drawableRes, int alpha) {
        Drawable vectorDrawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vectorDrawable = getContext().getDrawable(drawableRes);
        } else {
            vectorDrawable = getContext().getResources().getDrawable(drawableRes);
        }
        if (vectorDrawable == null) {
            LogUtils.i(TAG, "drawIcon: vectorDrawable is null");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas sizeChangedCanvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, iconWidth, iconHeight);
        vectorDrawable.draw(sizeChangedCanvas);
        paintIcon.setAlpha(alpha);
        canvas.drawBitmap(bitmap, (viewWidth - iconWidth) / 2.0f, (viewHeight - iconHeight) / 2.0f, paintIcon);
    }

    /**
     * Start-connect fade: the default icon fades out as active-colored balls fade in, at whatever
     * angle the last sweep left, since no loop runs in this state.
     */
    private void drawStartConnectState(Canvas canvas) {
        drawBackgroundCircle(canvas, defaultBgColor);
        drawIcon(canvas, defaultIconRes, iconAlpha);
        drawSpinBalls(canvas, activeLoadingColor, (0xff - iconAlpha));
    }

    private void initPaints() {
        paintRight.setAntiAlias(true);
        paintLeft.setAntiAlias(true);
        paintIcon.setAntiAlias(true);
        paintIcon.setStyle(Paint.Style.FILL);
    }

    /**
     * Setters only store values; they show at the next redraw.
     */
    public void setBgColors(int bgColorActivated, int bgColorDefault) {
        activeBgColor = bgColorActivated;
        defaultBgColor = bgColorDefault;
    }

    public void setIconResIds(int iconResActivated, int iconResDefault) {
        activeIconRes = iconResActivated;
        defaultIconRes = iconResDefault;
    }

    public void setLoadingColors(int colorActivated, int colorDefault) {
        activeLoadingColor = colorActivated;
        defaultLoadingColor = colorDefault;
    }

    /**
     * Jumps to the final state with no animation; invalidate is needed because no animator is left
     * to trigger a redraw.
     */
    public void showConnected() {
        LogUtils.d(TAG, "showConnected");
        cancelAllAnimators();
        state = STATE_CONNECTED;
        invalidate();
    }

    /**
     * Unlike the other show methods this one starts the ball loop, whose update listener drives
     * the redraws.
     */
    public void showConnecting() {
        LogUtils.d(TAG, "showConnecting");
        cancelAllAnimators();
        state = STATE_CONNECTING;
        loopConnecting();
    }

    public void showDisconnected() {
        LogUtils.d(TAG, "showDisconnected");
        cancelAllAnimators();
        state = STATE_DISCONNECTED;
        invalidate();
    }

    /**
     * Fades the icon out over boundaryAnimDuration, then the end listener enters the connecting
     * loop.
     */
    public void startConnect() {
        LogUtils.d(TAG, "startConnect");
        cancelAllAnimators();
        state = STATE_START_CONNECT;
        startIconAlphaAnim(255, 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showConnecting();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Fades the default icon back in over the active balls, then settles on disconnected.
     */
    public void connectFailed() {
        LogUtils.d(TAG, "connectFailed");
        cancelAllAnimators();
        state = STATE_FAILED;
        startIconAlphaAnim(0, 255, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDisconnected();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Color and alpha animators run together with equal durations; only the alpha one invalidates,
     * so its frames also repaint the color change.
     */
    public void connectSuccess() {
        LogUtils.d(TAG, "connectSuccess");
        cancelAllAnimators();
        state = STATE_SUCCESS;
        startBgColorAnim(defaultBgColor, activeBgColor);
        startIconAlphaAnim(0, 255, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showConnected();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Chain with default durations: 250 ms fade-out of icon and background, an 800 ms ball sweep,
     * a 250 ms scaled fade-in, then showDisconnected and onDisconnected, about 1.3 s in all.
     */
    public void disconnect(Runnable onDisconnected) {
        LogUtils.d(TAG, "disconnect");
        cancelAllAnimators();
        state = STATE_DISCONNECTING;
        startBgColorAnim(activeBgColor, defaultBgColor);
        startIconAlphaAnim(255, 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startDisconnectingAnim(onDisconnected);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending an animator fires its end listener, which can start the next animator in a chain,
        // so this repeats until none of the four is running.
        do {
            cancelAllAnimators();
        } while (isAnimatorRunning(loopAnimator) || isAnimatorRunning(iconAlphaAnimator)
                || isAnimatorRunning(iconScaleAnimator) || isAnimatorRunning(bgColorAnimator));
    }

    private static boolean isAnimatorRunning(ValueAnimator valueAnimator) {
        return null != valueAnimator && valueAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            case STATE_DISCONNECTED:
                drawDisconnectedState(canvas);
                break;
            case STATE_START_CONNECT:
                drawStartConnectState(canvas);
                break;
            case STATE_CONNECTING:
                drawConnectingState(canvas);
                break;
            case STATE_SUCCESS:
                drawSuccessState(canvas);
                break;
            case STATE_FAILED:
                drawFailedState(canvas);
                break;
            case STATE_CONNECTED:
                drawConnectedState(canvas);
                break;
            case STATE_DISCONNECTING:
                drawDisconnectingState(canvas);
                break;
            case STATE_DISCONNECTING_LOOP:
                drawDisconnectingLoopState(canvas);
                break;
            case STATE_DISCONNECTED_FADE:
                drawDisconnectedFadeState(canvas);
                break;
            // Any other state value draws nothing.
            default:
                // do nothing
                break;
        }
    }

    /**
     * The circle fills the shorter side, ball radius is a fifth of it and spin radius two balls: a
     * 120x100 view gives outerRadius 50, ballRadius 10, spinRadius 20, so at rest the balls span
     * 60 px across the centre.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        LogUtils.d(TAG, "width = " + viewWidth + ", height = " + viewHeight);
        int minDim = Math.min(viewWidth, viewHeight);
        outerRadius = minDim / 2;
        ballRadius = outerRadius / 5.0f;
        LogUtils.d(TAG, "mRadiusInitBall = " + ballRadius);
        spinRadius = 2 * ballRadius;
        LogUtils.d(TAG, "mRadiusSpin = " + spinRadius);
    }

    public void setBoundaryAnimDuration(long duration) {
        boundaryAnimDuration = duration;
    }

    public void setLoopAnimDuration(long duration) {
        loopAnimDuration = duration;
    }

    private void loopConnecting() {
        LogUtils.d(TAG, "loopConnecting");
        // repeatCount 2 gives three sweeps; with no listener the view stays in STATE_CONNECTING
        // with the balls at 180 degrees afterwards.
        startLoopAnim(2, loopAnimDuration, null);
    }

    private void startDisconnectingAnim(Runnable onDisconnected) {
        LogUtils.d(TAG, "showDisConnecting");
        state = STATE_DISCONNECTING_LOOP;
        // Sweeps once (repeatCount 0), then hands over to the fade-in step.
        startLoopAnim(0, disConnectingDuration, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startDisconnectedAnim(onDisconnected);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    private void cancelAnimator(ValueAnimator valueAnimator) {
        if (null != valueAnimator && valueAnimator.isRunning()) {
            // end() jumps the animator to its final value and notifies end listeners, so ending a
            // chained animation starts its next step.
            valueAnimator.end();
        }
    }

    private void cancelAllAnimators() {
        cancelAnimator(loopAnimator);
        cancelAnimator(iconAlphaAnimator);
        cancelAnimator(iconScaleAnimator);
        cancelAnimator(bgColorAnimator);
    }

    private void startBgColorAnim(int startColor, int endColor) {
        LogUtils.d(TAG, "bgColorAnim");
        // ofArgb interpolates each color channel; this update listener does not invalidate, so
        // redraws come from the alpha animator started alongside it.
        bgColorAnimator = ValueAnimator.ofArgb(startColor, endColor);
        bgColorAnimator.addUpdateListener((ValueAnimator animation) -> {
            currentBgColor = (int) animation.getAnimatedValue();
            LogUtils.d(TAG, "connectSuccAnim-mBgColor = " + currentBgColor);
        });
        bgColorAnimator.setDuration(boundaryAnimDuration);
        bgColorAnimator.start();
    }

    private void cancelLoopAnim() {
        if (null != loopAnimator && loopAnimator.isRunning()) {
            // Update listeners are removed first so the old animator writes no further angles.
            loopAnimator.removeAllUpdateListeners();
            loopAnimator.cancel();
        }
    }

    private void startLoopAnim(int repeatTimes, long duration, Animator.AnimatorListener listener) {
        LogUtils.d(TAG, "loopAnim");
        cancelLoopAnim();
        // Half a turn suffices: the two balls are symmetric, so 180 degrees looks like 0 with the
        // balls exchanged, and RESTART makes the repeats seamless.
        loopAnimator = ValueAnimator.ofInt(0, 180);
        loopAnimator.addUpdateListener(animation -> {
            angularSpin = (int) animation.getAnimatedValue();
            LogUtils.d(TAG, "loopAnim-mAngularSpin = " + angularSpin);
            invalidate();
        });
        loopAnimator.setDuration(duration);
        loopAnimator.setRepeatCount(repeatTimes);
        loopAnimator.setRepeatMode(ValueAnimator.RESTART);
        if (listener != null) {
            loopAnimator.addListener(listener);
        }
        loopAnimator.start();
    }

    private void startDisconnectedAnim(Runnable onDisconnected) {
        LogUtils.d(TAG, "showDisConnecting");
        state = STATE_DISCONNECTED_FADE;
        // Alpha and scale run together for the same duration; the end listener sits on the alpha
        // animator only, so the callback fires when the alpha fade ends.
        startIconAlphaAnim(0, 255, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDisconnected();
                if (onDisconnected != null) {
                    onDisconnected.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        startIconScaleAnim(0.8f, 1.0f);
    }

    private void startIconAlphaAnim(int from, int to, Animator.AnimatorListener listener) {
        LogUtils.d(TAG, "iconAlphaAnim:" + from + "->" + to);
        iconAlphaAnimator = ValueAnimator.ofInt(from, to);
        // Every alpha frame invalidates, which also repaints the ball and background changes of
        // the crossfading states.
        iconAlphaAnimator.addUpdateListener((ValueAnimator animation) -> {
            iconAlpha = (int) animation.getAnimatedValue();
            LogUtils.d(TAG, "connectSuccAnim-mIconAlpha = " + iconAlpha);
            invalidate();
        });
        if (listener != null) {
            iconAlphaAnimator.addListener(listener);
        }
        iconAlphaAnimator.setDuration(boundaryAnimDuration);
        iconAlphaAnimator.start();
    }

    private void startIconScaleAnim(float from, float to) {
        iconScaleAnimator = ValueAnimator.ofFloat(from, to);
        iconScaleAnimator.addUpdateListener((ValueAnimator animation) -> {
            iconScale = (float) animation.getAnimatedValue();
            LogUtils.d(TAG, "iconScaleAnim-mIconScale = " + iconScale);
            invalidate();
        });
        iconScaleAnimator.setDuration(boundaryAnimDuration);
        iconScaleAnimator.start();
    }
}
