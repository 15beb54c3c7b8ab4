/*
 * Reply carrier with code, message and data that PluginAIDLManager forwards from the host.
 */
package com.huawei.audiodevicekit.ailifebridge.callback;

public interface ResultCallback {
    void onSuccess(int errCode, String msg, String data);

    void onFailure(int errCode, String msg, String data);
}
