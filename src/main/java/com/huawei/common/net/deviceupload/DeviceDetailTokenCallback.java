/*
 * Receives the result of a token refresh after a getDeviceDetail authorization failure. It either
 * reports the original failure or repeats the request once, using the state kept in the
 * DeviceDetailCallback.
 */
package com.huawei.common.net.deviceupload;

import android.text.TextUtils;

import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.listener.OnTokenCallBack;
import com.huawei.audiodevicekit.utils.LogUtils;

class DeviceDetailTokenCallback implements OnTokenCallBack {
    final DeviceDetailCallback detailCallback;
    final String msg;

    DeviceDetailTokenCallback(DeviceDetailCallback detailCallback, String msg) {
        this.detailCallback = detailCallback;
        this.msg = msg;
    }

    @Override
    public void onToken(String newtoken) {
        LogUtils.d(DeviceUploadApi.TAG, "getDeviceDetail get");
        // An empty token, or one equal to the current access token, means the refresh gave nothing
        // new, so the first failure message is reported.
        if (TextUtils.isEmpty(newtoken)
            || TokenManager.getInstance().getAccessToken().equals(newtoken)) {
            detailCallback.callback.onFail(msg);
        } else {
            // Repeats with retry false, so a second authorization failure goes to the caller
            // instead of looping.
            detailCallback.api.getDeviceDetail(detailCallback.deviceId, detailCallback.callback, false);
        }
    }
}
