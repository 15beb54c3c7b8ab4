/*
 * Model contract that starts and stops device notifications under a caller-chosen key, reporting
 * sliding-type changes and noise-reduction mode updates to its listener.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.mvp.model.MvpModel;

public interface NoiseReductionContract extends MvpModel {

    void registerNotify(String cmdKey);
    void unregisterNotify(String cmdKey);
    interface NoiseReductionListener {
        void onSlidingTypeChanged(boolean isSlideChange);
        void onNoiseModeQueried(ANCMode2DInfo ancMode2DInfo);
    }

}
