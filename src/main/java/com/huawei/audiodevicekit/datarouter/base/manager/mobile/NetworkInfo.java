package com.huawei.audiodevicekit.datarouter.base.manager.mobile;

/**
 * The phone's network state.
 */
public interface NetworkInfo {
    boolean isConnected();
}
