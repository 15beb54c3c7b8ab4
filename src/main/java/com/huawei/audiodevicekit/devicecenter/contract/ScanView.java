/*
 * Adds to ContextView the calls a scan screen answers: showing or hiding scanning, the empty or
 * device-list state, device details, connection results, pairing dialogs and state updates by BT
 * MAC.
 */
package com.huawei.audiodevicekit.devicecenter.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.mvp.presenter.ContextView;

public interface ScanView extends ContextView {
    void showScanning();

    void hideScanning();

    void initLocationServiceView(String btMac);

    void showDeviceDetail(DeviceInfo device);

    void updateDeviceState(String btMac, boolean isSelected);

    void showEmptyView();

    void showConnectResult(DeviceInfo device);

    void showPairingDialog(String deviceName, String btMac);

    void showDeviceList();
}
