package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity(generateConstructors = false)
public class DbMainHelp {

    @Id(autoincrement = true)
    private Long id;

    private String deviceId; //deviceId
    private String deviceModel;  //deviceModel
    private String deviceName;  //deviceName
    private String deviceNameEn;  //deviceNameEn
    private String deviceNameSpreading;  //deviceNameSpreading
    private String deviceNameSpreadingEn;  //deviceNameSpreadingEn
    private String deviceTypeId;  //deviceTypeId
    private String deviceTypeName;  //deviceTypeName
    private String deviceTypeNameEn;  //deviceTypeNameEn
    private String manufacturerFullName;  //manufacturerFullName
    private String manufacturerFullNameEn;  //manufacturerFullNameEn
    private String manufacturerId;  //manufacturerId
    private String manufacturerName;  //manufacturerName
    private String manufacturerNameEn;  //manufacturerNameEn
    private String desc;  //desc
    private String deviceIcon;  //deviceIcon
    private String deviceIcon1;  //deviceIcon1
    private String deviceSn;  //deviceSn
    private String deviceVersionCode;  //deviceVersionCode
    private String helpDesc;  //helpDesc
    private String icon;  //icon
    private String iconNew;  //iconNew
    private String offlineIcon;  //offlineIcon
    private String onlineIcon;  //onlineIcon
    private String mac;  //mac
    private int rsSi;   //rsSi
    private int status;  //status
    private String uiType;  //uiType
    private String netConfigType;  //netConfigType
    private String category;//category
    private String subProdIds;//subProdIds

    @Generated(hash = 1606016848)
    public DbMainHelp(Long id, String deviceId, String deviceModel, String deviceName,
            String deviceNameEn, String deviceNameSpreading, String deviceNameSpreadingEn,
            String deviceTypeId, String deviceTypeName, String deviceTypeNameEn,
            String manufacturerFullName, String manufacturerFullNameEn, String manufacturerId,
            String manufacturerName, String manufacturerNameEn, String desc, String deviceIcon,
            String deviceIcon1, String deviceSn, String deviceVersionCode, String helpDesc,
            String icon, String iconNew, String offlineIcon, String onlineIcon, String mac,
            int rsSi, int status, String uiType, String netConfigType, String category,
            String subProdIds) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.deviceName = deviceName;
        this.deviceNameEn = deviceNameEn;
        this.deviceNameSpreading = deviceNameSpreading;
        this.deviceNameSpreadingEn = deviceNameSpreadingEn;
        this.deviceTypeId = deviceTypeId;
        this.deviceTypeName = deviceTypeName;
        this.deviceTypeNameEn = deviceTypeNameEn;
        this.manufacturerFullName = manufacturerFullName;
        this.manufacturerFullNameEn = manufacturerFullNameEn;
        this.manufacturerId = manufacturerId;
        this.manufacturerName = manufacturerName;
        this.manufacturerNameEn = manufacturerNameEn;
        this.desc = desc;
        this.deviceIcon = deviceIcon;
        this.deviceIcon1 = deviceIcon1;
        this.deviceSn = deviceSn;
        this.deviceVersionCode = deviceVersionCode;
        this.helpDesc = helpDesc;
        this.icon = icon;
        this.iconNew = iconNew;
        this.offlineIcon = offlineIcon;
        this.onlineIcon = onlineIcon;
        this.mac = mac;
        this.rsSi = rsSi;
        this.status = status;
        this.uiType = uiType;
        this.netConfigType = netConfigType;
        this.category = category;
        this.subProdIds = subProdIds;
    }

    @Generated(hash = 73426556)
    public DbMainHelp() {
    }


    public String getCategory() {
        return this.category;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDeviceIcon() {
        return this.deviceIcon;
    }

    public String getDeviceIcon1() {
        return this.deviceIcon1;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceNameEn() {
        return this.deviceNameEn;
    }

    public String getDeviceNameSpreading() {
        return this.deviceNameSpreading;
    }

    public String getDeviceNameSpreadingEn() {
        return this.deviceNameSpreadingEn;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getDeviceTypeId() {
        return this.deviceTypeId;
    }

    public String getDeviceTypeName() {
        return this.deviceTypeName;
    }

    public String getDeviceTypeNameEn() {
        return this.deviceTypeNameEn;
    }

    public String getDeviceVersionCode() {
        return this.deviceVersionCode;
    }

    public String getHelpDesc() {
        return this.helpDesc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconNew() {
        return this.iconNew;
    }

    public Long getId() {
        return this.id;
    }

    public String getMac() {
        return this.mac;
    }

    public String getManufacturerFullName() {
        return this.manufacturerFullName;
    }

    public String getManufacturerFullNameEn() {
        return this.manufacturerFullNameEn;
    }

    public String getManufacturerId() {
        return this.manufacturerId;
    }

    public String getManufacturerName() {
        return this.manufacturerName;
    }

    public String getManufacturerNameEn() {
        return this.manufacturerNameEn;
    }

    public String getNetConfigType() {
        return this.netConfigType;
    }

    public String getOfflineIcon() {
        return this.offlineIcon;
    }

    public String getOnlineIcon() {
        return this.onlineIcon;
    }

    public int getRsSi() {
        return this.rsSi;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubProdIds() {
        return this.subProdIds;
    }

    public String getUiType() {
        return this.uiType;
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

    public void setId(Long id) {
        this.id = id;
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

    public void setRsSi(int rsSi) {
        this.rsSi = rsSi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubProdIds(String subProdIds) {
        this.subProdIds = subProdIds;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    @Override
    public String toString() {
        return "DbMainHelp{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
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
                ", subProdIds='" + subProdIds + '\'' +
                '}';
    }
}
