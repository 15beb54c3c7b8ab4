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

    public void setServiceCatCode(String serviceCatCode) {
        this.serviceCatCode = serviceCatCode;
    }

    public String getWarrStatus() {
        return warrStatus;
    }

    public void setWarrStatus(String warrStatus) {
        this.warrStatus = warrStatus;
    }

    public String getSnimei() {
        return snimei;
    }

    public void setSnimei(String snimei) {
        this.snimei = snimei;
    }

    public String getAppRangDesc() {
        return appRangDesc;
    }

    public void setAppRangDesc(String appRangDesc) {
        this.appRangDesc = appRangDesc;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRepScope() {
        return repScope;
    }

    public void setRepScope(String repScope) {
        this.repScope = repScope;
    }
}
