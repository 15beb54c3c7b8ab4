package com.huawei.audiodevicekit.bigdata.bean;

/**
 * Firmware of a headset as sent in the param of the firmware-info event (943904104), as JSON.
 */
public class UploadFirmwareInfo {
    private String currDevFwv;

    private String devId;

    private String devNet;

    private String devTypeId;

    private int networkType;

    public void setCurrDevFwv(String currDevFwv) {
        this.currDevFwv = currDevFwv;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevNet(String devNet) {
        this.devNet = devNet;
    }

    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
