package com.huawei.audiodevicekit.uikit.widget.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;

/**
 * The battery of a headset with two earbuds and a case: one entry each (level, charging mark),
 * shown as the product's battery configuration says.
 */
public class AudioPowerWdiget extends LinearLayout {
    /** index of the left earbud in the headset's battery array */
    private static final int LEFT = 0;

    /** index of the right earbud */
    private static final int RIGHT = 1;

    /** index of the case */
    private static final int BOX = 2;

    private final TwsPowerWidget[] entries;

    public AudioPowerWdiget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.uikit_audio_power_widget, this);
        entries = new TwsPowerWidget[] {
            findViewById(R.id.audio_power_left), findViewById(R.id.audio_power_right),
            findViewById(R.id.audio_power_box)
        };
    }

    /**
     * Shows the level of one part.
     *
     * @param index 0 left earbud, 1 right earbud, 2 case
     * @param level battery level in percent
     * @param isCharging whether it is charging
     */
    public void setPower(int index, int level, boolean isCharging) {
        if (index >= 0 && index < entries.length) {
            entries[index].setPower(level, isCharging);
        }
    }

    /**
     * The picture of the case, by drawable name.
     */
    public void setBoxIcon(String boxIcon) {
        entries[BOX].setBoxIcon(boxIcon);
    }

    /**
     * Shows the parts the product has: two earbuds, a case.
     */
    public void setCurrentPowerType(ConfigBean.Battery battery) {
        entries[LEFT].setVisibility(battery.isSupportDoubleEar ? VISIBLE : GONE);
        entries[RIGHT].setVisibility(battery.isSupportDoubleEar ? VISIBLE : GONE);
        entries[BOX].setVisibility(battery.isSupportBox ? VISIBLE : GONE);
    }
}
