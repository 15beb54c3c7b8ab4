package com.huawei.audiodevicekit.core.ota.callback;

import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;

/**
 *  OTA 检测回调
 *
 */
public interface OtaCheckListener {
    /**
     * 开始检测
     */
    void onStartCheck();


    /**
     *  结束检测
     */
    void onEndCheck();


    /**
     * 检测失败
     *
     * @param msg 消息体
     */
    void onCheckFail(String msg);


    /**
     * 下载完成
     *
     * @param versionCheckEntity VersionCheckEntity
     */
    void onDownloadXmlComplete(VersionCheckEntity versionCheckEntity);

    /**
     * 检测成功
     *
     * @param components 版本信息
     * @param hasNewVersion  是否有新版本
     * @param isXmlDownloadComplete xml是否下载完成
     */
    void onCheckSuccess(VersionCheckResult.Components components, boolean hasNewVersion, boolean isXmlDownloadComplete);

    /**
     * 下载成功
     *
     * @param filePath 固件路径
     */
    void onFirmwareDownloaded(String filePath);
}
