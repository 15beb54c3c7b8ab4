/*
 * Write-only request body that carries only the homeId string.
 */
package com.huawei.audiodevicekit.net.model;

/**
 * 智能家居云设备请求体：家庭id
 */
public class HomeIdBean {
    private String homeId;

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
