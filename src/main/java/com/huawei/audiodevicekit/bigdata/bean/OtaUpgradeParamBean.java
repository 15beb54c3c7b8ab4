package com.huawei.audiodevicekit.bigdata.bean;

/**
 * The firmware fields of UploadFirmwareInfo plus the outcome of one firmware update, sent in the
 * param of the OTA event (943937889), as JSON.
 */
public class OtaUpgradeParamBean extends UploadFirmwareInfo {
    private String failedReason;

    private long timeCost;

    private String updateResult;

    private String targetDevFwv;

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public void setUpdateResult(String updateResult) {
        this.updateResult = updateResult;
    }

    public void setTargetDevFwv(String targetDevFwv) {
        this.targetDevFwv = targetDevFwv;
    }
}
