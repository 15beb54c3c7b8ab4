/*
 * Customizes the shared radar-scan view for find-my-device by setting a fixed radius and a
 * gradient taken from app colour resources. The colours are static, so they are resolved once,
 * from the application context, when the class is first used.
 */
package com.huawei.audiodevicekit.findmydevice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.findmydevice.R;
import com.huawei.audiodevicekit.utils.ContextUtils;

public class RadarImageView extends com.huawei.audiodevicekit.uikit.widget.RadarImageView {

    /**
     * Requires ContextUtils to have an application context before this class is first loaded.
     */
    private static final int startColor = ContextCompat.getColor(ContextUtils.getAppContext(),
            R.color.find_device_radar_start_color);
    private static final int accentColor = ContextCompat.getColor(ContextUtils.getAppContext(), R.color.emui_accent);

    /**
     * 雷达扫描效果的View
     *
     * @param context Context
     * @param attrs   AttributesSet
     */
    public RadarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarImageView(Context context) {
        super(context);
    }

    @Override
    protected void initBackgroundPaint(Context context) {
        // Passes the application context rather than the view's own context.
        super.initBackgroundPaint(ContextUtils.getAppContext());
    }

    /**
     * 渐变扫描效果设置，override了自定义UI修改
     *
     * @param context Context
     */
    @Override
    protected void initRadarPara(Context context) {
        // Positions pair with colors: from 0 to 0.96 both stops are transparent, then a hard step
        // at 0.96 to startColor blending to accentColor at 1.0, so only the outer 4% ring shows
        // colour.
        radarRadius = 135;
        positions = new float[] {0.0f, 0.96f, 0.96f, 1.0f};
        colors = new int[] {0, 0, startColor, accentColor};
    }

}
