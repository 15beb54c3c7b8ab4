/*
 * Eyeglasses model with a fixed icon, a reconnect limit of 0, and a low-battery message built from
 * the left and right values of the battery array.
 */
package com.huawei.common.product;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.commom.R;
import com.huawei.common.product.base.EyeGlasses;

/**
 * FijLite眼镜设备
 *
 */
public class FijLite extends EyeGlasses {
    private static final int LIMIT_TIME_PUFFER = 0;

    @Override
    public int getProductIconId(String color) {
        return R.mipmap.ic_default_evian;
    }

    @Override
    public String getDeviceBatteryLowMessage(Context context, BatteryPercent batteryPercent, int batteryThreshold) {
        if (batteryPercent == null) {
            return "";
        }
        int[] arrayBattery = batteryPercent.getArrayBattery();
        if (batteryPercent.getArrayBattery() == null) {
            return "";
        }
        // Reads indexes 0 and 1 as left and right, so the array must hold at least two values.
        int left = arrayBattery[0];
        int right = arrayBattery[1];
        // The cut-off is a fixed 20, not the threshold. For example, threshold 50 with left 30 and
        // right 25 gives "" because no value is below 20.
        if (batteryThreshold < 20 || left < 20 || right < 20) {
            return context.getString(R.string.accessory_update_lens_low_battary);
        }
        return "";
    }

    @Override
    public int getBTReconnectLimitPeriod() {
        return LIMIT_TIME_PUFFER;
    }
}
