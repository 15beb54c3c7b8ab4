package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Pinch-chat switch state and the device it is bound to.
 */
public class PinchDataResults {
    private int result;
    private String deviceName;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
