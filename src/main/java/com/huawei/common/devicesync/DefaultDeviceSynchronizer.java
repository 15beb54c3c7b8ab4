/*
 * The default synchronizer for DeviceCloudManager; it passes each call on to the DeviceUploadApi
 * singleton with true as the last argument. For a list request, the caller's callback is wrapped
 * in a DeviceListCallback, which then fetches each device's details. Add and delete calls hand the
 * caller's callback straight through.
 */
package com.huawei.common.devicesync;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.common.net.deviceupload.DeviceUploadApi;

import java.util.List;

public class DefaultDeviceSynchronizer implements DeviceCloudManager.IDeviceSynchronizer {
    @Override
    public void getDeviceList(CommonCallback<List<DeviceInfo>> callback) {
        DeviceUploadApi.getInstance().getDeviceList(new DeviceListCallback(this, callback), true);
    }

    @Override
    public void syncDeviceToCloud(Context context, @NonNull DeviceInfo deviceInfo, CommonCallback<String> callback) {
        // The context is not used here; only the device info and callback are sent on.
        DeviceUploadApi.getInstance().addDevice(deviceInfo, callback, true);
    }

    @Override
    public void deleteDeviceFromCloud(Context context, @NonNull String deviceId, CommonCallback<String> callback) {
        // A null or empty id returns before any request is made, so the callback is never called
        // for it.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        DeviceUploadApi.getInstance().deleteDevice(deviceId, callback, true);
    }
}
