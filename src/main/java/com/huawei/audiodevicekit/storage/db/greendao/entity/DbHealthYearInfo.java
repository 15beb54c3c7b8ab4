package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity(generateConstructors = false)
public class DbHealthYearInfo {
    @Id(autoincrement = true)
    private Long id;

    private int deviceType;

    private int dataType;

    // 存过去一年的健康数据
    private String totalHealthInfo;

    private long collectTime;

    // 是否云端合并
    private int isMergedForCloud;

    @Property(nameInDb = "account_id_")
    private Long accountId = 1L;

    // 设备消息ID
    @Property(nameInDb = "device_message_id_")
    private Long deviceMessageId;

    public DbHealthYearInfo() {
    }

    @Generated(hash = 1130812490)
    public DbHealthYearInfo(Long id, int deviceType, int dataType, String totalHealthInfo,
            long collectTime, int isMergedForCloud, Long accountId, Long deviceMessageId) {
        this.id = id;
        this.deviceType = deviceType;
        this.dataType = dataType;
        this.totalHealthInfo = totalHealthInfo;
        this.collectTime = collectTime;
        this.isMergedForCloud = isMergedForCloud;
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

    public int getIsMergedForCloud() {
        return this.isMergedForCloud;
    }

    public void setIsMergedForCloud(int isMergedForCloud) {
        this.isMergedForCloud = isMergedForCloud;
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
