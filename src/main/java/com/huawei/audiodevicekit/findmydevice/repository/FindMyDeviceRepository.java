/*
 * Model side of find-my-device: its fetch, set and connect methods issue commands for the headset
 * bound by registerListeners, and their asynchronous results come back through the nested
 * RepositoryCallback. unregisterListeners undoes registerListeners.
 */
package com.huawei.audiodevicekit.findmydevice.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.mvp.model.MvpModel;

public interface FindMyDeviceRepository extends MvpModel {
    /**
     * Implemented by the presenter, which passes itself to the repository constructor.
     */
    interface RepositoryCallback {
        void onInnerConnectResult(int state);

        void onSoundStateGet(int side, int state);

        void onSoundStateSet(int side, int result);

        void onMasterSideResult(int side);

        void onDeviceCheckFailed(int type);

        void onWearDetectionResult(WearDetectionStatus headsetsStatus);

        void onWearDetectionFailed(int errorCode);
    }

    void fetchInnerConnState();

    void fetchSoundState(int side);

    void unregisterListeners();

    void fetchMasterSide();

    void fetchWearDetection();

    void registerListeners(String deviceAddress);

    void setSoundState(int side, int data);

    void checkDeviceState(int tag, int spp);

    void startInnerConnect();
}
