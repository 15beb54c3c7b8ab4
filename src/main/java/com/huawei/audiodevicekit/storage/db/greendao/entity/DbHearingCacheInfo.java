package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 助听器预存算法的缓存值
 */
@Entity(generateConstructors = false)
public class DbHearingCacheInfo {
    // 数据id
    @Id(autoincrement = true)
    public Long id;

    // 设备mac
    public String mac;

    // 每个通道wdrc数据
    public byte[] wdrc;

    // 创建时间
    public Long createTime;

    // 上次更新时间
    public Long updateTime;

    @Generated(hash = 1615245022)
    public DbHearingCacheInfo(Long id, String mac, byte[] wdrc, Long createTime, Long updateTime) {
        this.id = id;
        this.mac = mac;
        this.wdrc = wdrc;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public DbHearingCacheInfo() {
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public byte[] getWdrc() {
        return this.wdrc;
    }

    public void setWdrc(byte[] wdrc) {
        this.wdrc = wdrc;
    }
}
