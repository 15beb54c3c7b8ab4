/*
 * Carrier that RemoteControlManager invokes with code, message and data for binds and calls.
 */
package com.huawei.audiodevicekit.ailifebridge.remote;

public interface RemoteCallback {
    void onSuccess(int errCode, String msg, String data);

    void onFailure(int errCode, String msg, String data);
}
