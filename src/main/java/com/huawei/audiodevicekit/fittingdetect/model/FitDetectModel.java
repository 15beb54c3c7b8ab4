/*
 * Declares the device requests behind fit detection (main status, wear status, settings, exit and
 * volume detection) and a Callback through which their answers arrive later; wear, settings and
 * volume also have failure callbacks that carry an error code.
 */
package com.huawei.audiodevicekit.fittingdetect.model;

import com.huawei.audiobluetooth.layer.protocol.mbb.EarplugFitCheckSettingsResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeDetect;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.mvp.model.MvpModel;

public interface FitDetectModel extends MvpModel {

    void queryMainStatus();

    void queryWearStatus();

    void loadSettings();

    void exitCheck();

    void detectVolume();

    interface Callback {
        /**
         * The only result here with no separate failure callback, so a failure must be signalled
         * through the status value itself.
         */
        void onMainStatus(int status);

        void onWearStatus(WearDetectionStatus wearDetectionStatus);

        void onWearStatusFailed(int code);

        void onSettingsResult(EarplugFitCheckSettingsResult result);

        void onSettingsFailed(int code);

        void onVolumeResult(VolumeDetect result);

        void onVolumeFailed(int code);
    }
}
