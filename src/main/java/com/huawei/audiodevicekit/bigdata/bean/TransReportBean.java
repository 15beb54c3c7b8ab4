/*
 * Holds one big-data upload record through setters, and setMap turns it into the report map.
 * Fields are stored as given and only converted in setMap. There, some null Strings stay null
 * while others become the text "null".
 */
package com.huawei.audiodevicekit.bigdata.bean;

import java.util.LinkedHashMap;

/**
 * One upload of headset big data (DFT or UE JSON) for the event key_smartaccessory_upload, with the
 * device fields of ControlOperationBean. setMap gives the report keys.
 */
public class TransReportBean {
    private String deviceSnCode;

    private String deviceHwv;

    private String deviceSwv;

    private String deviceHiv;

    private String deviceProductId;

    private String deviceType;

    private String deviceSn;

    private String smartAccessoryUpload;

    private String causeCode;

    private String failDescription;

    private String deviceModel;

    /**
     * The only numeric field; it reads 0 until set.
     */
    private long duration;

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setDeviceHwv(String deviceHwv) {
        this.deviceHwv = deviceHwv;
    }

    public void setDeviceSwv(String deviceSwv) {
        this.deviceSwv = deviceSwv;
    }

    public void setDeviceHiv(String deviceHiv) {
        this.deviceHiv = deviceHiv;
    }

    public void setDeviceProductId(String deviceProductId) {
        this.deviceProductId = deviceProductId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setSmartAccessoryUpload(String smartAccessoryUpload) {
        this.smartAccessoryUpload = smartAccessoryUpload;
    }

    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }

    public void setFailDescription(String failDescription) {
        this.failDescription = failDescription;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Builds a fresh map of the fields under their report keys, in this order.
     */
    public LinkedHashMap<String, String> setMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The keys follow this put order, not the field order: device_swv comes before device_hwv.
        map.put("device_sn_code", deviceSnCode);
        map.put("device_swv", deviceSwv);
        map.put("device_hwv", deviceHwv);
        map.put("device_hiv", deviceHiv);
        map.put("device_product_id", deviceProductId);
        // The + "" turns a null deviceType or deviceSn into "null", while other unset Strings such
        // as causeCode stay null.
        map.put("device_type", deviceType + "");
        map.put("device_sn", deviceSn + "");
        // The report key is smartaccessory_upload with no underscore between the words, unlike the
        // field name; causecode and faildescription below follow the same pattern.
        map.put("smartaccessory_upload", smartAccessoryUpload);
        map.put("causecode", causeCode);
        map.put("faildescription", failDescription);
        map.put("device_model", deviceModel);
        // A long that defaults to 0, so it is reported as "0" when never set.
        map.put("duration", duration + "");
        return map;
    }
}
