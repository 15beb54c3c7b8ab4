/*
 * Only the app name and service country are read when GrsApi looks up a route; the other values
 * are kept and returned unchanged.
 */
package com.huawei.hms.framework.network.grs;

/**
 * Stand-in for the HMS GRS SDK's query parameters (com.huawei.hms.framework.network.grs):
 * the app and country that routes are looked up for.
 */
public class GrsBaseInfo {
    private String appName;

    private String serCountry;

    private String androidVersion;

    private String deviceModel;

    private String romVersion;

    private String versionName;

    private String issueCountry;

    private String regCountry;

    private String uid;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    /**
     * Routes are looked up by the service country alone, so this changes nothing.
     */
    public void setCountrySource(String countrySource) {
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
