/*
 * Read-only holder of one right record. Every field has only a getter, so the values are those the
 * object was built with, and they stay null for an instance made with new; endDate is kept as
 * text.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * A device right (warranty) of HWCCPC getDeviceRight
 */
public class RightData {
    private String serviceCatCode;

    private String warrStatus;

    private String snimei;

    private String appRangDesc;

    private String endDate;

    private String repScope;

    public String getServiceCatCode() {
        return serviceCatCode;
    }

    public String getWarrStatus() {
        return warrStatus;
    }

    public String getSnimei() {
        return snimei;
    }

    public String getAppRangDesc() {
        return appRangDesc;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRepScope() {
        return repScope;
    }
}
