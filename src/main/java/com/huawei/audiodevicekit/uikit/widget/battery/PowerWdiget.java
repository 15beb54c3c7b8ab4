/*
 * Inflates a power layout into this frame and keeps references to three ItemPowerWidget tabs, a
 * DeviceBatteryWidget and two LinearLayouts. Both constructors run the same initView, so the
 * references are filled as soon as construction ends, and setTextSize passes one size to the three
 * tabs.
 */
package com.huawei.audiodevicekit.uikit.widget.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.uikit.R;

public class PowerWdiget extends FrameLayout {

    private ItemPowerWidget tabLeft;
    private ItemPowerWidget tabRight;
    private ItemPowerWidget tabBox;
    private DeviceBatteryWidget bcwBattery;
    private LinearLayout llOtherPower;
    private LinearLayout llTwsWidget;

    public PowerWdiget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated children to the frame and returns the frame
        // itself, so the lookups below search those children.
        View itemPowerWidget = LayoutInflater.from(context).inflate(R.layout.layout_widget_power, this);
        llTwsWidget = itemPowerWidget.findViewById(R.id.llTwsWidget);
        llOtherPower = itemPowerWidget.findViewById(R.id.llOtherPower);
        tabLeft = itemPowerWidget.findViewById(R.id.tabLeft);
        tabRight = itemPowerWidget.findViewById(R.id.tabRight);
        tabBox = itemPowerWidget.findViewById(R.id.tabBox);
        bcwBattery = itemPowerWidget.findViewById(R.id.bcwBattery);
    }

    /**
     * Relies on initView having found the three tabs; if the layout lacks one of those ids, the
     * field is null and this call throws.
     */
    public void setTextSize(int size) {
        tabLeft.setTextSize(size);
        tabRight.setTextSize(size);
        tabBox.setTextSize(size);
    }

    public PowerWdiget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
