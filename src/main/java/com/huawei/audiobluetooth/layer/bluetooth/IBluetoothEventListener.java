package com.huawei.audiobluetooth.layer.bluetooth;

/**
 * IBluetoothEventListener
 */
public interface IBluetoothEventListener {
    /**
     * onEvent
     */
    void onEvent(BluetoothEvents event, int step);
}
