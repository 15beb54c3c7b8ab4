/*
 * Write-only registration request body, filled through setters with the home id, display name, a
 * DeviceRegisterDevInfoBean and a list of DeviceRegisterServicesBean entries. Nothing in the class
 * reads these fields back.
 */
package com.huawei.audiodevicekit.net.model;

import java.util.List;

/**
 * 智能家居云设备注册请求体
 */
public class DeviceRegisterBean {
    private String homeId;

    private String devName;

    private DeviceRegisterDevInfoBean devInfo;

    private List<DeviceRegisterServicesBean> services;

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDevInfo(DeviceRegisterDevInfoBean devInfo) {
        this.devInfo = devInfo;
    }

    public void setServices(List<DeviceRegisterServicesBean> services) {
        this.services = services;
    }
}
