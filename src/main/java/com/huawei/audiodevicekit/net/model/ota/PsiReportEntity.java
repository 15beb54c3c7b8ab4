/*
 * Carries device and package details for a report request body as six mutable String fields with
 * plain getters and setters and no validation. It is not Serializable; its JSON form comes from
 * Gson, where the SerializedName annotation maps extraInfo to the key extra_info and the other
 * fields keep their Java names.
 */
package com.huawei.audiodevicekit.net.model.ota;

import com.google.gson.annotations.SerializedName;

public class PsiReportEntity {

    private String deviceId;

    private String deviceName;

    /**
     * Without this annotation the JSON key would be extraInfo; the wire name uses an underscore
     * while the Java name stays camel case.
     */
    @SerializedName("extra_info")
    private String extraInfo;

    private String firmware;

    private String os;

    private String packageType;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getOs() {
        return os;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    @Override
    public String toString() {
        // Labels extraInfo as extra_info to match its JSON key; unset fields print as null.
        return "PsiReportEntity{"
                + "deviceName='"
                + deviceName
                + '\''
                + ", deviceId='"
                + deviceId
                + '\''
                + ", packageType='"
                + packageType
                + '\''
                + ", firmware='"
                + firmware
                + '\''
                + ", os='"
                + os
                + '\''
                + ", extra_info='"
                + extraInfo
                + '\''
                + '}';
    }
}
