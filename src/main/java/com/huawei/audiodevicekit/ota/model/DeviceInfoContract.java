/*
 * Model contract for reading device information and cancelling an upgrade; both calls return
 * nothing and report through DeviceInfoCallback, as OtaUpgradePresenter does.
 */
package com.huawei.audiodevicekit.ota.model;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.mvp.model.MvpModel;

public interface DeviceInfoContract extends MvpModel {

    interface DeviceInfoCallback {
        void onDeviceInfo(DeviceInfo deviceInfo);

        void onDeviceInfoFailed(String errorDes);

        void onCancelSuccess();

        void onCancelFailed(int errorCode);
    }

    void cancelUpgrade();

    void loadDeviceInfo();
}
