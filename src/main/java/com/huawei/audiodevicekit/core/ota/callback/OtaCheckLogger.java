/*
 * Implements OtaCheckListener by writing each OTA check callback and its arguments to the debug
 * log and doing nothing else. It keeps no state and starts no further work, so the callbacks can
 * arrive in any order or repeat without effect beyond the log.
 */
package com.huawei.audiodevicekit.core.ota.callback;

import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.utils.LogUtils;

public class OtaCheckLogger implements OtaCheckListener {

    /**
     * Tag passed to LogUtils.d for every message this class writes.
     */
    private static final String TAG = "b";

    @Override
    public void onEndCheck() {
        LogUtils.d(TAG, "onEndCheck");
    }

    @Override
    public void onCheckFail(String msg) {
        LogUtils.d(TAG, "onCheckFail msg = " + msg);
    }

    @Override
    public void onStartCheck() {
        LogUtils.d(TAG, "onStartCheck");
    }

    @Override
    public void onDownloadXmlComplete(VersionCheckEntity versionCheckEntity) {
        // String concatenation calls the entity's toString, so a null argument is logged as the
        // text null rather than throwing.
        LogUtils.d(TAG, "onDownloadXmlComplete versionCheckEntity = " + versionCheckEntity);
    }

    @Override
    public void onCheckSuccess(VersionCheckResult.Components components, boolean hasNewVersion,
                               boolean isXmlDownloadComplete) {
        // All three arguments go into one log line; a null components prints as null.
        LogUtils.d(TAG, "onCheckSuccess component = " + components + ",hasNewVersion = "
                + hasNewVersion + ",isXmlDownloadComplete = " + isXmlDownloadComplete);
    }

    @Override
    public void onFirmwareDownloaded(String filePath) {
        LogUtils.d(TAG, "onFirmwareDownloaded filePath = " + filePath);
    }
}
