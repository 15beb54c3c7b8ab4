package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(generateConstructors = false)
public class DbHealthDayInfo {
    @Id(autoincrement = true)
    private Long id;

    private int deviceType;

    private int dataType;

    // 存过去24小时的健康数据
    private String subHealthInfo;

    // 存当天的健康数据
    private String totalHealthInfo;

    private long collectTime;

    // 是否已合成周表信息
    private int isMergedForWeek;

    // 是否已合成月表信息
    private int isMergedForMonth;

    // 是否云端合并
    private int isMergeForCloud;

    @Property(nameInDb = "account_id_")
    private Long accountId = 1L;

    // 设备消息ID
    @Property(nameInDb = "device_message_id_")
    private Long deviceMessageId;

    // 是否云端合并分小时数据
    private int isMergeHourForCloud;

    public DbHealthDayInfo() {
    }

    @Generated(hash = 618931355)
    public DbHealthDayInfo(Long id, int deviceType, int dataType, String subHealthInfo,
            String totalHealthInfo, long collectTime, int isMergedForWeek, int isMergedForMonth,
            int isMergeForCloud, Long accountId, Long deviceMessageId, int isMergeHourForCloud) {
        this.id = id;
        this.deviceType = deviceType;
        this.dataType = dataType;
        this.subHealthInfo = subHealthInfo;
        this.totalHealthInfo = totalHealthInfo;
        this.collectTime = collectTime;
        this.isMergedForWeek = isMergedForWeek;
        this.isMergedForMonth = isMergedForMonth;
        this.isMergeForCloud = isMergeForCloud;
        this.accountId = accountId;
        this.deviceMessageId = deviceMessageId;
        this.isMergeHourForCloud = isMergeHourForCloud;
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

    public String getSubHealthInfo() {
        return this.subHealthInfo;
    }

    public void setSubHealthInfo(String subHealthInfo) {
        this.subHealthInfo = subHealthInfo;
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

    public int getIsMergedForWeek() {
        return this.isMergedForWeek;
    }

    public void setIsMergedForWeek(int isMergedForWeek) {
        this.isMergedForWeek = isMergedForWeek;
    }

    public int getIsMergedForMonth() {
        return this.isMergedForMonth;
    }

    public void setIsMergedForMonth(int isMergedForMonth) {
        this.isMergedForMonth = isMergedForMonth;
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

    public int getIsMergeHourForCloud() {
        return this.isMergeHourForCloud;
    }

    public void setIsMergeHourForCloud(int isMergeHourForCloud) {
        this.isMergeHourForCloud = isMergeHourForCloud;
    }
}
