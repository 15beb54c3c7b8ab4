package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 埋点验证结果表
 *
 */
@Entity
public class DbDictionaryResult {
    @Id(autoincrement = true)
    private Long id;

    // 产品Id
    private String productId;
    // 当前耳机型号
    private String deviceName;
    // 事件Id
    private String eventId;
    private String info2;
    private String isInfo2Missing;
    private String info3;
    private String isInfo3OutOfRange;
    // 验证结果
    private String isPass;
    // 发生的时间
    private String happenTime;

    @Generated(hash = 970339036)
    public DbDictionaryResult(Long id, String productId, String deviceName,
            String eventId, String info2, String isInfo2Missing, String info3,
            String isInfo3OutOfRange, String isPass, String happenTime) {
        this.id = id;
        this.productId = productId;
        this.deviceName = deviceName;
        this.eventId = eventId;
        this.info2 = info2;
        this.isInfo2Missing = isInfo2Missing;
        this.info3 = info3;
        this.isInfo3OutOfRange = isInfo3OutOfRange;
        this.isPass = isPass;
        this.happenTime = happenTime;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getHappenTime() {
        return this.happenTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getInfo2() {
        return this.info2;
    }

    public String getInfo3() {
        return this.info3;
    }

    public String getIsInfo2Missing() {
        return this.isInfo2Missing;
    }

    public String getIsInfo3OutOfRange() {
        return this.isInfo3OutOfRange;
    }

    public String getIsPass() {
        return this.isPass;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public void setIsInfo2Missing(String isInfo2Missing) {
        this.isInfo2Missing = isInfo2Missing;
    }

    public void setIsInfo3OutOfRange(String isInfo3OutOfRange) {
        this.isInfo3OutOfRange = isInfo3OutOfRange;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Generated(hash = 1441981609)
    public DbDictionaryResult() {
    }

}
