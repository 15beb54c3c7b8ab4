package com.huawei.audiodevicekit.ota.ui.listener;

import com.huawei.common.ota.OtaErrorCode;

import java.io.File;

/**
 * progress of unpacking a downloaded firmware package
 */
public interface FileUnzipListener {
    void onStart();

    void onFinish(File destFile);

    void onError(OtaErrorCode errorCode);
}
