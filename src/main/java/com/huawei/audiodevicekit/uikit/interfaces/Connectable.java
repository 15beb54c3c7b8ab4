package com.huawei.audiodevicekit.uikit.interfaces;

/**
 * A view that follows the connection state of the headset.
 */
public interface Connectable {
    void setConnectState(boolean isConnected);
}
