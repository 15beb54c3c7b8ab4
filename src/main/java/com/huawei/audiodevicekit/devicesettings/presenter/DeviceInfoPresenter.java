/*
 * Asks the device for its info by address and, on success, passes the serial number, software
 * version and device version to the view. Null results and failures produce no view call.
 * createModel supplies an empty view implementation.
 */
package com.huawei.audiodevicekit.devicesettings.presenter;

import android.text.TextUtils;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicesettings.contract.ConnectionPresenter;
import com.huawei.audiodevicekit.devicesettings.contract.ConnectionView;
import com.huawei.audiodevicekit.devicesettings.contract.DeviceSettingsBaseView;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class DeviceInfoPresenter extends ViewAwarePresenter<ConnectionPresenter, DeviceSettingsBaseView>
    implements ConnectionView {
    /**
     * 查询设备信息并显示序列号与版本号
     */
    @Override
    public void onDeviceMessage(String address) {
        MbbCmdApi.getDefault().getDeviceInfo(address, new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(final DeviceInfo deviceInfo) {
                if (deviceInfo == null) {
                    return;
                }
                // The version is trimmed only when it is non-empty, so a null version reaches the
                // view as null. For example " 1.2 " becomes "1.2".
                String version = deviceInfo.getDeviceVersion();
                if (!isViewAttached()) {
                    getView().reportSettingResult(deviceInfo.getDeviceSn(), deviceInfo.getDeviceSoftVersion(),
                        !TextUtils.isEmpty(deviceInfo.getDeviceVersion()) ? version.trim() : version);
                }
            }

            // Failure codes are ignored, so the view keeps whatever it showed before.
            @Override
            public void onFailed(int code) {
            }
        });
    }

    @Override
    public DeviceSettingsBaseView createModel() {
        return new DeviceSettingsBaseView() {};
    }
}
