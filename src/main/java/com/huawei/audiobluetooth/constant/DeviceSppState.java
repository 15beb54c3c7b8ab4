package com.huawei.audiobluetooth.constant;

/**
 * A device address and the SPP state a caller keeps for it.
 */
public class DeviceSppState {
    private String mac;

    private int state;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
