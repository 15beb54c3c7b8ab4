/*
 * Mutable holder for one paired-device row: the headsetMac and audioDeviceMac strings, a name, and
 * four integer codes, with an all-arguments constructor, an empty one and plain accessors. The
 * class checks no values, so the meaning and range of each int code are set by the code that
 * writes it.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbPairedDeviceInfo {
    /**
     * Boxed so a row can be built with a null id before it is stored.
     */
    private Long id;

    private String headsetMac;

    /**
     * Kept as a raw int with no mapping here; the empty constructor leaves it and the other int
     * fields at 0, so a stored 0 cannot be told apart from an unset value.
     */
    private int pdlDeviceType;

    private String pdlDeviceName;

    private String audioDeviceMac;

    private int connectState;

    private int primaryState;

    private int backConnPermit;

    /**
     * Parameters follow field order; the three trailing ints are easy to swap because the compiler
     * cannot tell them apart.
     */
    public DbPairedDeviceInfo(Long id, String headsetMac, int pdlDeviceType, String pdlDeviceName, String audioDeviceMac, int connectState, int primaryState, int backConnPermit) {
        this.id = id;
        this.headsetMac = headsetMac;
        this.pdlDeviceType = pdlDeviceType;
        this.pdlDeviceName = pdlDeviceName;
        this.audioDeviceMac = audioDeviceMac;
        this.connectState = connectState;
        this.primaryState = primaryState;
        this.backConnPermit = backConnPermit;
    }

    public DbPairedDeviceInfo() {
    }

    public String getAudioDeviceMac() {
        return this.audioDeviceMac;
    }

    public int getBackConnPermit() {
        return this.backConnPermit;
    }

    public int getConnectState() {
        return this.connectState;
    }

    public String getHeadsetMac() {
        return this.headsetMac;
    }

    public Long getId() {
        return this.id;
    }

    public String getPdlDeviceName() {
        return this.pdlDeviceName;
    }

    public int getPdlDeviceType() {
        return this.pdlDeviceType;
    }

    public int getPrimaryState() {
        return this.primaryState;
    }

    public void setAudioDeviceMac(String audioDeviceMac) {
        this.audioDeviceMac = audioDeviceMac;
    }

    public void setBackConnPermit(int backConnPermit) {
        this.backConnPermit = backConnPermit;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setHeadsetMac(String headsetMac) {
        this.headsetMac = headsetMac;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPdlDeviceName(String pdlDeviceName) {
        this.pdlDeviceName = pdlDeviceName;
    }

    public void setPdlDeviceType(int pdlDeviceType) {
        this.pdlDeviceType = pdlDeviceType;
    }

    public void setPrimaryState(int primaryState) {
        this.primaryState = primaryState;
    }
}
