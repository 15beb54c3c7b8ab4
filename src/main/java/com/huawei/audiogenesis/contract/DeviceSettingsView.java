package com.huawei.audiogenesis.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * showDeviceName takes the name first, then the MAC address. Both are Strings, so swapped
 * arguments still compile.
 */
public interface DeviceSettingsView extends ContextView {
    /**
     * showDeviceName
     *
     * @param name name
     * @param macAddress mac address
     */
    void showDeviceName(String name, String macAddress);

    /**
     * clearDevices
     */
    void clearDevices();

    /**
     * setConnected
     *
     * @param isConnected is connected
     */
    void setConnected(boolean isConnected);
}
