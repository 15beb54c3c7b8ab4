/*
 * Model side of the add-device screen. The presenter searches for Bluetooth audio devices, bonds
 * and connects them, and fetches their info. Each stage is reported back through DeviceConnectView
 * callbacks, ending in a local insert and a cloud sync.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.mvp.model.MvpModel;

public interface DeviceConnectContract extends MvpModel {

    interface DeviceConnectView {

        void onConnectResult(boolean result);

        void onDeviceFound(DeviceInfo device);

        void onDeviceInfoResult(boolean result);

        void onLocalInsertResult(boolean result);

        void onCloudSyncResult(boolean result);

        void showDeviceInfo(DeviceInfo device);

        void onDeviceConnected(String btMac,boolean connected);

        void onSearchFinished();
    }

    void fetchDeviceInfo(String btMac);

    void addDevice();

    void removeStatesListeners();

    void addDeviceLocally();

    void connectDevice(String btMac);

    DeviceInfo getCurrentDevice();

    void searchDevices(Context context);
}
