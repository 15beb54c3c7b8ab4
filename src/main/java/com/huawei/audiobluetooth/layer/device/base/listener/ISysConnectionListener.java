/*
 * Callbacks keyed by device address: onDeviceBRConnected flags a manual connect, while data
 * connect (passing its BaseDevice) and disconnect are separate events.
 */
package com.huawei.audiobluetooth.layer.device.base.listener;

import com.huawei.audiobluetooth.layer.device.base.BaseDevice;

public interface ISysConnectionListener {
    void onDeviceBRConnected(String address, boolean isDeviceManualConnect);

    void onDeviceDataConnected(String address, BaseDevice mDevice);

    void onDeviceDataDisconnected(String address);
}
