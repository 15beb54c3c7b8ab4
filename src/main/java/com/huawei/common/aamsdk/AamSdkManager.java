/*
 * Asks the service, through the shared AamSdkConfig, whether audio operations use the speaker
 * scheme, and answers false when no answer is available.
 */
package com.huawei.common.aamsdk;

import android.os.Bundle;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * AAM SDK
 *
 */
public class AamSdkManager {
    private static final String TAG = "AamSdkManager";

    /**
     * 是否使用扬声器方案.
     *
     * @return true:使用扬声器方案，false：非使用扬声器方案
     */
    public static boolean isUseSpeaker() {
        Bundle inBundle = new Bundle();
        Bundle resultBundle = AamSdkConfig.getInstance().getSystemConfig(
                AamSdkConfig.METHOD_GET_AUDIO_OPERATION_INFO, inBundle);
        // getSystemConfig substitutes an empty Bundle for failures, so an unavailable service
        // normally falls through to getBoolean's false default below.
        if (resultBundle == null) {
            LogUtils.d(TAG, "getSystemConfig resultBundle == null");
            return false;
        }
        boolean isUseSpk = resultBundle.getBoolean(AamSdkConfig.RESULT_KEY, false);
        LogUtils.d(TAG, "getAamSdkConfig isUseSpeaker = " + isUseSpk);
        return isUseSpk;
    }
}
