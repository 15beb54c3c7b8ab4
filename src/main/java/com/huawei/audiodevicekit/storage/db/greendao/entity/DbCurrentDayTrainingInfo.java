package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 当日训练记录
 *
 */
@Entity
public class DbCurrentDayTrainingInfo {
    @Id(autoincrement = true)
    private Long id;

    // 小节索引
    private int playIndex;
    // 小节名称
    private String subsectionName;
    // 测试结果
    private String result;
    // 测试时间
    private String date;
    @Generated(hash = 1293637762)
    public DbCurrentDayTrainingInfo() {
    }
    public String getDate() {
        return this.date;
    }
    public Long getId() {
        return this.id;
    }
    public int getPlayIndex() {
        return this.playIndex;
    }
    public String getResult() {
        return this.result;
    }
    public String getSubsectionName() {
        return this.subsectionName;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
    }
    @Generated(hash = 1444812158)
    public DbCurrentDayTrainingInfo(Long id, int playIndex, String subsectionName,
            String result, String date) {
        this.id = id;
        this.playIndex = playIndex;
        this.subsectionName = subsectionName;
        this.result = result;
        this.date = date;
    }

}
