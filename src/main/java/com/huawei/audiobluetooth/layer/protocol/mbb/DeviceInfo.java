/*
 * Serializable record of a device's identity, versions, identifiers and status, mostly held as
 * strings. Most fields are reached only through plain getters and setters; the two convenience
 * constructors fill a small subset. toString builds a single log line from the fields.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import android.text.TextUtils;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * Null unless setDeviceId runs; the constructor taking an int code sets it to "1".
     */
    private String deviceId;

    private String deviceName;

    /**
     * Defaults to 0; neither convenience constructor sets it, since the int they take goes to
     * deviceStatus instead.
     */
    private int deviceType;

    /**
     * The only field that toString leaves out.
     */
    private String deviceSn;

    private String btVersion;

    /**
     * Filled by both convenience constructors; the one taking an int also tests it for emptiness
     * to decide deviceRemark.
     */
    private String deviceBtMac;

    private String deviceVersion;

    private String deviceSoftVersion;

    private String devicePhoneNumber;

    private String deviceIMEI;

    private String deviceOpenSourceVersion;

    private String deviceModel;

    private String deviceEmmcId;

    private String deviceOtaPackageName;

    private String deviceSubModelId;

    /**
     * Filled from the productId argument of the three-string constructor.
     */
    private String deviceProductId;

    private String deviceModelId;

    /**
     * The int constructor stores its cod argument here, not in deviceType.
     */
    private int deviceStatus;

    /**
     * Set to "bondeDevice" by the int constructor only when the MAC is null or empty; otherwise
     * null until setDeviceRemark.
     */
    private String deviceRemark;

    private String spreadingName;

    private String subscript;

    /**
     * A long defaulting to 0; this class fixes no unit or source for the value.
     */
    private long updateTime;

    /**
     * Leaves every field at its Java default: strings null, and deviceType, deviceStatus and
     * updateTime 0.
     */
    public DeviceInfo() {
    }

    /**
     * The accessors below copy values in and out with no validation or trimming, so null and empty
     * strings pass through unchanged.
     */
    public String getBtVersion() {
        return btVersion;
    }

    public String getDeviceBtMac() {
        return deviceBtMac;
    }

    public String getDeviceEmmcId() {
        return deviceEmmcId;
    }

    public String getDeviceIMEI() {
        return deviceIMEI;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOpenSourceVersion() {
        return deviceOpenSourceVersion;
    }

    public String getDeviceOtaPackageName() {
        return deviceOtaPackageName;
    }

    public String getDevicePhoneNumber() {
        return devicePhoneNumber;
    }

    public String getDeviceProductId() {
        return deviceProductId;
    }

    public String getDeviceRemark() {
        return deviceRemark;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceSoftVersion() {
        return deviceSoftVersion;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceSubModelId() {
        return deviceSubModelId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getSpreadingName() {
        return spreadingName;
    }

    public String getSubscript() {
        return subscript;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public void setDeviceBtMac(String deviceBtMac) {
        this.deviceBtMac = deviceBtMac;
    }

    public void setDeviceEmmcId(String deviceEmmcId) {
        this.deviceEmmcId = deviceEmmcId;
    }

    public void setDeviceIMEI(String deviceIMEI) {
        this.deviceIMEI = deviceIMEI;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOpenSourceVersion(String deviceOpenSourceVersion) {
        this.deviceOpenSourceVersion = deviceOpenSourceVersion;
    }

    public void setDeviceOtaPackageName(String deviceOtaPackageName) {
        this.deviceOtaPackageName = deviceOtaPackageName;
    }

    public void setDevicePhoneNumber(String devicePhoneNumber) {
        this.devicePhoneNumber = devicePhoneNumber;
    }

    public void setDeviceProductId(String deviceProductId) {
        this.deviceProductId = deviceProductId;
    }

    public void setDeviceRemark(String deviceRemark) {
        this.deviceRemark = deviceRemark;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceSoftVersion(String deviceSoftVersion) {
        this.deviceSoftVersion = deviceSoftVersion;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceSubModelId(String deviceSubModelId) {
        this.deviceSubModelId = deviceSubModelId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setSpreadingName(String spreadingName) {
        this.spreadingName = spreadingName;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Lists every field but deviceSn in full, including phone number, IMEI and Bluetooth MAC,
        // so any logged instance carries those values; unset strings print as 'null'.
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", btVersion='" + btVersion + '\'' +
                ", deviceType=" + deviceType +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", devicePhoneNumber='" + devicePhoneNumber + '\'' +
                ", deviceBtMac='" + deviceBtMac + '\'' +
                ", deviceIMEI='" + deviceIMEI + '\'' +
                ", deviceSoftVersion='" + deviceSoftVersion + '\'' +
                ", deviceOpenSourceVersion='" + deviceOpenSourceVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceEmmcId='" + deviceEmmcId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceOtaPackageName='" + deviceOtaPackageName + '\'' +
                ", deviceSubModelId='" + deviceSubModelId + '\'' +
                ", deviceProductId='" + deviceProductId + '\'' +
                ", deviceModelId='" + deviceModelId + '\'' +
                ", deviceStatus=" + deviceStatus +
                ", deviceRemark='" + deviceRemark + '\'' +
                ", spreadingName='" + spreadingName + '\'' +
                ", subscript='" + subscript + '\'' +
                ", updateTime=" + updateTime + '}';
    }

    /**
     * 设备三要素
     *
     * @param deviceName  设备名字
     * @param deviceBtMac 蓝牙MAC地址
     * @param productId  产品ID
     */
    public DeviceInfo(String deviceName, String deviceBtMac, String productId) {
        // Only name, MAC and product ID are set; deviceId, deviceRemark and all other fields stay
        // null or 0.
        this.deviceName = deviceName;
        this.deviceBtMac = deviceBtMac;
        this.deviceProductId = productId;
    }

    /**
     * Unlike the other constructor, this one always sets deviceId to "1" and records the int code
     * as deviceStatus.
     */
    public DeviceInfo(String deviceNam, String deviceBtMa, int cod) {
        this.deviceBtMac = deviceBtMa;
        this.deviceName = deviceNam;
        this.deviceStatus = cod;
        this.deviceId = "1";
        // TextUtils.isEmpty is true for null or a zero-length string, so either gives the
        // "bondeDevice" remark; any non-empty MAC, even one made of spaces, leaves deviceRemark
        // null.
        if (TextUtils.isEmpty(deviceBtMa)) {
            this.deviceRemark = "bondeDevice";
        }

    }



}
