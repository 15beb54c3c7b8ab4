/*
 * Holds a wear-time reminder result: on/off switch, valid interval, duration threshold, notify
 * state and report type. The fields have no access modifier, so code in the same package can read
 * and write them without going through the accessors.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 佩戴时长提醒实体类
 */
public class WearTimeNotifyQueryResult {

    /**
     * 佩戴时长提醒开关
     */
    boolean isOpen = false;

    /**
     * 有效时限
     */
    int validInterval = -1;

    /**
     * 时长阈值
     */
    int threshold = -1;

    /**
     * 通知状态
     */
    int notifyState = 0;

    /**
     * 上报类型
     */
    int reportType = -1;

    /**
     * notifyState starts at 0 while validInterval, threshold and reportType start at -1. So -1 in
     * those three means the setter never ran unless -1 was stored, but a notifyState of 0 cannot
     * be told from an unset one.
     */
    public int getNotifyState() {
        return notifyState;
    }

    public int getReportType() {
        return reportType;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getValidInterval() {
        return validInterval;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setNotifyState(int notifyState) {
        this.notifyState = notifyState;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setValidInterval(int validInterval) {
        this.validInterval = validInterval;
    }

    @Override
    public String toString() {
        // All five fields are printed, with the defaults shown as-is, for example isOpen=false and
        // validInterval=-1.
        return "WearTimeNotifyQueryResult{" +
            "isOpen=" + isOpen +
            ", validInterval=" + validInterval +
            ", threshold=" + threshold +
            ", notifyState=" + notifyState +
            ", reportType=" + reportType +
            '}';
    }
}
