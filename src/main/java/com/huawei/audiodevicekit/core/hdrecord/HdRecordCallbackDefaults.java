package com.huawei.audiodevicekit.core.hdrecord;

/**
 * Hd record callback default implementations.
 */
public final class HdRecordCallbackDefaults {
    /**
     * Hd record state change callback default implementation.
     *
     * @param callback Hd record callback.
     * @param isOn Hd record switch on/off.
     */
    public static void onHdRecordStateChange(HdRecordService.IHdRecordCallback callback, boolean isOn) {
    }
}
