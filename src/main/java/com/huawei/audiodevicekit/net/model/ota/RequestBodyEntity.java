/*
 * Holds the request body for a version query: the same device, firmware, OS and extra info fields
 * as the report entity, plus a package name and version code, all as mutable Strings. Gson writes
 * each field under its Java name, except extraInfo, which goes out as extra_info because of its
 * SerializedName annotation. No field is checked or defaulted, so an unset field is null, and Gson
 * leaves null fields out of the output unless its instance is built with serializeNulls.
 */
package com.huawei.audiodevicekit.net.model.ota;

import com.google.gson.annotations.SerializedName;

public class RequestBodyEntity {

    private String deviceId;

    private String deviceName;

    @SerializedName("extra_info")
    private String extraInfo;

    private String firmware;

    private String os;

    private String packageName;

    private String packageType;

    /**
     * A String, not a number, so a code such as 100 must be turned into text by the caller and is
     * sent as a JSON string rather than a JSON number.
     */
    private String packageVersionCode;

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

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageVersionCode() {
        return packageVersionCode;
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

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPackageVersionCode(String packageVersionCode) {
        this.packageVersionCode = packageVersionCode;
    }

    @Override
    public String toString() {
        // Unlike the JSON key, the label here is extraInfo; unset fields show as null.
        return "RequestBodyEntity{"
                + "deviceName='"
                + deviceName
                + '\''
                + ", packageName='"
                + packageName
                + '\''
                + ", deviceId='"
                + deviceId
                + '\''
                + ", packageType='"
                + packageType
                + '\''
                + ", packageVersionCode='"
                + packageVersionCode
                + '\''
                + ", firmware='"
                + firmware
                + '\''
                + ", os='"
                + os
                + '\''
                + ", extraInfo='"
                + extraInfo
                + '\''
                + '}';
    }
}
