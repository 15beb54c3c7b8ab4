/*
 * Extends the update SDK's upgrade record with two UI strings: the local path of a finished
 * download and the current progress text. The list adapter uses both to pick each row's button
 * label.
 */
package com.huawei.audiodevicekit.appupgrade.bean;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

/**
 * 存储应用下载地址
 */
public class AudioUpgradeInfo extends ApkUpgradeInfo {
    private String downloadPath;

    private String updateState;

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }
}
