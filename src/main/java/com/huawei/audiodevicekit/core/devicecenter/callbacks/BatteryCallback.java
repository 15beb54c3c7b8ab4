/*
 * Listener for a battery result: the sn string, a presence flag and BatteryPercent data.
 */
package com.huawei.audiodevicekit.core.devicecenter.callbacks;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;

/**
 * BatteryCallback
 */
public interface BatteryCallback {
    void onBattery(String sn, boolean isBatteryExist, BatteryPercent batteryPercent);
}
