/*
 * Wraps the caller's callback for a getDeviceDetail request. Success is passed straight through. A
 * failure whose message contains "401" or "Authorization" triggers a token refresh through
 * DeviceDetailTokenCallback when retry is set; any other failure is passed on. The fields are read
 * by DeviceDetailTokenCallback to repeat the request.
 */
package com.huawei.common.net.deviceupload;

import android.text.TextUtils;

import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

class DeviceDetailCallback implements CommonCallback<DeviceData> {
    final DeviceUploadApi api;
    final CommonCallback callback;
    final boolean retry;
    final String deviceId;

    DeviceDetailCallback(DeviceUploadApi api, CommonCallback callback,
        boolean retry, String deviceId) {
        this.api = api;
        this.callback = callback;
        this.retry = retry;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess(DeviceData deviceInfos) {
        callback.onSuccess(deviceInfos);
        LogUtils.d(DeviceUploadApi.TAG, "getDeviceDetail device success");
    }

    @Override
    public void onFail(String msg) {
        // An empty message goes to the caller without a retry.
        if (TextUtils.isEmpty(msg)) {
            LogUtils.e(DeviceUploadApi.TAG, "getDeviceDetail msg is null");
            callback.onFail(msg);
            return;
        }
        LogUtils.e(DeviceUploadApi.TAG, "getDeviceDetail device onFail msg = " + msg);
        // For example, "HTTP 401" with retry true refreshes the token, the same message with retry
        // false is passed on, and "timeout" is always passed on.
        if ((!msg.contains("401") && !msg.contains("Authorization")) || !retry) {
            callback.onFail(msg);
        } else {
            // The original message is handed over so it can still be reported if the refresh
            // brings no new token.
            TokenManager.getInstance().tokenAuthFail(
                new DeviceDetailTokenCallback(this, msg));
        }
    }
}
