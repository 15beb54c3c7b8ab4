/*
 * Draws a radar animation: four concentric background circles whose radius and alpha shift over a
 * 200-frame cycle, plus a sweep-gradient disk that rotates 2 degrees per tick. startScan builds
 * the shader once, then posts a runnable that rotates the matrix, invalidates and reposts itself
 * every 20 ms. stopScan(callback) lets the sweep run on until the angle reaches 270, then calls
 * the callback. stopScan() cancels the pending tick at once. Each onDraw advances the frame
 * counter that drives the background cycle.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;

/**
 * Radar scanning animation view.
 *
 */

public class RadarImageView extends View {
    /**
     * StopScanCallback.
     */
    public interface StopScanCallback {
        /**
         * after stop scanning interface callback
         */
        void onStop();
    }

    /**
     * Radius fractions of mCircleCenter, outermost first; index 0 is also the radius of the
     * rotating scan disk.
     */
    private static final float[] CIRCLE_RADIUS_PARAMS = {1.0f, 0.7f, 0.4f, 0.1f};

    /**
     * One {start, end} alpha pair per circle, in the same order as CIRCLE_RADIUS_PARAMS,
     * interpolated across RADAR_FRAME_NUMBER frames and passed to Paint.setAlpha.
     */
    private static final float[][] NORMAL_MODE_CIRCLE_ALPHA_PARAMS = {
            {51 / 10.0f, 51 / 10.0f}, {51 / 10.0f, 0.5f}, {102 / 10.0f, 51 / 10.0f}, {255 / 100.0f, 102 / 10.0f}
    };

    /**
     * Used instead of the normal table when UiModeManager reports MODE_NIGHT_YES.
     */
    private static final float[][] DARK_MODE_CIRCLE_ALPHA_PARAMS = {
            {152 / 10.0f, 152 / 10.0f},
            {102 / 10.0f, 15 / 10.0f},
            {204 / 10.0f, 102 / 10.0f},
            {52 / 10.0f, 102 / 10.0f}
    };

    protected int[] colors;

    /**
     * Stops paired one-to-one with colors for the SweepGradient: the two zero colors cover 0 to
     * 0.95, then the ramp runs from the start color to the end color over the last 5 percent of
     * the sweep.
     */
    protected float[] positions = {0.0f, 0.95f, 0.95f, 1.0f};

    /**
     * Default radius in dp, used when startScan receives a non-positive value.
     */
    protected int radarRadius = 126;

    private static final int CIRCLE_INVALID_ALPHA = 0;

    private static final int CIRCLE_RADIUS_PARAMS_MIN_LENGTH = 0;

    private static final int RADAR_BIG_CIRCLE_INDEX = 0;

    private static final int LAST_OFFSET = 1;

    /**
     * A stop request completes only when the angle equals this exactly; steps of 2 from 0 reach
     * 270 after 135 ticks.
     */
    private static final int ANGLE_STOP = 270;

    private static final int SCAN_SPEED = 2;

    private static final int ANGLE_CIRCLE = 360;

    private static final int INITIAL_VALUE = 0;

    private static final int SCAN_INTERVAL = 20;

    private static final int START_ALPHA_INDEX = 0;

    private static final int END_ALPHA_INDEX = 1;

    private static final int CIRCLE_ALPHA_PARAM_ROW_VALUE = 4;

    private static final int CIRCLE_ALPHA_PARAM_COLUMN_VALUE = 2;

    /**
     * 20 * 10 = 200 drawn frames per background cycle.
     */
    private static final int RADAR_FRAME_NUMBER = SCAN_INTERVAL * 10;

    /**
     * Pixel value used both as the centre x/y and as the outer radius, so the drawing fills a
     * square of side 2 * mCircleCenter.
     */
    private int mCircleCenter;

    private Shader mRadarShader;

    private Paint mBackgroundPaint;

    private Paint mScanRadarPaint;

    /**
     * init replaces this with a reference to one of the static tables, so writing into it would
     * change that shared table.
     */
    private float[][] mCircleAlphaParams = new float [CIRCLE_ALPHA_PARAM_ROW_VALUE][CIRCLE_ALPHA_PARAM_COLUMN_VALUE];

