/*
 * Collects device identity and the result of one operation (cause code, failure description,
 * duration and a list of service data) and flattens it into a string map for reporting. Fields are
 * set one by one through setters. setMap then reads them all into a LinkedHashMap with snake_case
 * keys, serializing the service data list to JSON through GsonUtils. toString prints the same
 * fields for logging.
 */
package com.huawei.audiodevicekit.bigdata.bean;

import com.huawei.audiodevicekit.utils.GsonUtils;

import java.util.LinkedHashMap;

public class ControlOperationBean {
    private String keyEntrance;

    /**
     * Kept apart from deviceSn: setMap writes this to device_sn_code and deviceSn to device_sn.
     */
    private String deviceSnCode;

    // 硬件版本号
    private String deviceHwv;
    // 软件版本号
    private String deviceSwv;
    // 硬件识别码
    private String deviceHiv;
    // 设备ProductId
    private String deviceProductId;
    // 设备类型
    private String deviceType;
    // 设备标识SN
    private String deviceSn;
    // 上报信息
    private Object[] serviceDataMapList;
    // 失败码
    private String causeCode;
    // 失败码描述
    private String failDescription;
    // 设备型号
    private String deviceModel;
    // 时长
    private long duration;

    public String getCauseCode() {
        return causeCode;
    }

    public String getDeviceHiv() {
        return deviceHiv;
    }

    public String getDeviceHwv() {
        return deviceHwv;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceProductId() {
        return deviceProductId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public String getDeviceSwv() {
        return deviceSwv;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getDuration() {
        return duration;
    }

    public String getFailDescription() {
        return failDescription;
    }

    public String getKeyEntrance() {
        return keyEntrance;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in the next setMap call.
     */
    public Object[] getServiceDataMapList() {
        return serviceDataMapList;
    }


    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }

    public void setDeviceHiv(String deviceHiv) {
        this.deviceHiv = deviceHiv;
    }

    public void setDeviceHwv(String deviceHwv) {
        this.deviceHwv = deviceHwv;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceProductId(String deviceProductId) {
        this.deviceProductId = deviceProductId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setDeviceSwv(String deviceSwv) {
        this.deviceSwv = deviceSwv;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFailDescription(String failDescription) {
        this.failDescription = failDescription;
    }

    public void setKeyEntrance(String keyEntrance) {
        this.keyEntrance = keyEntrance;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array reach setMap.
     */
    public void setServiceDataMapList(Object[] serviceDataMapList) {
        this.serviceDataMapList = serviceDataMapList;
    }

    @Override
    public String toString() {
        // The array is concatenated directly, so it prints as its type and hash text, not its
        // elements.
        return "ControlOperationBean{" + "keyEntrance='" + keyEntrance + '\'' + ", deviceSnCode='" + deviceSnCode + '\''
                + ", deviceHwv='" + deviceHwv + '\'' + ", deviceSwv='" + deviceSwv + '\'' + ", deviceHiv='" + deviceHiv
                + '\'' + ", deviceProductId='" + deviceProductId + '\'' + ", deviceType='" + deviceType + '\''
                + ", deviceSn='" + deviceSn + '\'' + ", serviceDataMapList=" + serviceDataMapList + ", causeCode='"
                + causeCode + '\'' + ", failDescription='" + failDescription + '\'' + ", deviceModel='" + deviceModel
                + '\'' + ", duration=" + duration + '}';
    }

    /**
     * Builds a new map on each call and changes no field. Insertion order keeps the keys in the
     * order written here. Appending an empty string turns a null deviceType or deviceSn into the
     * text "null", while the other string fields keep null as the value. duration becomes decimal
     * text, so 1500 becomes "1500".
     */
    public LinkedHashMap<String, String> setMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("device_sn_code", deviceSnCode);
        map.put("key_entrance", keyEntrance);
        map.put("device_swv", deviceSwv);
        map.put("device_hwv", deviceHwv);
        map.put("device_hiv", deviceHiv);
        map.put("device_product_id", deviceProductId);
        map.put("device_type", deviceType + "");
        map.put("device_sn", deviceSn + "");
        // The whole array goes into one entry as a single JSON string rather than one entry per
        // element.
        map.put("service_datamap_list", GsonUtils.getInstance().serialize(serviceDataMapList));
        map.put("causecode", causeCode);
        map.put("faildescription", failDescription);
        map.put("device_model", deviceModel);
        map.put("duration", duration + "");

        return map;
    }

}
