package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Result of a dual-connect ability query.
 */
public class DeviceResult {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }
}
