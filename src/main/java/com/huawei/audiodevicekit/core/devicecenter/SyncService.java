package com.huawei.audiodevicekit.core.devicecenter;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.ProgressCallback;

/**
 * SyncService
 */
public interface SyncService extends AudioService {
    /**
     * sync device
     *
     * @param address address
     */
    void syncDevice(String address);

    /**
     * sync device settings
     *
     * @param currentSn    current sn
     * @param onSelectionListener progress listener
     */
    void syncSettings(String currentSn, ProgressCallback onSelectionListener);
}
