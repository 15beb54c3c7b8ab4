package com.huawei.audiobluetooth.layer.bluetooth;

/**
 * Bluetooth is not ready for the call.
 */
public class BluetoothException extends Exception {
    public BluetoothException(String message) {
        super(message);
    }
}
