/*
 * Holds the battery JSON text and connection state a device reports, filled by setters and printed
 * by toString.
 */
package com.huawei.audiodevicekit.devicecloud.entity;

/**
 * 设备影子上报的服务数据：电量与连接状态
 */
public class Data {
    /**
     * 电量信息（JSON）
     */
    private String deviceBatter;

    /**
     * 连接状态，1 已连接，0 已断开
     */
    private Integer connectState;

    public void setDeviceBatter(String deviceBatter) {
        this.deviceBatter = deviceBatter;
    }

    /**
     * Boxed into the Integer field, which prints null until set.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    @Override
    public String toString() {
        return "Data{" + "deviceBatter='" + deviceBatter + '\'' + ", connectState=" + connectState + '}';
    }
}
