/*
 * Mutable record of sixteen fields: text identifiers (mac, sn, deviceId, productId, modelId),
 * version data (curVersion, newVersion, versionId, otaPackage, downloadPath), three int flags and
 * two long times. It has an all-arguments constructor, an empty constructor, a getter and setter
 * per field, and a toString that lists every field. Nothing is validated or derived, so keeping
 * the flags and versions consistent is up to the callers.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbSilentUpgradeRecord {
    private Long id;

    private String mac;

    private String sn;

    /**
     * This flag, isDownload and isUpdated are ints rather than booleans, so any int is accepted
     * and the empty constructor leaves each at 0.
     */
    private int isSupportSilentUpgrade;

    private int isDownload;

    private String newVersion;

    /**
     * A long kept apart from the newVersion string; nothing here ties the two together.
     */
    private long versionId;

    private String downloadPath;

    /**
     * lastQueryTime and updateTime are independent longs; the class never sets either itself, so
     * both stay 0 until a caller supplies them.
     */
    private long lastQueryTime;

    /**
     * Stored next to newVersion as plain strings; no comparison between them is made here.
     */
    private String curVersion;

    private String otaPackage;

    private String deviceId;

    private String productId;

    private int isUpdated;

    private String modelId;

    private long updateTime;


    /**
     * Sixteen positional parameters in field order; runs of Strings such as curVersion,
     * otaPackage, deviceId and productId can be swapped without a compile error, so callers must
     * follow the order exactly.
     */
    public DbSilentUpgradeRecord(Long id, String mac, String sn, int isSupportSilentUpgrade, int isDownload, String newVersion, long versionId, String downloadPath, long lastQueryTime, String curVersion, String otaPackage, String deviceId, String productId, int isUpdated, String modelId, long updateTime) {
        this.id = id;
        this.mac = mac;
        this.sn = sn;
        this.isSupportSilentUpgrade = isSupportSilentUpgrade;
        this.isDownload = isDownload;
        this.newVersion = newVersion;
        this.versionId = versionId;
        this.downloadPath = downloadPath;
        this.lastQueryTime = lastQueryTime;
        this.curVersion = curVersion;
        this.otaPackage = otaPackage;
        this.deviceId = deviceId;
        this.productId = productId;
        this.isUpdated = isUpdated;
        this.modelId = modelId;
        this.updateTime = updateTime;
    }

    public DbSilentUpgradeRecord() {
    }

    public String getCurVersion() {
        return this.curVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsDownload() {
        return this.isDownload;
    }

    public int getIsSupportSilentUpgrade() {
        return this.isSupportSilentUpgrade;
    }

    public int getIsUpdated() {
        return this.isUpdated;
    }

    public long getLastQueryTime() {
        return this.lastQueryTime;
    }

    public String getMac() {
        return this.mac;
    }

    public String getModelId() {
        return this.modelId;
    }

    public String getNewVersion() {
        return this.newVersion;
    }

    public String getOtaPackage() {
        return this.otaPackage;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getSn() {
        return this.sn;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getVersionId() {
        return this.versionId;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public void setIsSupportSilentUpgrade(int isSupportSilentUpgrade) {
        this.isSupportSilentUpgrade = isSupportSilentUpgrade;
    }

    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setLastQueryTime(long lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOtaPackage(String otaPackage) {
        this.otaPackage = otaPackage;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null mac prints as
        // mac='null' while a null id prints as id=null.
        return "DbSilentUpgradeRecord{" +
            "id=" + id +
            ", mac='" + mac + '\'' +
            ", sn='" + sn + '\'' +
            ", isSupportSilentUpgrade=" + isSupportSilentUpgrade +
            ", isDownload=" + isDownload +
            ", newVersion='" + newVersion + '\'' +
            ", versionId=" + versionId +
            ", downloadPath='" + downloadPath + '\'' +
            ", lastQueryTime=" + lastQueryTime +
            ", curVersion='" + curVersion + '\'' +
            ", otaPackage='" + otaPackage + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", productId='" + productId + '\'' +
            ", isUpdated=" + isUpdated +
            ", modelId='" + modelId + '\'' +
            ", updateTime=" + updateTime +
            '}';
    }
}
