package com.huawei.audiodevicekit.bigdata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A UE record reported by the headset (JSON), tagged with its data type, event id and the
 * firmware version before it is uploaded.
 */
public class UeTransReportBean {
    private String ver;

    @SerializedName("data_type")
    private String dataType;

    @SerializedName("event_id")
    private String eventId;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