    /**
     * Kept in 0..358 by the modulo and tracks the rotation accumulated in mScanMatrix.
     */
    private int mScanAngle = INITIAL_VALUE;

    private boolean isScaning;

    private StopScanCallback mStopCallback = null;

    /**
     * Rotation accumulates here, and startScan never resets it, so a restart continues from the
     * current angle.
     */
    private Matrix mScanMatrix = new Matrix();

    /**
     * Advanced once per onDraw and reset to 0 by startScan.
     */
    private int mRadarFrameIndex = INITIAL_VALUE;

    /**
     * A single tick on the UI thread: rotate, request a redraw, then decide whether to schedule
     * the next tick.
     */
    private Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            updateScanAngle();
            RadarImageView.this.invalidate();
            processRadarScan();
        }
    };

    public RadarImageView(Context context) {
        super(context);
        init(context);
    }

    public RadarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Linear interpolation start + (end - start) / 200 * frame. Example with circle 1 in normal
     * mode at frame 100: 5.1 + (-4.6 / 200) * 100 = 2.8. An index outside the table gives 0.
     */
    private float computeCircleAlpha(int circleIndex, int screenCount) {
        float alphaValue = CIRCLE_INVALID_ALPHA;
        if (circleIndex >= CIRCLE_RADIUS_PARAMS_MIN_LENGTH && circleIndex < mCircleAlphaParams.length) {
            alphaValue = mCircleAlphaParams[circleIndex][START_ALPHA_INDEX] + ((mCircleAlphaParams[circleIndex]
                    [END_ALPHA_INDEX] - mCircleAlphaParams[circleIndex][START_ALPHA_INDEX]) / RADAR_FRAME_NUMBER) *
                    screenCount;
        }
        return alphaValue;
    }

    /**
     * Circle 0 stays at full radius. Every other circle grows from its own fraction toward the
     * next larger one. Example with mCircleCenter 300 and index 2 at frame 100: 120 + (210 - 120)
     * / 200 * 100 = 165. The index must lie within CIRCLE_RADIUS_PARAMS.
     */
    private float computeCircleRadius(int index, int screenCount) {
        float radian = mCircleCenter * CIRCLE_RADIUS_PARAMS[index];
        if (index >= CIRCLE_RADIUS_PARAMS_MIN_LENGTH +
                LAST_OFFSET) {
            radian += (mCircleCenter * CIRCLE_RADIUS_PARAMS[index - LAST_OFFSET] - radian) / RADAR_FRAME_NUMBER *
                    screenCount;
        }
        return radian;
    }

    private void drawBackground(Canvas canvas, int screenCount) {
        // The outermost circle is drawn first, so the smaller circles paint over it.
        for (int index = RADAR_BIG_CIRCLE_INDEX; index < CIRCLE_RADIUS_PARAMS.length; index++) {
            mBackgroundPaint.setAlpha(ConvertUtils.floatToInt(computeCircleAlpha(index, screenCount)));
            canvas.drawCircle(mCircleCenter, mCircleCenter, computeCircleRadius(index, screenCount), mBackgroundPaint);
        }
    }

    private void drawRadarScanView(Canvas canvas) {
        float radius = mCircleCenter * CIRCLE_RADIUS_PARAMS[RADAR_BIG_CIRCLE_INDEX];
        mScanRadarPaint.setShader(mRadarShader);
        // Applies the accumulated rotation; onDraw's save/restore keeps it from leaking to later
        // drawing.
        canvas.concat(mScanMatrix);
        canvas.drawCircle(mCircleCenter, mCircleCenter, radius, mScanRadarPaint);
    }

    private void init(Context context) {
        initRadarPara(context);
        initCircleAlpha();
        initRadarPaint();
        initBackgroundPaint(context);
    }

    private void initRadar(int radarRadius) {
        // Only the first startScan sets the size and shader, so a later call with another radius
        // does not resize the radar.
        if (mRadarShader != null) {
            return;
        }
        mCircleCenter = DensityUtils.dipToPx(getContext(), radarRadius);
        mRadarShader = new SweepGradient(mCircleCenter, mCircleCenter, colors, positions);
    }

    /**
     * While scanning, the tick always reposts. After a stop request it keeps reposting until the
     * angle hits 270, then fires the callback once and posts nothing more.
     */
    private void processRadarScan() {
        if (isScaning) {
            postDelayed(mScanRunnable, SCAN_INTERVAL);
        } else {
            if (mScanAngle != ANGLE_STOP) {
                postDelayed(mScanRunnable, SCAN_INTERVAL);
            } else {
                if (mStopCallback != null) {
                    mStopCallback.onStop();
                }
            }
        }
    }

    private void updateScanAngle() {
        mScanAngle = (mScanAngle + SCAN_SPEED) % ANGLE_CIRCLE;
        mScanMatrix.postRotate(SCAN_SPEED, mCircleCenter, mCircleCenter);
    }

    private void updateScanCount() {
        // Wraps from 199 back to 0.
        mRadarFrameIndex = ((++mRadarFrameIndex) % RADAR_FRAME_NUMBER);
    }

    /**
     * initBackgroundPaint
     *
     * @param context paint context.
     */
    protected void initBackgroundPaint(Context context) {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.radar_view_background_black));
    }

    /**
     * initCircleAlpha
     */
    protected void initCircleAlpha() {
        Context context = getContext();
        if (context == null) {
            mCircleAlphaParams = NORMAL_MODE_CIRCLE_ALPHA_PARAMS;
            return;
        }

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getNightMode() ==
                UiModeManager.MODE_NIGHT_YES) {
            mCircleAlphaParams = DARK_MODE_CIRCLE_ALPHA_PARAMS;
        } else {
            mCircleAlphaParams = NORMAL_MODE_CIRCLE_ALPHA_PARAMS;
        }
    }

    /**
     * initRadarPaint
     */
    protected void initRadarPaint() {
        mScanRadarPaint = new Paint();
        mScanRadarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mScanRadarPaint.setAntiAlias(true);
    }

    /**
     * initRadarPara
     *
     * @param context init context.
     */

    protected void initRadarPara(Context context) {
        // The first two colors are 0 (fully transparent), paired with positions 0 and 0.95.
        colors = new int[]{INITIAL_VALUE, INITIAL_VALUE,
            context.getResources().getColor(R.color.add_device_radar_start_color),
            context.getResources().getColor(R.color.add_device_radar_end_color)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        // The counter advances per draw, not per tick, so any extra invalidate also moves the
        // background cycle forward.
        updateScanCount();
        drawBackground(canvas, mRadarFrameIndex);
        // Isolates the matrix concat in drawRadarScanView from the rest of the canvas.
        canvas.save();
        drawRadarScanView(canvas);
        canvas.restore();
    }

    /**
     * start Radar scan View
     */
    public void startScan() {
        startScan(radarRadius);
    }

    /**
     * Stop Radar
     *
     * @param stopCallback called once the scan has stopped.
     */
    public void stopScan(StopScanCallback stopCallback) {
        // The pending tick is not removed, so the sweep continues to 270 before the callback runs.
        // If no tick is running, the callback never fires.
        isScaning = false;
        mStopCallback = stopCallback;

    }

    /**
     * start Radar scan View
     *
     * @param radarRadius current radarRadius.
     */
    public void startScan(int radarRadius) {
        isScaning = true;
        // Drops a callback left over from an earlier stopScan(callback), so it cannot fire during
        // the new scan.
        mStopCallback = null;
        mRadarFrameIndex = 0;
        if (radarRadius > 0) {
            initRadar(radarRadius);
        } else {
            initRadar(this.radarRadius);
        }
        // Removing first keeps only one chain of ticks; repeated starts would otherwise multiply
        // the rotation speed.
        this.removeCallbacks(mScanRunnable);
        this.post(mScanRunnable);
    }

    /**
     * Stop Radar scan immediately
     */
    public void stopScan() {
        isScaning = false;
        mStopCallback = null;
        // Cancels the next tick, so the sweep freezes at its current angle and no callback runs.
        this.removeCallbacks(mScanRunnable);
    }
}
