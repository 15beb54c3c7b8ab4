package com.huawei.audiodevicekit.findmydevice.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * A presenter contract for one device. connectDevice, isSppConnected and the fetch calls act on
 * the address passed to bindDevice, so bind first.
 */
public interface FindMyDevicePresenterContract extends Presenter {
    /**
     * Checks whether the device is connected and its SPP data channel is up.
     * @param address address
     * @return boolean
     */
    boolean isSppConnected(String address);

    /**
     * Queries the inner connection state of the headsets.
     */
    void queryInnerConnState();

    void querySoundState(int side);

    void queryMasterSide();

    /**
     * The second argument is handed back through onDeviceCheckFailed when the check fails.
     */
    void checkDeviceState(int side, int spp);

    void querySoundStateDefault();

    void connectDevice();

    void queryWearDetection(int side);

    void setSoundState(int side, int data);

    void bindDevice(String deviceAddress);

    void startInnerConnect();
}
