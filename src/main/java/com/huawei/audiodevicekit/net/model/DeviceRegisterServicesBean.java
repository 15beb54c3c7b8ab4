/*
 * Write-only pair of st and sid strings, one entry in a registration request's services list.
 */
package com.huawei.audiodevicekit.net.model;

/**
 * 智能家居云设备注册请求体：设备服务
 */
public class DeviceRegisterServicesBean {
    private String st;

    private String sid;

    public void setSt(String st) {
        this.st = st;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
