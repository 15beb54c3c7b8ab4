package com.huawei.audiodevicekit.datarouter.definition.mobile.bean;

import com.huawei.audiodevicekit.datarouter.base.manager.mobile.NetworkInfo;

/**
 * The phone's network state as the app reports it.
 */
public class NetworkInfoBean implements NetworkInfo {
    private boolean isConnected;

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
