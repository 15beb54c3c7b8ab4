/*
 * Draws a radar of concentric filled circles centred in the view and animates them as device
 * counts and the connection state change. updateCircleCountDetailed chooses between a one-circle
 * and a two-circle layout and, when connected, starts a transition animation. updateConnection
 * starts a scan loop while connecting and stops it for any other state. DeviceViewAnimator drives
 * each animation through RadarListener callbacks, which write radius and alpha fields and
 * invalidate, and onDraw reads those fields. mAnimating gates the flow: no new transition or scan
 * starts while it is set, and stopAnim clears it when an animation ends.
 */
package com.huawei.audiogenesis.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.ui.widget.animation.DeviceViewAnimator;
import com.huawei.audiogenesis.ui.widget.animation.RadarListener;
import com.huawei.audiogenesis.ui.widget.callback.AnimationCallback;
import com.huawei.audiogenesis.ui.widget.status.AlphaUtils;
import com.huawei.audiogenesis.ui.widget.status.ConnectionState;
import com.huawei.audiogenesis.utils.ScreenUtils;

public class DeviceRadarView extends View {
    private static final String TAG = "DeviceRadarView";
    /**
     * These values pick the transition that startAnim plays; UNSET means the circle count did not
     * change.
     */
    private static final int UNSET_ANIM_TYPE = -1;
    private static final int ONECIRCLE_ANIM_TYPE = 1;
    private static final int TWOCIRCLE_ANIM_TYPE = 2;
    private static final int DEFAULT_ALPHA_MAX = 255;
    /**
     * Number of expanding rings drawn in each scanning round, and the length of both ring arrays.
     */
    private static final int CIRCLE_COUNT = 3;
    private static final float FLOAT_NUM_FIVE = 5.0f;
    private static final float FLOAT_NUM_THREE = 3.0f;
    private static final float FLOAT_NUM_TWO = 2.0f;

    private Paint mPaint;

    /**
     * Set from the start of any animation until stopAnim; while set, drawing uses the animated
     * radius and alpha fields instead of the resting radii.
     */
    private boolean mAnimating;

    /**
     * The extra circle is drawn only while both this and mAnimating are set.
     */
    private boolean mVirtualVisible;

    /**
     * Whether the resting layout shows a single circle; set by updateCircleCountDetailed and read
     * when drawing and when a scan ends.
     */
    private boolean mOneCircle;

    private int mAnimType = UNSET_ANIM_TYPE;

    /**
     * Resting radii, computed once in the constructor; each animated radius is one of these
     * multiplied by the animator's progress value.
     */
    private float mInnerCircleRadius;

    private float mOuterCircleRadius;

    /**
     * Current animated radii, written by the listeners and used for drawing only while mAnimating
     * is set.
     */
    private float mInnerRadius;

    private float mOuterRadius;

    private float mVirtualRadius;

    /**
     * Current animated alphas, stored as fractions and turned into colours by applyAlpha.
     */
    private float mInnerAlpha;

    private float mOuterAlpha;

    private float mVirtualAlpha;

    private AnimationCallback mConnScanListener;

    /**
     * mScanning means a scan was requested; mScanAnimating means the ring loop is running, and
     * then drawRadar draws only the rings and the extra circle.
     */
    private boolean mScanning;

    private boolean mScanAnimating;

    /**
     * Rounds of the ring loop started since startScanAnim; the loop stops itself after the sixth.
     */
    private int mScanCount;
    /**
     * Alpha and radius for each ring, indexed by ring and written by the listeners from
     * createRingListener.
     */
    private float[] mScanRingAlphas = new float[CIRCLE_COUNT];
    private float[] mScanRingRadius = new float[CIRCLE_COUNT];

    private ConnectionState mConnectionState;

