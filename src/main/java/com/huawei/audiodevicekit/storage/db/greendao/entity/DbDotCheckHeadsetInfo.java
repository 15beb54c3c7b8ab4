package com.huawei.audiodevicekit.storage.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 耳机验证总表
 *
 */
@Entity
public class DbDotCheckHeadsetInfo {
    @Id(autoincrement = true)
    private Long id;

    //事件Id
    private String eventId;

    // 结果类型
    private String type;

    // 结果码
    private String code;

    // 打点序列
    private String dottingSequence;

    // 上报序列
    private String reportSequence;

    // 时间
    private String time;

    // 耳机id
    private String headsetId;

    private String vid;

    // 版本
    private String ver;

    //当前返回的结果码信息
    private String codeInfo;

    // 与code一起判断最终的正确还是错误结果
    private String subCode;

    // 发生的时间
    private String happenTime;

    @Generated(hash = 542278021)
    public DbDotCheckHeadsetInfo(Long id, String eventId, String type,
            String code, String dottingSequence, String reportSequence,
            String time, String headsetId, String vid, String ver,
            String codeInfo, String subCode, String happenTime) {
        this.id = id;
        this.eventId = eventId;
        this.type = type;
        this.code = code;
        this.dottingSequence = dottingSequence;
        this.reportSequence = reportSequence;
        this.time = time;
        this.headsetId = headsetId;
        this.vid = vid;
        this.ver = ver;
        this.codeInfo = codeInfo;
        this.subCode = subCode;
        this.happenTime = happenTime;
    }

    public String getCode() {
        return this.code;
    }

    public String getCodeInfo() {
        return this.codeInfo;
    }

    public String getDottingSequence() {
        return this.dottingSequence;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getHappenTime() {
        return this.happenTime;
    }

    public String getHeadsetId() {
        return this.headsetId;
    }

    public Long getId() {
        return this.id;
    }

    public String getReportSequence() {
        return this.reportSequence;
    }

    public String getSubCode() {
        return this.subCode;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public String getVer() {
        return this.ver;
    }

    public String getVid() {
        return this.vid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setDottingSequence(String dottingSequence) {
        this.dottingSequence = dottingSequence;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public void setHeadsetId(String headsetId) {
        this.headsetId = headsetId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReportSequence(String reportSequence) {
        this.reportSequence = reportSequence;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Generated(hash = 1143270733)
    public DbDotCheckHeadsetInfo() {
    }

}
