/*
 * Read-only holder pairing a device id with its DeviceRegisterDevInfoBean details, exposed through
 * getters only.
 */
package com.huawei.audiodevicekit.net.model;

/**
 * 智能家居云设备详情
 */
public class DeviceData {
    private String devId;

    private DeviceRegisterDevInfoBean devInfo;

    public String getDevId() {
        return devId;
    }

    public DeviceRegisterDevInfoBean getDevInfo() {
        return devInfo;
    }
}
