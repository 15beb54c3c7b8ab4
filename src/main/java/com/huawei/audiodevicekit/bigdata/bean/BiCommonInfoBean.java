/*
 * Collects the shared analytics fields through setters and turns them into a report map with
 * setMap. Nothing is validated: each setter stores its value as given, and setMap reads whatever
 * is set at call time.
 */
package com.huawei.audiodevicekit.bigdata.bean;

import java.util.LinkedHashMap;

/**
 * Fields sent with every analytics event: app session and version, phone and its settings, user
 * and report time. setMap gives them under their report keys.
 */
public class BiCommonInfoBean {
    private String appSessionId;

    private String appVer;

    private String phoneManufacturer;

    private String phoneType;

    private String phoneOSVer;

    private String phoneLanguage;

    private String appResolution;

    /**
     * An int, so it reads 0 until set, while unset String fields stay null.
     */
    private int networkType;

    private String userId;

    private String phoneLocation;

    private String appEventResult;

    /**
     * Kept as text; no time format is checked or produced here.
     */
    private String reportTime;

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneOSVer(String phoneOSVer) {
        this.phoneOSVer = phoneOSVer;
    }

    public void setPhoneLanguage(String phoneLanguage) {
        this.phoneLanguage = phoneLanguage;
    }

    public void setAppResolution(String appResolution) {
        this.appResolution = appResolution;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneLocation(String phoneLocation) {
        this.phoneLocation = phoneLocation;
    }

    public void setAppEventResult(String appEventResult) {
        this.appEventResult = appEventResult;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * Builds a fresh map of the fields under their report keys, in this order.
     */
    public LinkedHashMap<String, String> setMap() {
        // LinkedHashMap keeps insertion order, so moving a put below changes the order of keys in
        // the report.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("app_session_id", appSessionId);
        map.put("app_ver", appVer);
        map.put("phone_manufacturer", phoneManufacturer);
        map.put("phone_type", phoneType);
        map.put("phone_os_ver", phoneOSVer);
        map.put("phone_language", phoneLanguage);
        map.put("app_resolution", appResolution);
        // The only non-String field is converted here. An unset networkType gives "0", while an
        // unset String field is put as a null value, not as text.
        map.put("network_type", String.valueOf(networkType));
        map.put("user_id", userId);
        map.put("phone_location", phoneLocation);
        map.put("app_event_result", appEventResult);
        map.put("report_time", reportTime);
        return map;
    }
}
