package com.huawei.audiodevicekit.core.hdrecord;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * Hd record service.
 */
public interface HdRecordService extends AudioService {
    /**
     * Hd record callback interface.
     */
    public interface IHdRecordCallback {
        /**
         * HdRecord state change callback.
         *
         * @param isOn Hd record switch on/off.
         */
        public default void onHdRecordStateChange(boolean isOn) {
            HdRecordCallbackDefaults.onHdRecordStateChange(this, isOn);
        }

        /**
         * Hd record capability callback.
         *
         * @param result Whether getting capability is success.
         */
        public void onHdRecordCapResult(boolean result);
    }

    /**
     * Register hd record callback.
     *
     * @param callback Hd record callback.
     */
    void registerCallback(IHdRecordCallback callback);

    /**
     * Unregister hd record callback.
     *
     * @param callback Hd record callback.
     */
    void unregisterCallback(IHdRecordCallback callback);

    /**
     * Register hd record callback with a unique ID for a proxy device.
     *
     * @param callback Hd record callback.
     * @param uniqueId unique ID for a proxy device.
     */
    void registerCallback(IHdRecordCallback callback, String uniqueId);

    /**
     * Get AAM algorithm hd record configuration.
     */
    void getHdRecordState();

    /**
     * Get AAM algorithm hd record configuration by unique ID,
     * which is used for a proxy device under target device.
     *
     * @param uniqueId Unique ID for a proxy device.
     */
    void getHdRecordState(String uniqueId);

    /**
     * Get AAM algorithm hd record configuration and capability.
     */
    void getHdRecordCap();

    /**
     * Get AAM algorithm hd record configuration and capability by unique ID,
     * which is used for a proxy device under target device.
     *
     * @param uniqueId Unique ID for a proxy device.
     */
    void getHdRecordCap(String uniqueId);

    /**
     * Set hd record state.
     *
     * @param isOn Hd record switch on/off.
     */
    void setHdRecordState(boolean isOn);
}
