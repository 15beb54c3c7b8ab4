/*
 * Data holder for one headset record, filled by Gson from JSON. Fields with SerializedName match
 * capitalised keys such as "DeviceId", and the other fields match keys spelled like the field
 * itself. Two nested classes, SubProdIds and BtDevInfo, each hold one string and have no getters,
 * so their content is visible only through toString. Apart from subProdIds, each field has a plain
 * getter and setter with no checks, and toString prints every field.
 */
package com.huawei.audiodevicekit.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 耳机设备信息
 */
public class HeadsetModel {
    /**
     * 设备 ID 值
     */
    @SerializedName("DeviceId")
    private String deviceId;

    /**
     * 要显示的设备名称
     */
    @SerializedName("DeviceName")
    private String deviceName;

    /**
     * 供英语用户查看的设备名称
     */
    @SerializedName("DeviceNameEn")
    private String deviceNameEn;

    /**
     * 设备推广名称
     */
    @SerializedName("DeviceNameSpreading")
    private String deviceNameSpreading;

    /**
     * 供英语用户查看的设备推广名称
     */
    @SerializedName("DeviceNameSpreadingEn")
    private String deviceNameSpreadingEn;

    /**
     * 设备型号
     */
    @SerializedName("DeviceModel")
    private String deviceModel;

    /**
     * The JSON key "rssi" fills this field, which the getter and setter spell as RsSi; an absent
     * key leaves it at 0.
     */
    @SerializedName("rssi")
    private int rsSi;

    /**
     * 子产品ID列表
     */
    private List<SubProdIds> subProdIds;


    /**
     * 设备类型 ID
     */
    @SerializedName("DeviceTypeId")
    private String deviceTypeId;

    /**
     * 设备类型
     */
    @SerializedName("DeviceTypeName")
    private String deviceTypeName;

    /**
     * 供英语用户查看的设备类型
     */
    @SerializedName("DeviceTypeNameEn")
    private String deviceTypeNameEn;

    /**
     * 设备制造商全名
     */
    @SerializedName("ManufacturerFullName")
    private String manufacturerFullName;

    /**
     * 供英语用户查看的设备制造商全名
     */
    @SerializedName("ManufacturerFullNameEn")
    private String manufacturerFullNameEn;

    /**
     * 设备制造商 ID
     */
    @SerializedName("ManufacturerId")
    private String manufacturerId;

    /**
     * 设备制造商
     */
    @SerializedName("ManufacturerName")
    private String manufacturerName;

    /**
     * 供英语用户查看的设备制造商
     */
    @SerializedName("ManufacturerNameEn")
    private String manufacturerNameEn;

    /**
     * 耳机描述
     */
    private String desc;

    /**
     * This field and those below without SerializedName are matched by field name, so the JSON key
     * here is "deviceIcon", not "DeviceIcon".
     */
    private String deviceIcon;

    private String deviceIcon1;

    private String deviceSn;

    private String deviceVersionCode;

    private String helpDesc;

    private String icon;

    private String iconNew;

    private String offlineIcon;

    private String onlineIcon;

    /**
     * Filled from the "mac" key; the Bluetooth address inside btDevInfo is stored separately.
     */
    private  String mac;

    /**
     * An int, so a record without "status" reads as 0 rather than null.
     */
    private int status;

    private String uiType;

    /**
     * 配网类型
     */
    private String netConfigType;


    private String category;

    /**
     * Filled from a nested object under "btDevInfo" holding a "btMac" key; null when the key is
     * absent.
     */
    private BtDevInfo btDevInfo;

