package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.model.MvpModel;

/**
 * Interface definitions for repository of primary device setting
 */
public interface PrimarySettingRepository extends MvpModel {
    /**
     * Set device as primary
     *
     * @param pairedDeviceInfo paired device info
     */
    void setDevicePrimary(PairedDeviceInfo pairedDeviceInfo);

    /**
     * detach listeners when pause
     */
    void unregisterListeners();

    /**
     * Listener of primary device changes
     */
    interface PrimarySettingListener {
        /**
         * notify primary device set
         *
         * @param pairedDeviceInfo paired device info
         */
        void onPrimaryDeviceSet(PairedDeviceInfo pairedDeviceInfo);
    }
}
