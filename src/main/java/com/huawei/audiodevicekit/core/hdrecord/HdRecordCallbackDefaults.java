package com.huawei.audiodevicekit.core.hdrecord;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Hd record callback default implementations.
 */
public final class HdRecordCallbackDefaults {
    private static final String TAG = "HdRecordCallbackDefaults";

    /**
     * Hd record state change callback default implementation.
     *
     * @param callback Hd record callback.
     * @param isOn Hd record switch on/off.
     */
    public static void onHdRecordStateChange(HdRecordService.IHdRecordCallback callback, boolean isOn) {
        LogUtils.d(TAG, "onHdRecordStateChange isOn = " + isOn);
    }
}
