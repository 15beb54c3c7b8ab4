/*
 * Describes a history query window: its start and end timestamps and how many packets and points
 * it spans.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class HealthHistoryResultBean {

    /**
     * No code checks that startTime is not later than endTime, or that the counts are consistent.
     */
    private int startTime;//开始时间戳
    private int endTime;//结束时间戳
    private int packageNum;//该段时间总包数
    private int pointNum;//该段时间总点数

    public int getEndTime() {
        return endTime;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public int getPointNum() {
        return pointNum;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
