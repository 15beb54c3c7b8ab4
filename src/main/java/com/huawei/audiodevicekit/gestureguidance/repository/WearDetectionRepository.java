/*
 * Runs a wear-detection status query through MbbCmdApi and forwards the outcome to the listener
 * given at construction: the status on success, the error code on failure, each called on the
 * reply thread.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;

public class WearDetectionRepository implements WearDetectionContract {

    /**
     * Final and called directly, so construction must pass a non-null listener.
     */
    private final WearDetectionListener listener;

    public WearDetectionRepository(WearDetectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void queryWearDetection() {
        MbbCmdApi.getDefault().wearDetectionStatusQuery(new IRspListener<WearDetectionStatus>() {
            @Override
            public void onSuccess(WearDetectionStatus wearDetectionStatus) {
                listener.onWearDetectionStatus(wearDetectionStatus);
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onWearDetectionError(errorCode);
            }
        });
    }
}
