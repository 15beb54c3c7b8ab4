/*
 * Holds one device type model string, set and read through a plain setter and getter with no
 * checks.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class DeviceTypeModel {

    private String deviceTypeModel;

    public String getDeviceTypeModel() {
        return deviceTypeModel;
    }

    public void setDeviceTypeModel(String deviceType) {
        this.deviceTypeModel = deviceType;
    }
}
