/*
 * Holds one page-stay record through setters, and setMap turns it into the report map. Values are
 * not checked. Text conversion in setMap differs by field, as the lines below show.
 */
package com.huawei.audiodevicekit.bigdata.bean;

import java.util.LinkedHashMap;

/**
 * How long a page of a device was shown, for the event key_device_statistic. setMap gives the
 * report keys.
 */
public class StayTimeBean {
    private String deviceSn;

    private String deviceSnCode;

    private String keyEntrance;

    private String startTime;

    private String endTime;

    private String deviceProductId;

    private long duration;

    private String deviceModel;

    private String page;

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setKeyEntrance(String keyEntrance) {
        this.keyEntrance = keyEntrance;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDeviceProductId(String deviceProductId) {
        this.deviceProductId = deviceProductId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Builds a fresh map of the fields under their report keys, in this order.
     */
    public LinkedHashMap<String, String> setMap() {
        // LinkedHashMap keeps the put order below, which differs from the field order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("device_sn_code", deviceSnCode);
        map.put("key_entrance", keyEntrance);
        map.put("device_product_id", deviceProductId);
        map.put("device_model", deviceModel);
        // Concatenating with "" turns a null deviceSn into the text "null". An unset deviceSnCode,
        // by contrast, goes in as a real null.
        map.put("device_sn", deviceSn + "");
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        // A long that defaults to 0, so an unset duration is reported as "0".
        map.put("duration", duration + "");
        map.put("page", page);
        return map;
    }
}
