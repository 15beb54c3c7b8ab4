/*
 * Holds one listed device's id and name. The class has only getters, so it never sets them itself.
 */
package com.huawei.audiodevicekit.net.model;

/**
 * 智能家居云设备列表中的一项
 */
public class DeviceInfoFromCloud {
    private String devId;

    private String devName;

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }
}
