/*
 * Holds the HD capability of one device, keyed by its MAC, with plain getters and setters. Both HD
 * fields start at UNKNOWN until a caller sets them.
 */
package com.huawei.audiodevicekit.devicecenter.entity;

/**
 * 音箱能力实体类
 */
public class DeviceCapability {
    /**
     * -1 marks an HD value that has not been set yet.
     */
    public static final int UNKNOWN = -1;
    // 设备Mac
    String mac;
    // 是否支持HD
    int hdSupport = UNKNOWN;
    // HD switch 状态
    int hdSwitch = UNKNOWN;

    public DeviceCapability(String mac) {
        this.mac = mac;
    }

    public int getHdSupport() {
        return hdSupport;
    }

    public int getHdSwitch() {
        return hdSwitch;
    }

    public String getMac() {
        return mac;
    }

    public void setHdSupport(int hdSupport) {
        this.hdSupport = hdSupport;
    }

    public void setHdSwitch(int hdSwitch) {
        this.hdSwitch = hdSwitch;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
