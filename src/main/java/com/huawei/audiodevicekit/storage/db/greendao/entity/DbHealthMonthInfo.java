package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(generateConstructors = false)
public class DbHealthMonthInfo {
    @Id(autoincrement = true)
    private Long id;

    private int deviceType;

    private int dataType;

    // 存过去一个月的健康数据
    private String totalHealthInfo;

    private long collectTime;

    // 是否被年表合并
    private int isMergedForYear;

    // 是否云端合并
    private int isMergeForCloud;

    @Property(nameInDb = "account_id_")
    private Long accountId = 1L;

    // 设备消息ID
    @Property(nameInDb = "device_message_id_")
    private Long deviceMessageId;

    public DbHealthMonthInfo() {
    }

    @Generated(hash = 1421943836)
    public DbHealthMonthInfo(Long id, int deviceType, int dataType, String totalHealthInfo,
            long collectTime, int isMergedForYear, int isMergeForCloud, Long accountId,
            Long deviceMessageId) {
        this.id = id;
        this.deviceType = deviceType;
        this.dataType = dataType;
        this.totalHealthInfo = totalHealthInfo;
        this.collectTime = collectTime;
        this.isMergedForYear = isMergedForYear;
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

    public String getTotalHealthInfo() {
        return this.totalHealthInfo;
    }

    public void setTotalHealthInfo(String totalHealthInfo) {
        this.totalHealthInfo = totalHealthInfo;
    }

    public long getCollectTime() {
        return this.collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getIsMergedForYear() {
        return this.isMergedForYear;
    }

    public void setIsMergedForYear(int isMergedForYear) {
        this.isMergedForYear = isMergedForYear;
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