    /**
     * Returns the nested object itself, so changes made through it also change this model.
     */
    public BtDevInfo getBtDevInfo() {
        return btDevInfo;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public String getDeviceIcon1() {
        return deviceIcon1;
    }

    /**
     * DeviceId comes from the capitalised key, so a lowercase "deviceId" in the JSON leaves this
     * null.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The English name is stored beside the default name; this class does not choose between them.
     */
    public String getDeviceNameEn() {
        return deviceNameEn;
    }

    public String getDeviceNameSpreading() {
        return deviceNameSpreading;
    }

    public String getDeviceNameSpreadingEn() {
        return deviceNameSpreadingEn;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getDeviceTypeNameEn() {
        return deviceTypeNameEn;
    }

    public String getDeviceVersionCode() {
        return deviceVersionCode;
    }

    public String getHelpDesc() {
        return helpDesc;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconNew() {
        return iconNew;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturerFullName() {
        return manufacturerFullName;
    }

    public String getManufacturerFullNameEn() {
        return manufacturerFullNameEn;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getManufacturerNameEn() {
        return manufacturerNameEn;
    }

    public String getNetConfigType() {
        return netConfigType;
    }

    public String getOfflineIcon() {
        return offlineIcon;
    }

    public String getOnlineIcon() {
        return onlineIcon;
    }

    /**
     * Returns 0 both when "rssi" was 0 and when it was missing.
     */
    public int getRsSi() {
        return rsSi;
    }

    /**
     * Same as rsSi: 0 can mean either a real value or no value.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy; null when the JSON had no "subProdIds" array.
     */
    public List<SubProdIds> getSubProdIds() {
        return subProdIds;
    }

    public String getUiType() {
        return uiType;
    }

    /**
     * Stores the given reference, so later changes to that object show up here.
     */
    public void setBtDevInfo(BtDevInfo btDevInfo) {
        this.btDevInfo = btDevInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setDeviceIcon1(String deviceIcon1) {
        this.deviceIcon1 = deviceIcon1;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNameEn(String deviceNameEn) {
        this.deviceNameEn = deviceNameEn;
    }

    public void setDeviceNameSpreading(String deviceNameSpreading) {
        this.deviceNameSpreading = deviceNameSpreading;
    }

    public void setDeviceNameSpreadingEn(String deviceNameSpreadingEn) {
        this.deviceNameSpreadingEn = deviceNameSpreadingEn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setDeviceTypeNameEn(String deviceTypeNameEn) {
        this.deviceTypeNameEn = deviceTypeNameEn;
    }

    public void setDeviceVersionCode(String deviceVersionCode) {
        this.deviceVersionCode = deviceVersionCode;
    }

    public void setHelpDesc(String helpDesc) {
        this.helpDesc = helpDesc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconNew(String iconNew) {
        this.iconNew = iconNew;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufacturerFullName(String manufacturerFullName) {
        this.manufacturerFullName = manufacturerFullName;
    }

    public void setManufacturerFullNameEn(String manufacturerFullNameEn) {
        this.manufacturerFullNameEn = manufacturerFullNameEn;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setManufacturerNameEn(String manufacturerNameEn) {
        this.manufacturerNameEn = manufacturerNameEn;
    }

    public void setNetConfigType(String netConfigType) {
        this.netConfigType = netConfigType;
    }

    public void setOfflineIcon(String offlineIcon) {
        this.offlineIcon = offlineIcon;
    }

    public void setOnlineIcon(String onlineIcon) {
        this.onlineIcon = onlineIcon;
    }

    /**
     * No range check is made, so any int is accepted.
     */
    public void setRsSi(int rsSi) {
        this.rsSi = rsSi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the caller's list rather than a copy, so changes to it afterwards show up in this
     * model.
     */
    public void setSubProdIds(List<SubProdIds> subProdIds) {
        this.subProdIds = subProdIds;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    @Override
    public String toString() {
        // Every field is printed, mac and deviceSn included, and null fields print as "null". The
        // nested objects and the list are printed through their own toString, e.g.
        // "btDevInfo=BtDevInfo{btMac=null}".
        return "HeadsetModel{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceNameEn='" + deviceNameEn + '\'' +
                ", deviceNameSpreading='" + deviceNameSpreading + '\'' +
                ", deviceNameSpreadingEn='" + deviceNameSpreadingEn + '\'' +
                ", deviceTypeId='" + deviceTypeId + '\'' +
                ", deviceTypeName='" + deviceTypeName + '\'' +
                ", deviceTypeNameEn='" + deviceTypeNameEn + '\'' +
                ", manufacturerFullName='" + manufacturerFullName + '\'' +
                ", manufacturerFullNameEn='" + manufacturerFullNameEn + '\'' +
                ", manufacturerId='" + manufacturerId + '\'' +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", manufacturerNameEn='" + manufacturerNameEn + '\'' +
                ", desc='" + desc + '\'' +
                ", deviceIcon='" + deviceIcon + '\'' +
                ", deviceIcon1='" + deviceIcon1 + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceVersionCode='" + deviceVersionCode + '\'' +
                ", helpDesc='" + helpDesc + '\'' +
                ", icon='" + icon + '\'' +
                ", iconNew='" + iconNew + '\'' +
                ", offlineIcon='" + offlineIcon + '\'' +
                ", onlineIcon='" + onlineIcon + '\'' +
                ", mac='" + mac + '\'' +
                ", rsSi=" + rsSi +
                ", status=" + status +
                ", uiType='" + uiType + '\'' +
                ", netConfigType='" + netConfigType + '\'' +
                ", category='" + category + '\'' +
                ", btDevInfo=" + btDevInfo +
                ", subProdIds=" + subProdIds +
                '}';
    }

    /**
     * 子产品ID
     */
    public static class SubProdIds {
        /**
         * Matched by the key "subProdId" in each element of the "subProdIds" array.
         */
        private String subProdId;

        @Override
        public String toString() {
            // The value is printed without quotes, so null and the string "null" look the same.
            return "SubProdIds{subProdId=" + subProdId + '}';
        }
    }

    /**
     * 蓝牙设备信息
     */
    public static class BtDevInfo {
        /**
         * Matched by the key "btMac" inside the "btDevInfo" object.
         */
        private String btMac;

        @Override
        public String toString() {
            return "BtDevInfo{btMac=" + btMac + '}';
        }
    }
}
