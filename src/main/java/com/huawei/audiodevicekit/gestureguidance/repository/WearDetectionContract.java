/*
 * Model contract for a single wear-detection query, reporting either the parsed status or a raw
 * error code through its listener.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.mvp.model.MvpModel;

public interface WearDetectionContract extends MvpModel {
    void queryWearDetection();

    interface WearDetectionListener {
        void onWearDetectionStatus(WearDetectionStatus wearDetectionStatus);

        void onWearDetectionError(int errorCode);
    }
}