    public DeviceRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: a 1080-pixel-wide screen gives an inner radius of 540 and an outer radius of
        // 540 * 5 / 3 = 900; a pad or fold screen 2400 pixels high gives 600 and 1000 instead.
        mInnerCircleRadius = ScreenUtils.getScreenWidth(context) / FLOAT_NUM_TWO;
        if (DensityUtils.isPadOrFoldScreen(getContext())) {
            mInnerCircleRadius = ScreenUtils.getScreenHeight(context) / FLOAT_NUM_TWO
                    / FLOAT_NUM_TWO;
        }
        mOuterCircleRadius = mInnerCircleRadius * FLOAT_NUM_FIVE / FLOAT_NUM_THREE;
        initPaint();
    }

    private void initPaint() {
        // All draw calls share this one Paint, and each sets its own shader and colour before
        // drawing.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.BLACK);
    }

    private boolean isConnected() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    /**
     * Plays a one-shot transition chosen by mAnimType, and stopAnim runs when it ends. The call is
     * ignored while another transition or the scan loop holds mAnimating.
     */
    private void startAnim() {
        if (mAnimating) {
            LogUtils.e(TAG, "startAnim -> is running!!");
            return;
        }
        LogUtils.i(TAG, "startAnim mAnimType = " + mAnimType);
        mAnimating = true;
        mVirtualVisible = false;
        mOuterRadius = mOuterCircleRadius;
        mInnerAlpha = AlphaUtils.getPrimaryAlpha();

        RadarListener outerCircleListener = getOuterListener();
        RadarListener innerCircleListener = getInnerListener();
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopAnim();
            }
        };
        if (mAnimType == TWOCIRCLE_ANIM_TYPE) {
            mOuterAlpha = AlphaUtils.getSecondaryAlpha();
            DeviceViewAnimator.animateRadar2To1(innerCircleListener, outerCircleListener,
                    adapter);
        } else if (mAnimType == ONECIRCLE_ANIM_TYPE) {
            // Going from one circle to two, the outer circle starts fully transparent.
            mOuterAlpha = 0;
            DeviceViewAnimator.animateRadar1To2(innerCircleListener, outerCircleListener,
                    adapter);
        } else {
            // When the count did not change, the extra circle is shown as well, starting at the
            // inner resting radius.
            mVirtualVisible = true;
            mVirtualRadius = mInnerCircleRadius;
            mOuterAlpha = AlphaUtils.getSecondaryAlpha();
            mInnerAlpha = AlphaUtils.getPrimaryAlpha();
            DeviceViewAnimator.animateRadarComm(innerCircleListener, outerCircleListener,
                    getVirtualListener(), adapter);
        }
    }

    /**
     * Entry point of the scan loop; further CONNECTING updates do not restart a loop that is
     * already running.
     */
    private void startScan() {
        if (mScanning) {
            LogUtils.e(TAG, "startScan -> is scanning!!");
            return;
        }
        LogUtils.i(TAG, "startScan");
        mScanning = true;
        startScanAnim();
    }

    private void startScanAnim() {
        // A running transition blocks the scan; mScanning is cleared so that a later stopScan only
        // reports onScanStop.
        if (mAnimating) {
            LogUtils.e(TAG, "startScanAnim -> is animating!!");
            mScanning = false;
            return;
        }
        LogUtils.i(TAG, "startScanAnim");
        mScanCount = 0;
        mAnimating = true;
        mVirtualVisible = true;
        mVirtualRadius = mInnerCircleRadius;
        // The extra circle starts fully transparent, and the opening sequence then changes its
        // alpha.
        mVirtualAlpha = 0;
        mOuterAlpha = AlphaUtils.getSecondaryAlpha();
        mInnerAlpha = AlphaUtils.getPrimaryAlpha();
        if (mConnScanListener != null) {
            mConnScanListener.onScanStart();
        }
        DeviceViewAnimator.animateRadarSequence(getInnerListener(), getOuterListener(), getVirtualListener(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The ring loop starts only if no stop came in while the opening sequence
                        // was playing.
                        if (mScanning) {
                            startScanningAnim();
                        }
                    }
                });
    }

    /**
     * Plays one round of the three expanding rings. When the round ends it either starts the next
     * round or stops. Each round reports onScanningStart when it begins and onScanRoundEnd when it
     * ends.
     */
    private void startScanningAnim() {
        if (!mScanning) {
            LogUtils.e(TAG, "startScanningAnim -> is not scanning!!");
            return;
        }
        LogUtils.i(TAG, "startScanningAnim");
        mScanCount++;
        mAnimating = true;
        mScanAnimating = true;
        if (mConnScanListener != null) {
            mConnScanListener.onScanningStart();
        }
        // Each ring gets its own listener, so each writes only its own slot of the ring arrays.
        RadarListener[] listeners = new RadarListener[CIRCLE_COUNT];
        for (int i = 0; i < listeners.length; i++) {
            listeners[i] = createRingListener(i);
        }
        DeviceViewAnimator.animateScanning(listeners, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.i(TAG, "startScanningAnim onAnimationEnd");
                // Without a callback no round can be reported, so scanning stops at the end of the
                // first round.
                if (mConnScanListener == null) {
                    LogUtils.e(TAG, "startScanningAnim mConnScanListener is null!");
                    stopScan();
                    return;
                }
                // mScanCount counts started rounds: rounds 1 to 5 each start another round, and
                // the end of round 6 reports onScanTimeout and stops the scan.
                mConnScanListener.onScanRoundEnd();
                // 扫描次数达到上限时主动停止
                if (mScanCount >= 6) {
                    LogUtils.e(TAG, "startScanningAnim Scan for too long, actively stopped!");
                    if (mConnScanListener != null) {
                        mConnScanListener.onScanTimeout();
                    }
                    if (mScanning) {
                        stopScan();
                    }
                    return;
                }
                // A stopScan that arrived during the round has already cleared mScanning, so no
                // new round starts.
                if (mScanning) {
                    startScanningAnim();
                }
            }
        });
    }

    /**
     * Final step of every animation path: it clears the animation flags and redraws the resting
     * layout.
     */
    private void stopAnim() {
        if (!mAnimating) {
            LogUtils.e(TAG, "stopAnim is running!!");
            return;
        }
        LogUtils.i(TAG, "stopAnim");
        mAnimating = false;
        mVirtualVisible = false;
        invalidate();
    }

    /**
     * Runs for every state other than CONNECTING; when no scan is running it still reports
     * onScanStop, so the callback sees a stop either way.
     */
    private void stopScan() {
        if (!mScanning) {
            LogUtils.e(TAG, "stopScan -> is not scanning!!");
            if (mConnScanListener != null) {
                mConnScanListener.onScanStop();
            }
            return;
        }
        LogUtils.i(TAG, "stopScan");
        mScanning = false;
        stopScanAnim();
    }

    /**
     * 停止扫描动画, 按 mOneCircle 恢复界面
     */
    private void stopScanAnim() {
        if (mScanning) {
            LogUtils.e(TAG, "stopScanAnim -> is scanning!!");
            return;
        }
        LogUtils.i(TAG, "stopScanAnim");
        mScanAnimating = false;
        // mAnimating is set again so the closing transition draws with animated values; stopAnim
        // clears it when the transition ends. onScanStop is reported at the start and
        // onScanStopEnd at the finish.
        mAnimating = true;
        mVirtualVisible = false;
        mVirtualRadius = mInnerCircleRadius;
        mOuterAlpha = AlphaUtils.getSecondaryAlpha();
        if (mConnScanListener != null) {
            mConnScanListener.onScanStop();
        }
        DeviceViewAnimator.animateRadarTransition(getInnerListener(), getOuterListener(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtils.i(TAG, "stopScanAnim onAnimationEnd");
                        if (mConnScanListener != null) {
                            mConnScanListener.onScanStopEnd();
                        }
                        stopAnim();
                    }
                }, mOneCircle);
    }

    /**
     * Example: with an inner resting radius of 540, a progress value of 0.5 on ring 2 sets
     * mScanRingRadius[2] to 270.
     */
    private RadarListener createRingListener(final int index) {
        return new RadarListener() {
            @Override
            public void onOuterProgress(float value) {
                mScanRingRadius[index] = mInnerCircleRadius * value;
                invalidate();
            }

            @Override
            public void onInnerProgress(float value) {
                mScanRingAlphas[index] = value;
                invalidate();
            }
        };
    }

    /**
     * Example: a view 1080 by 800 pixels has its centre at (540, 400).
     */
    private PointF getCenterPoint() {
        PointF pointF = new PointF();
        pointF.x = getWidth() / FLOAT_NUM_TWO;
        pointF.y = getHeight() / FLOAT_NUM_TWO;
        return pointF;
    }

    /**
     * The circle listeners share one pattern: onOuterProgress scales a resting radius by the
     * value, onInnerProgress stores the value as an alpha, and each then invalidates.
     */
    private RadarListener getInnerListener() {
        return new RadarListener() {
            @Override
            public void onOuterProgress(float value) {
                mInnerRadius = mInnerCircleRadius * value;
                invalidate();
            }

            @Override
            public void onInnerProgress(float value) {
                mInnerAlpha = value;
                invalidate();
            }
        };
    }

    /**
     * The outer circle's radius is scaled from the outer resting radius, not the inner one.
     */
    private RadarListener getOuterListener() {
        return new RadarListener() {
            @Override
            public void onOuterProgress(float value) {
                mOuterRadius = mOuterCircleRadius * value;
                invalidate();
            }

            @Override
            public void onInnerProgress(float value) {
                mOuterAlpha = value;
                invalidate();
            }
        };
    }

    /**
     * The extra circle is scaled from the inner resting radius.
     */
    private RadarListener getVirtualListener() {
        return new RadarListener() {
            @Override
            public void onOuterProgress(float value) {
                mVirtualRadius = mInnerCircleRadius * value;
                invalidate();
            }

            @Override
            public void onInnerProgress(float value) {
                mVirtualAlpha = value;
                invalidate();
            }
        };
    }

    private void drawRadar(Canvas canvas) {
        PointF pointF = getCenterPoint();
        // Gradient start colour for the inner circle, the rings and the extra circle.
        int circleColor = getResources().getColor(R.color.device_radar_circle_color);

        // During the ring loop only the rings and the extra circle are drawn; the inner and outer
        // circles are hidden.
        if (mScanAnimating) {
            for (int i = 0; i < mScanRingAlphas.length; i++) {
                drawScanRing(canvas, pointF, circleColor, i);
            }
            drawVirtualCircle(canvas, pointF, circleColor);
            return;
        }

        // 当没有进入动画时，不需要动画效果
        float outerRadius = mAnimating ? mOuterRadius : mOuterCircleRadius;
        float innerRadius = mAnimating ? mInnerRadius : mInnerCircleRadius;
        // The outer circle is drawn first, so the extra circle sits above it and the inner circle
        // paints over both.
        drawOuterCircle(canvas, pointF, outerRadius);
        drawVirtualCircle(canvas, pointF, circleColor);
        drawInnerCircle(canvas, pointF, circleColor, outerRadius, innerRadius);
    }

    private void drawInnerCircle(Canvas canvas, PointF pointF, int circleColor,
                                 float outerRadius, float innerRadius) {
        int innerCircleColor = getResources().getColor(R.color.device_radar_inner_circle_color);
        if (mAnimating) {
            // 动画中按当前透明度调整内圆颜色
            innerCircleColor = applyAlpha(innerCircleColor, mInnerAlpha);
        }

        // 单圈且未扫描时按外圆半径绘制
        float radius = outerRadius;
        // At rest with mOneCircle set and no scan, the single circle therefore fills the outer
        // resting radius, 900 in the 1080-pixel example, and drawOuterCircle draws nothing.
        if (!mOneCircle || mScanning) {
            radius = innerRadius;
        }
        // While animating, the animated inner radius overrides both choices above.
        if (mAnimating) {
            radius = mInnerRadius;
        }
        mPaint.setShader(createGradient(pointF, radius, circleColor, innerCircleColor));
        mPaint.setColor(innerCircleColor);
        canvas.drawCircle(pointF.x, pointF.y, radius, mPaint);
    }

    // 画外圆, 单圈且不在动画中时不画
    private void drawOuterCircle(Canvas canvas, PointF pointF, float outerRadius) {
        if (!mAnimating && mOneCircle) {
            return;
        }
        int startColor = getResources().getColor(R.color.device_radar_outer_start_color);
        int endColor = getResources().getColor(R.color.device_radar_outer_end_color);
        if (mAnimating) {
            // 动画中按当前透明度调整外圆颜色
            endColor = applyAlpha(endColor, mOuterAlpha);
        }
        mPaint.setShader(createGradient(pointF, outerRadius, startColor, endColor));
        mPaint.setColor(endColor);
        float radius = mAnimating ? mOuterRadius : outerRadius;
        canvas.drawCircle(pointF.x, pointF.y, radius, mPaint);
    }

    /**
     * A ring uses the inner circle's colour, faded by that ring's own alpha.
     */
    private void drawScanRing(Canvas canvas, PointF pointF, int circleColor, int index) {
        float ringAlpha = mScanRingAlphas[index];
        float ringRadius = mScanRingRadius[index];

        int innerCircleColor = getResources().getColor(R.color.device_radar_inner_circle_color);
        innerCircleColor = applyAlpha(innerCircleColor, ringAlpha);
        mPaint.setShader(createGradient(pointF, ringRadius, circleColor, innerCircleColor));
        mPaint.setColor(innerCircleColor);
        canvas.drawCircle(pointF.x, pointF.y, ringRadius, mPaint);
    }

    private void drawVirtualCircle(Canvas canvas, PointF pointF, int circleColor) {
        if (!mVirtualVisible || !mAnimating) {
            return;
        }
        int innerCircleColor = getResources().getColor(R.color.device_radar_inner_circle_color);
        innerCircleColor = applyAlpha(innerCircleColor, mVirtualAlpha);
        float radius = mVirtualRadius;
        mPaint.setShader(createGradient(pointF, radius, circleColor, innerCircleColor));
        mPaint.setColor(innerCircleColor);
        canvas.drawCircle(pointF.x, pointF.y, radius, mPaint);
    }

    /**
     * Rebuilds the colour as an #AARRGGBB string, with the given alpha replacing the colour's own
     * alpha. Example: alpha 0.5 gives (int) 127.5 = 127, which is hex 7f, and a green of 5 is
     * padded to 05. alpha is expected to lie between 0 and 1, so the product fits in two hex
     * digits.
     */
    private int applyAlpha(int color, float alpha) {
        String hexAlpha = Integer.toHexString((int) (alpha * DEFAULT_ALPHA_MAX));
        String hexRed = Integer.toHexString(Color.red(color));
        String hexGreen = Integer.toHexString(Color.green(color));
        String hexBlue = Integer.toHexString(Color.blue(color));
        return Color.parseColor("#" + padHex(hexAlpha) + padHex(hexRed) + padHex(hexGreen)
                + padHex(hexBlue));
    }

    /**
     * Pads a hex component to two digits: an empty string becomes 00, and a single digit gets a
     * leading zero, as 5 becomes 05.
     */
    private String padHex(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "00";
        }
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * The start colour sits at the centre and the end colour at the radius; CLAMP extends the end
     * colour beyond it.
     */
    private RadialGradient createGradient(PointF centerPoint, float radius, int startColor,
                                          int endColor) {
        return new RadialGradient(
                centerPoint.x,
                centerPoint.y,
                radius,
                startColor,
                endColor,
                Shader.TileMode.CLAMP);
    }

    /**
     * 更新外圈圆环
     *
     * @param count     设备总数量
     * @param conCount  连接设备数量
     * @param isRefresh 是否是初始化刷新
     */
    public void updateCircleCount(int count, int conCount, boolean isRefresh) {
        // -1 selects the connection-driven path in updateCircleCountDetailed.
        updateCircleCountDetailed(count, conCount, isRefresh, -1);
    }

    /**
     * @param count             设备总数量
     * @param conCount          连接设备数量
     * @param isRefresh         是否是初始化刷新
     * @param disConCircleIndex 未连接视图数量, 为 -1 时按连接状态刷新
     */
    public void updateCircleCountDetailed(int count, int conCount, boolean isRefresh,
                                          int disConCircleIndex) {
        LogUtils.i(
                TAG,
                "updateCircleCount isInit = "
                        + isRefresh
                        + ",totalCount = "
                        + count
                        + ",connectedCount = "
                        + conCount
                        + ",unConnectedViewsCount = "
                        + disConCircleIndex);
        boolean historyOneCircle = mOneCircle;
        // One circle when there is one device, when every device is connected, or when there are
        // at most two devices and none is connected, since && binds tighter than ||. Examples: 3
        // devices with 1 connected give two circles; 2 with 0 connected give one; 0 with 0 give
        // one.
        mOneCircle = count == 1
                || count == conCount
                || count <= 2
                && conCount == 0;
        LogUtils.i(TAG, "updateCircleCount isShowOneCircle = " + mOneCircle);
        // An initial refresh snaps straight to the resting layout without animating.
        if (isRefresh) {
            LogUtils.i(TAG, "updateCircleCount has init !");
            stopAnim();
            invalidate();
        } else {
            if (disConCircleIndex == -1) {
                // 设备连接
                if (!isConnected()) {
                    // mOneCircle is already updated at this point, so the new layout appears at
                    // the next redraw without any animation.
                    LogUtils.i(TAG, "updateCircleCount has disconnected !");
                    return;
                }
                // Compares the old and the new layout to choose the 1-to-2, 2-to-1 or common
                // animation.
                mAnimType = UNSET_ANIM_TYPE;
                if (historyOneCircle != mOneCircle) {
                    if (historyOneCircle) {
                        // 如果本来只有一个圈, 变成了两个圈
                        mAnimType = ONECIRCLE_ANIM_TYPE;
                    } else {
                        // 如果本来有两个圈, 变成了一个圈
                        mAnimType = TWOCIRCLE_ANIM_TYPE;
                    }
                }
                startAnim();
            } else {
                // For two disconnected devices the formula gives one circle; a positive
                // disConCircleIndex overrides this to two circles and redraws without animating.
                if (count == 2 && conCount == 0
                        && disConCircleIndex > 0) {
                    LogUtils.i(TAG, "updateCircleCount working with circle rare scenes!");
                    mOneCircle = false;
                    invalidate();
                }
            }
        }
    }

    public float getInnerCircleRadius() {
        return mInnerCircleRadius;
    }

    public float getOuterCircleRadius() {
        return mOuterCircleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRadar(canvas);
        canvas.save();
        canvas.restore();
    }

    /**
     * Only stores the state, which isConnected reads in updateCircleCountDetailed.
     */
    public void setConnectionState(ConnectionState state) {
        mConnectionState = state;
    }

    /**
     * 更新设备连接状态
     *
     * @param state    {@link ConnectionState} 设备连接状态
     * @param listener 扫描动画状态监听
     */
    public void updateConnection(ConnectionState state, AnimationCallback listener) {
        // The callback is replaced on every call, even by null, and a null callback makes a
        // running ring loop stop at the end of its current round.
        setConnectionState(state);
        mConnScanListener = listener;
        if (state == ConnectionState.CONNECTING) {
            startScan();
        } else {
            stopScan();
        }
    }
}
