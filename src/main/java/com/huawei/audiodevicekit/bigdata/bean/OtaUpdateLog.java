/*
 * Holds the text fields of one firmware update log. OtaUpdateReport.toJson turns it into JSON with
 * Gson, using the field names as member names. Every field is a String and none is parsed or
 * checked here, so sizes and times arrive in whatever form the caller sets.
 */
package com.huawei.audiodevicekit.bigdata.bean;

/**
 * The log of one firmware download or update, posted to the update server's report path inside
 * OtaUpdateReport.
 */
public class OtaUpdateLog {
    /**
     * Gson writes fields under their Java names, so renaming appid, clientversion or versionID
     * changes the member names in the posted report.
     */
    private String appid;

    private String descInfo;

    private String deviceId;

    private String udid;

    private String deviceName;

    private String dlPath;

    /**
     * A String, so the caller chooses the size's unit and format.
     */
    private String dlSize;

    /**
     * Text, not a boolean, so any interrupt marker is whatever string the caller sets.
     */
    private String interrupt;

    private String packageVersionCode;

    private String packageName;

    private String protocol;

    private String phoneSn;

    private String phoneBrand;

    private String phoneModel;

    private String clientversion;

    private String startTime;

    private String endTime;

    /**
     * Stored as given; nothing here derives it from startTime and endTime.
     */
    private String totalTime;

    private String versionID;

    /**
     * Gson's default setup leaves null fields out, so a firmware never set is missing from the
     * JSON rather than written as null.
     */
    private String firmware;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDlPath() {
        return dlPath;
    }

    public void setDlPath(String dlPath) {
        this.dlPath = dlPath;
    }

    public void setDlSize(String dlSize) {
        this.dlSize = dlSize;
    }

    public void setInterrupt(String interrupt) {
        this.interrupt = interrupt;
    }

    public void setPackageVersionCode(String packageVersionCode) {
        this.packageVersionCode = packageVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPhoneSn(String phoneSn) {
        this.phoneSn = phoneSn;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getVersionID() {
        return versionID;
    }

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }
}
