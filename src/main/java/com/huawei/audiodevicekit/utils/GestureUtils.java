/*
 * Decides whether to show the gesture guide for a device, and clears that device's stored guide
 * state. Both use SpUtils keys made of the device id followed by a fixed suffix.
 */
package com.huawei.audiodevicekit.utils;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

/**
 * 手势相关方法类
 *
 */
public class GestureUtils {
    /**
     * 清除手势引导
     *
     * @param deviceId 设备号
     */
    public static void clearGestureSettings(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.d("GestureUtils", "deleteGestureSp  devId is null");
            return;
        }
        // Removes four per-device keys, including the clicked flag and the connect counter that
        // shouldShowGestureGuide reads.
        SpUtils.getInstance().remove(deviceId + "ALREADY_CLICKED_GESTURE");
        SpUtils.getInstance().remove(deviceId + "MERMAID_CONNECT_TIMES");
        SpUtils.getInstance().remove(deviceId + "Headphones_Cleaning");
        SpUtils.getInstance().remove(deviceId + "Headset_Health_Alert");
    }

    public static boolean isMacAddress(String deviceId) {
        return BluetoothAdapter.checkBluetoothAddress(deviceId);
    }

    /**
     * 是否显示手势引导
     *
     * @param deviceId 设备号
     * @return 是否显示
     */
    public static boolean shouldShowGestureGuide(String deviceId) {
        //android5.0以下不显示手势引导
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (TextUtils.isEmpty(deviceId) || isMacAddress(deviceId)) {
                LogUtils.i("GestureUtils", "deviceId is null or is mac");
                return false;
            }

            //已点击过或累计连接超过5次不显示
            boolean flag = SpUtils.getInstance().getBoolean(deviceId + "ALREADY_CLICKED_GESTURE", false);
            if (flag) {
                return false;
            }

            // Each call counts as one connection and writes the counter back, so the first five
            // calls return true and later ones return false. A stored 4 becomes 5 and shows the
            // guide; a stored 5 becomes 6 and does not. The clicked flag is checked first, so once
            // it is set the counter stops growing.
            int connectTimes = SpUtils.getInstance().getInt(deviceId + "MERMAID_CONNECT_TIMES", 0);
            connectTimes += 1;
            SpUtils.getInstance().putInt(deviceId + "MERMAID_CONNECT_TIMES", connectTimes);
            return connectTimes <= 5;
        }
        return false;
    }
}
