package com.huawei.audiodevicekit.spatialaudio.callback;

/**
 * Whether the accessory manager supports spatial audio for a headset.
 */
public interface SupportCallback {
    /**
     * Support result.
     *
     * @param isSupport whether spatial audio is supported
     */
    void onSupportResult(boolean isSupport);
}
