package com.huawei.audiobluetooth.layer.bluetooth;

/**
 * Bluetooth events.
 */
public enum BluetoothEvents {
    /**
     * A2DP profile service event.
     */
    A2DP_PROFILE_SERVICE_EVENT,
    /**
     * HFP profile service event.
     */
    HFP_PROFILE_SERVICE_EVENT,
    /**
     * Bluetooth adapter event.
     */
    BLUETOOTH_ADAPTER_EVENT,
    /**
     * Bluetooth initialization event.
     */
    INITIALIZATION_EVENT
}
