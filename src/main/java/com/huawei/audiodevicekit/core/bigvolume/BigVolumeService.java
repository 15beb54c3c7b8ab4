package com.huawei.audiodevicekit.core.bigvolume;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * BigVolumeService
 */
public interface BigVolumeService extends AudioService {
    /**
     * Listener
     */
    interface Listener {
        /**
         * onEnabledChanged
         *
         * @param address address
         * @param enabled    enabled
         */
        void onEnabledChanged(String address, boolean enabled);

        /**
         * onSwitchChanged
         *
         * @param address address
         * @param enabled    enabled
         */
        void onSwitchChanged(String address, boolean enabled);

        /**
         * onBigVolumeChanged
         *
         * @param address address
         * @param enabled    enabled
         */
        void onBigVolumeChanged(String address, boolean enabled);

        /**
         * onResult
         *
         * @param address address
         * @param isBigVolumeOpened    isBigVolumeOpened
         */
        void onResult(String address, boolean isBigVolumeOpened);
    }

    /**
     * set big volume-enabled state
     *
     * @param address address
     * @param enabled    enabled
     */
    void setBigVolumeEnabled(String address, boolean enabled);

    /**
     * register listener
     *
     * @param listener listener
     */
    void registerListener(Listener listener);

    /**
     * query big volume state
     *
     * @param address address
     */
    void queryBigVolume(String address);

    /**
     * release
     */
    void release();
}
