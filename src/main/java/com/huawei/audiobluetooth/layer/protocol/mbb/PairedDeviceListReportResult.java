/*
 * Carries one report about the paired-device list. reportType takes a value from the TYPE_
 * constants and names the kind of update. The other fields hold the data a report may carry: an
 * index list, an update-all flag, a device address as text and as bytes, connection and
 * reconnection states, a business flag and an audio auto-switch flag. Nothing here ties a report
 * type to the fields it fills. Every field keeps its default (0, false or null) unless its setter
 * is called, and no value is checked.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.ArrayList;

/**
 * 已配对设备列表上报信息
 */
public class PairedDeviceListReportResult {
    /**
     * TYPE_UNKNOWN equals the int default of reportType, so a report whose type was never set
     * reads as unknown.
     */
    public static final int TYPE_UNKNOWN = 0;

    public static final int TYPE_UPDATE_INDEX_LIST = 1;

    public static final int TYPE_DELETE_DEVICE = 2;

    public static final int TYPE_UPDATE_ALL = 3;

    public static final int TYPE_UPDATE_SINGLE = 4;

    public static final int TYPE_UPDATE_CONNECT_STATE = 5;

    public static final int TYPE_UPDATE_BACK_COON = 6;

    public static final int TYPE_UPDATE_PRIMARY = 7;

    public static final int TYPE_UPDATE_AUDIO_AUTO_SWITCH = 8;

    /**
     * 上报类型
     */
    private int reportType;

    /**
     * 上报索引列表
     */
    private ArrayList<Integer> reportList;

    /**
     * 是否更新所有列表
     */
    private boolean isUpdateAllList;

    /**
     * 设备地址
     */
    private String deviceMac;

    /**
     * 蓝牙连接状态
     */
    private int connectState;

    /**
     * 回连状态
     */
    private int backConnState;

    /**
     * 蓝牙地址二进制表示
     */
    private byte[] deviceMacUpdate;

    /**
     * 耳机属于业务设备
     */
    private boolean isInBusiness;

    /**
     * 音频场景是否自动切换
     */
    private boolean isAllowAudioAutoSwitch;

    public int getBackConnState() {
        return backConnState;
    }

    public int getConnectState() {
        return connectState;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * Returns the stored array itself, which is null until setDeviceMacUpdate runs.
     */
    public byte[] getDeviceMacUpdate() {
        return deviceMacUpdate;
    }

    /**
     * Returns the stored list itself, which is null until setReportList runs; the getter and
     * setter both use the concrete ArrayList type.
     */
    public ArrayList<Integer> getReportList() {
        return reportList;
    }

    public int getReportType() {
        return reportType;
    }

    public boolean isAllowAudioAutoSwitch() {
        return isAllowAudioAutoSwitch;
    }

    public boolean isInBusiness() {
        return isInBusiness;
    }

    public boolean isUpdateAllList() {
        return isUpdateAllList;
    }

    public void setAllowAudioAutoSwitch(boolean allowAudioAutoSwitch) {
        isAllowAudioAutoSwitch = allowAudioAutoSwitch;
    }

    public void setBackConnState(int backConnState) {
        this.backConnState = backConnState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceMacUpdate(byte[] deviceMacUpdate) {
        this.deviceMacUpdate = deviceMacUpdate;
    }

    public void setInBusiness(boolean inBusiness) {
        isInBusiness = inBusiness;
    }

    public void setReportList(ArrayList<Integer> reportList) {
        this.reportList = reportList;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setUpdateAllList(boolean updateAllList) {
        isUpdateAllList = updateAllList;
    }
}
