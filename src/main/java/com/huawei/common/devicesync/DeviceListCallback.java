package com.huawei.common.devicesync;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.common.net.deviceupload.DeviceUploadApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the cloud device list and starts one detail request per entry. Results reach the caller
 * through DeviceDetailCallback.
 */
class DeviceListCallback implements CommonCallback<List<DeviceInfoFromCloud>> {
    final CommonCallback callback;

    DeviceListCallback(DefaultDeviceSynchronizer synchronizer, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(String errMessage) {
        this.callback.onFail(errMessage);
    }

    @Override
    public void onSuccess(List<DeviceInfoFromCloud> data) {
        // A null or empty list is reported to the caller as an empty device list.
        if (data == null || data.isEmpty()) {
            this.callback.onSuccess(new ArrayList<DeviceInfo>());
            return;
        }
        // Shared by all detail callbacks and filled in the order responses arrive.
        List<DeviceInfo> deviceInfos = new ArrayList();
        // 逐个查询云端设备详情，每查到一个即回调当前已收集的列表
        for (DeviceInfoFromCloud deviceInfo : data) {
            DeviceUploadApi.getInstance()
                    .getDeviceDetail(deviceInfo.getDevId(), new DeviceDetailCallback(this, deviceInfo, deviceInfos), true);
        }
    }
}
