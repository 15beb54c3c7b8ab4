/*
 * Implements every FileUnzipListener callback as a single debug log line, so a subclass can
 * override only the callbacks it cares about. The log tag is OtaCheckLogger's simple class name.
 */
package com.huawei.audiodevicekit.ota.ui.listener;

import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.ota.OtaErrorCode;

import java.io.File;

public class FileUnzipListenerAdapter implements FileUnzipListener {

    private static final String TAG = OtaCheckLogger.class.getSimpleName();

    @Override
    public void onError(OtaErrorCode errorCode) {
        LogUtils.d(TAG, "onError errorCode = " + errorCode);
    }

    @Override
    public void onFinish(File destFile) {
        LogUtils.d(TAG, "onFinish destFile = " + destFile);
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart");
    }
}
