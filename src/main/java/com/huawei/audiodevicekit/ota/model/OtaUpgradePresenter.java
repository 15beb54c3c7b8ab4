/*
 * Implements DeviceInfoContract by sending each request through the default MbbCmdApi and
 * forwarding its asynchronous reply to the callback given at construction. No state is kept beyond
 * that callback.
 */
package com.huawei.audiodevicekit.ota.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;

public class OtaUpgradePresenter implements DeviceInfoContract {
    private DeviceInfoCallback callback;

    public OtaUpgradePresenter(DeviceInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void cancelUpgrade() {
        MbbCmdApi.getDefault().cancelOTAUpgrade(new IRspListener<Integer>() {
            public void onSuccess(Integer data) {
                // The Integer the device returns is ignored; success carries no data.
                callback.onCancelSuccess();
            }

            public void onFailed(int errorCode) {
                callback.onCancelFailed(errorCode);
            }
        });
    }

    @Override
    public void loadDeviceInfo() {
        MbbCmdApi.getDefault().getDeviceInfo(new IRspListener<DeviceInfo>() {
            public void onSuccess(DeviceInfo deviceInfo) {
                callback.onDeviceInfo(deviceInfo);
            }

            public void onFailed(int errorCode) {
                // The numeric error code becomes its decimal text, e.g. 3 becomes "3", because
                // onDeviceInfoFailed takes a String.
                callback.onDeviceInfoFailed(String.valueOf(errorCode));
            }
        });
    }
}
