/*
 * Flat record bound by Gson to snake_case JSON keys through SerializedName. It has only getters
 * and setters, with no checks or defaults, so every field stays null until set. The module,
 * timestamp, submodule, s1, swversion, info2 and info3 fields share their names with getters of
 * DftTransReportBean and its Info10. data_type and event_id have no counterpart there.
 */
package com.huawei.audiodevicekit.bigdata.bean;

import com.google.gson.annotations.SerializedName;

public class HeadphonesBigDateUploadBean {
    /**
     * Every field is a String, and setters store whatever text they are given without parsing.
     */
    @SerializedName("data_type")
    private String dataType;

    @SerializedName("deviceinfo_module")
    private String deviceInfoModule;

    @SerializedName("deviceinfo_timestamp")
    private String deviceInfoTimestamp;

    @SerializedName("deviceinfo_submodule")
    private String deviceInfoSubmodule;

    @SerializedName("deviceinfo_s1")
    private String deviceInfoS1;

    @SerializedName("deviceinfo_swversion")
    private String deviceInfoSwversion;

    /**
     * event_id sits next to the device-info fields in the same flat object rather than under its
     * own level.
     */
    @SerializedName("event_id")
    private String eventId;

    /**
     * info2 and info3 keep their Java names as JSON keys, unlike the other fields.
     */
    @SerializedName("info2")
    private String info2;

    @SerializedName("info3")
    private String info3;

    public String getDataType() {
        return dataType;
    }

    public String getDeviceInfoModule() {
        return deviceInfoModule;
    }

    public String getDeviceInfoS1() {
        return deviceInfoS1;
    }

    public String getDeviceInfoSubmodule() {
        return deviceInfoSubmodule;
    }

    public String getDeviceInfoSwversion() {
        return deviceInfoSwversion;
    }

    public String getDeviceInfoTimestamp() {
        return deviceInfoTimestamp;
    }

    public String getEventId() {
        return eventId;
    }

    public String getInfo2() {
        return info2;
    }

    public String getInfo3() {
        return info3;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceInfoModule(String deviceInfoModule) {
        this.deviceInfoModule = deviceInfoModule;
    }

    public void setDeviceInfoS1(String deviceInfoS1) {
        this.deviceInfoS1 = deviceInfoS1;
    }

    public void setDeviceInfoSubmodule(String deviceInfoSubmodule) {
        this.deviceInfoSubmodule = deviceInfoSubmodule;
    }

    public void setDeviceInfoSwversion(String deviceInfoSwversion) {
        this.deviceInfoSwversion = deviceInfoSwversion;
    }

    public void setDeviceInfoTimestamp(String deviceInfoTimestamp) {
        this.deviceInfoTimestamp = deviceInfoTimestamp;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }
}
