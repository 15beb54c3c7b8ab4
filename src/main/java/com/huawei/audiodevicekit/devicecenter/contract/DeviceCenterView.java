/*
 * Adds to Presenter the calls for progress state, refreshing devices, reading the connected
 * device, showing messages, selecting a device by BT MAC and dismissing progress.
 */
package com.huawei.audiodevicekit.devicecenter.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicecenter.entity.ProgressMachine;
import com.huawei.mvp.presenter.Presenter;

public interface DeviceCenterView extends Presenter {
    ProgressMachine getProgressMachine();
    void refreshDevices();
    DeviceInfo getConnectedDevice();
    void showMessage(String message);
    void onDeviceSelected(String deviceBtMac);
    void dismissProgress();
}
