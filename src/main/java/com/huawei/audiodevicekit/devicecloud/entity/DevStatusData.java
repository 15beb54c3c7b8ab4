/*
 * Wraps the list of services sent as one status report body.
 */
package com.huawei.audiodevicekit.devicecloud.entity;

import java.util.List;

/**
 * 设备影子上报的请求体
 */
public class DevStatusData {
    private List<Services> services;

    public DevStatusData(List<Services> services) {
        this.services = services;
    }
}
