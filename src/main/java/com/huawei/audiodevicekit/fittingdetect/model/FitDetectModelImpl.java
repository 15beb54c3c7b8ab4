/*
 * Implements the fit-detection model by sending commands through the default MbbCmdApi and
 * forwarding each asynchronous response to the Callback given at construction. Each method sends
 * one request and returns at once; the answer comes later through the listener. Failures go to the
 * matching failed callback, except that a main-status failure is reported as status -1, and
 * exiting reports through the settings callbacks.
 */
package com.huawei.audiodevicekit.fittingdetect.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.EarplugFitCheckSettingsResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeDetect;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;

public class FitDetectModelImpl implements FitDetectModel {
    /**
     * Set once and never null-checked, so a null callback throws when the first response arrives.
     */
    private Callback listener;

    public FitDetectModelImpl(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void loadSettings() {
        // Both success and failure go to the settings callbacks, which exitCheck also uses.
        MbbCmdApi.getDefault().earplugFitCheckSettings(new IRspListener<EarplugFitCheckSettingsResult>() {
            @Override
            public void onSuccess(EarplugFitCheckSettingsResult result) {
                listener.onSettingsResult(result);
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onSettingsFailed(errorCode);
            }
        });
    }

    /**
     * Exiting reports through the same settings callbacks as loadSettings, so a Callback cannot
     * tell an exit response from a settings response. An exit answered with result 0 is not passed
     * on, as result 0 would start the detection music again.
     */
    @Override
    public void exitCheck() {
        MbbCmdApi.getDefault().earplugFitCheckExit(new IRspListener<EarplugFitCheckSettingsResult>() {
            @Override
            public void onSuccess(EarplugFitCheckSettingsResult result) {
                if (result.getResult() != 0) {
                    listener.onSettingsResult(result);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onSettingsFailed(errorCode);
            }
        });
    }

    @Override
    public void queryMainStatus() {
        // The MAC is read from the audio device manager at call time, so the query targets
        // whichever device is current then.
        MbbCmdApi.getDefault()
            .getBtMainStatus(BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(),
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        // The Integer is unboxed to int here, so a null status would throw
                        // NullPointerException.
                        listener.onMainStatus(status);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // The error code is dropped and failure is reported as status -1, so
                        // onMainStatus must treat -1 as a failed query.
                        listener.onMainStatus(-1);
                    }
                });
    }

    @Override
    public void detectVolume() {
        // The volume result is passed through unchanged; interpreting it is left to the Callback.
        MbbCmdApi.getDefault().earplugFitVolumeDetect(new IRspListener<VolumeDetect>() {
            @Override
            public void onSuccess(VolumeDetect volumeDetect) {
                listener.onVolumeResult(volumeDetect);
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onVolumeFailed(errorCode);
            }
        });
    }

    @Override
    public void queryWearStatus() {
        // Success passes the wear detection status through unchanged; failure passes only the
        // error code to onWearStatusFailed.
        MbbCmdApi.getDefault().wearDetectionStatusQuery(new IRspListener<WearDetectionStatus>() {
            @Override
            public void onSuccess(WearDetectionStatus wearDetectionStatus) {
                listener.onWearStatus(wearDetectionStatus);
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onWearStatusFailed(errorCode);
            }
        });
    }
}
