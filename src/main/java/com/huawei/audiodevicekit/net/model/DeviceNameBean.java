/*
 * Write-only request body. setDeviceName fills the field devName, which is the name field-based
 * serializers emit.
 */
package com.huawei.audiodevicekit.net.model;

/**
 * 智能家居云设备请求体：修改设备别名
 */
public class DeviceNameBean {
    private String homeId;

    private String devName;

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setDeviceName(String deviceName) {
        this.devName = deviceName;
    }
}
