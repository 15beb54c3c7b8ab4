/*
 * Paints a backdrop of two concentric radial-gradient circles, centred horizontally and 80 dp
 * above the view's vertical centre. The constructor derives both radii from the screen size and
 * creates the paint once; onDraw builds fresh gradients from the current size on each draw. The
 * outer circle is drawn first and the inner one over it, each fading between the same two resource
 * colours from centre to edge.
 */
package com.huawei.audiogenesis.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.utils.ScreenUtils;

/**
 * Description: 设备列表为空View的背景view
 */
public class HwEmptyDeviceBackgroundView extends View {
    private static final String TAG = "HwEmptyDeviceView";

    /**
     * 外部圆的半径
     */
    private static float outerRadius = 0.0f;

    /**
     * 内部圆的半径
     */
    private static float innerRadius = 0.0f;

    private Paint paint;

    public HwEmptyDeviceBackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initRadius(context);
    }

    private void drawBackground(Canvas canvas) {
        LogUtils.i(TAG, "drawBackground");
        // Uses the current size, so the centre follows a resize; the 80 dp offset matches the
        // image placement in HwEmptyDeviceLayout.
        float cx = this.getWidth() / 2.0f;
        float cy = getHeight() / 2.0f - DensityUtils2.dpToPx(80.0F);
        // 设置渐变环绕
        RadialGradient radialGradient = new RadialGradient(
            cx,
            cy,
            HwEmptyDeviceBackgroundView.outerRadius,
            getResources().getColor(2131099797),
            getResources().getColor(2131099795),
            Shader.TileMode.CLAMP);
        // CLAMP would extend the edge colour past the radius, but drawCircle only paints inside
        // the circle.
        paint.setShader(radialGradient);
        paint.setColor(getResources().getColor(2131099795));
        canvas.drawCircle(cx, cy, HwEmptyDeviceBackgroundView.outerRadius, paint);
        LogUtils.i(TAG, "drawBackground draw big Circle !");
        radialGradient = new RadialGradient(
            cx,
            cy,
            HwEmptyDeviceBackgroundView.innerRadius,
            getResources().getColor(2131099797),
            getResources().getColor(2131099795),
            Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        paint.setColor(getResources().getColor(2131099795));
        // Drawn after the outer circle, so it covers the centre of the outer gradient with a
        // tighter one.
        canvas.drawCircle(cx, cy, HwEmptyDeviceBackgroundView.innerRadius, paint);
    }

    private void initRadius(Context context) {
        // Example: a 1080 px wide phone gives inner 540 and outer 900; on pad or fold, a 2000 px
        // tall screen gives inner 500 and outer about 833.3.
        innerRadius = ScreenUtils.getScreenWidth(context) / 2.0f;
        if (DensityUtils.isPadOrFoldScreen(context)) {
            innerRadius = (ScreenUtils.getScreenHeight(context) / 2.0f) / 2.0f;
        }
        // The radii are static, so all instances share them and each new instance overwrites them
        // from its own context's screen size.
        outerRadius = (HwEmptyDeviceBackgroundView.innerRadius * 5) / 3;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        canvas.save();
        canvas.restore();
    }
}
