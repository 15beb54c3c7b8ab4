package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 埋点数据字典库
 *
 */
@Entity
public class DbDictionaryInfo {
    @Id(autoincrement = true)
    private Long id;

    // 产品Id
    private String productId;
    // 事件Id
    private String eventId;
    private String info2;
    private String info3;

    @Generated(hash = 1507542059)
    public DbDictionaryInfo(Long id, String productId, String eventId,
            String info2, String info3) {
        this.id = id;
        this.productId = productId;
        this.eventId = eventId;
        this.info2 = info2;
        this.info3 = info3;
    }

    public String getEventId() {
        return this.eventId;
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

    public String getProductId() {
        return this.productId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Generated(hash = 1624333196)
    public DbDictionaryInfo() {
    }
}
