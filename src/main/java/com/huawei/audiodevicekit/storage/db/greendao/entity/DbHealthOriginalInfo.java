package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(generateConstructors = false)
public class DbHealthOriginalInfo {
    @Id(autoincrement = true)
    private Long id;

    private int deviceType;

    private int dataType;

    private String healthInfo;

    // 设备采集时间
    private long collectTime;

    // 是否被天表合并
    private int isMergedForDay;

    // 数据的所属时区
    private String zoneId;

    // 是否经过云端合并
    private int isMergeForCloud;

    @Property(nameInDb = "account_id_")
    private Long accountId = 1L;

    // 设备消息ID
    @Property(nameInDb = "device_message_id_")
    private Long deviceMessageId;

    public DbHealthOriginalInfo() {
    }

    @Generated(hash = 917704283)
    public DbHealthOriginalInfo(Long id, int deviceType, int dataType, String healthInfo,
            long collectTime, int isMergedForDay, String zoneId, int isMergeForCloud,
            Long accountId, Long deviceMessageId) {
        this.id = id;
        this.deviceType = deviceType;
        this.dataType = dataType;
        this.healthInfo = healthInfo;
        this.collectTime = collectTime;
        this.isMergedForDay = isMergedForDay;
        this.zoneId = zoneId;
        this.isMergeForCloud = isMergeForCloud;
        this.accountId = accountId;
        this.deviceMessageId = deviceMessageId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getHealthInfo() {
        return this.healthInfo;
    }

    public void setHealthInfo(String healthInfo) {
        this.healthInfo = healthInfo;
    }

    public long getCollectTime() {
        return this.collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getIsMergedForDay() {
        return this.isMergedForDay;
    }

    public void setIsMergedForDay(int isMergedForDay) {
        this.isMergedForDay = isMergedForDay;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getIsMergeForCloud() {
        return this.isMergeForCloud;
    }

    public void setIsMergeForCloud(int isMergeForCloud) {
        this.isMergeForCloud = isMergeForCloud;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getDeviceMessageId() {
        return deviceMessageId;
    }

    public void setDeviceMessageId(Long deviceMessageId) {
        this.deviceMessageId = deviceMessageId;
    }
}
