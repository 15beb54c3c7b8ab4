/*
 * Outcome flags for the four add-device steps, each set by the matching AddDeviceProgress state.
 * All flags start as false. A step that never runs, such as the upload after a failed connect,
 * keeps false, so false can mean either failed or never reached.
 */
package com.huawei.audiodevicekit.devicecenter.entity;

/**
 * 进度结果实体类
 */
public class ProgressResult {
    /**
     * 是否连接
     */
    private boolean isConnected = false;

    /**
     * 是否获取设备信息
     */
    private boolean isDeviceInfoObtained = false;

    /**
     * 是否设备上传
     */
    private boolean isUploaded = false;

    /**
     * 是否设备已保存
     */
    private boolean isSaved = false;

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isDeviceInfoObtained() {
        return isDeviceInfoObtained;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setDeviceInfoObtained(boolean isDeviceInfoObtained) {
        this.isDeviceInfoObtained = isDeviceInfoObtained;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }
}
