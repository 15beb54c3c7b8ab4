package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 *
 *设备信息
 */
@Entity
public class DbDeviceInfo {
    @Id(autoincrement = true)
    private Long id;
    // 设备MAC
    private String mac;
    // 耳机SN
    private String sn;
    // 设备modelID
    private String modelId;
    // 设备deviceId
    private String deviceId;
    // 设备产品ID
    private String productId;
    // 设备OTA包
    private String otaPackage;
    // 当前版本Id
    private long currentVersionId;
    // 当前版本号
    private String currentVersionCode;
    // 是否检查到新版本
    private int hasNewVersion;
    // 新版本ID
    private long newVersionId;
    // 检查更新后，是否下载新版本
    private int isNewVersionDownload;
    // 其它备注信息
    private String reMark;
    // 创建的时间
    private long createTime;
    // 更新的时间
    private long updateTime;
    @Generated(hash = 552023075)
    public DbDeviceInfo(Long id, String mac, String sn, String modelId,
            String deviceId, String productId, String otaPackage,
            long currentVersionId, String currentVersionCode, int hasNewVersion,
            long newVersionId, int isNewVersionDownload, String reMark,
            long createTime, long updateTime) {
        this.id = id;
        this.mac = mac;
        this.sn = sn;
        this.modelId = modelId;
        this.deviceId = deviceId;
        this.productId = productId;
        this.otaPackage = otaPackage;
        this.currentVersionId = currentVersionId;
        this.currentVersionCode = currentVersionCode;
        this.hasNewVersion = hasNewVersion;
        this.newVersionId = newVersionId;
        this.isNewVersionDownload = isNewVersionDownload;
        this.reMark = reMark;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
    public long getCreateTime() {
        return this.createTime;
    }
    public String getCurrentVersionCode() {
        return this.currentVersionCode;
    }
    public long getCurrentVersionId() {
        return this.currentVersionId;
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public int getHasNewVersion() {
        return this.hasNewVersion;
    }
    public Long getId() {
        return this.id;
    }
    public int getIsNewVersionDownload() {
        return this.isNewVersionDownload;
    }
    public String getMac() {
        return this.mac;
    }
    public String getModelId() {
        return this.modelId;
    }
    public long getNewVersionId() {
        return this.newVersionId;
    }
    public String getOtaPackage() {
        return this.otaPackage;
    }
    public String getProductId() {
        return this.productId;
    }
    public String getReMark() {
        return this.reMark;
    }
    public String getSn() {
        return this.sn;
    }
    public long getUpdateTime() {
        return this.updateTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setCurrentVersionCode(String currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }
    public void setCurrentVersionId(long currentVersionId) {
        this.currentVersionId = currentVersionId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setHasNewVersion(int hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsNewVersionDownload(int isNewVersionDownload) {
        this.isNewVersionDownload = isNewVersionDownload;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
    public void setNewVersionId(long newVersionId) {
        this.newVersionId = newVersionId;
    }
    public void setOtaPackage(String otaPackage) {
        this.otaPackage = otaPackage;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public void setReMark(String reMark) {
        this.reMark = reMark;
    }
    public void setSn(String sn) {
        this.sn = sn;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    @Override
    public String toString() {
        return "DbDeviceInfo{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", modelId='" + modelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", productId='" + productId + '\'' +
                ", otaPackage='" + otaPackage + '\'' +
                ", currentVersionId=" + currentVersionId +
                ", currentVersionCode='" + currentVersionCode + '\'' +
                ", hasNewVersion=" + hasNewVersion +
                ", newVersionId=" + newVersionId +
                ", isNewVersionDownload=" + isNewVersionDownload +
                ", reMark='" + reMark + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
    @Generated(hash = 1806934970)
    public DbDeviceInfo() {
    }

}
