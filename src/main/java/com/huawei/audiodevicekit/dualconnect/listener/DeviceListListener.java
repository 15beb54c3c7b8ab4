package com.huawei.audiodevicekit.dualconnect.listener;

import com.huawei.audiodevicekit.utils.interfaces.DeviceObserver;

import java.util.ArrayList;

/**
 * Paired devices listener
 */
public interface DeviceListListener<T> extends DeviceObserver<T> {
    /**
     * notify device list loaded
     *
     * @param list paired device list
     */
    void onListUpdated(ArrayList<T> list);

    /**
     * notify paired device moved
     *
     * @param info                  paired device info
     * @param toPosition            paired device index
     */
    void onItemMoved(T info, int toPosition);

    /**
     * notify paired device removed
     *
     * @param info paired device info
     */
    void onItemRemoved(T info);

    /**
     * Notify device update
     *
     * @param info                  device info
     * @param reportType            report type
     */
    void onItemUpdated(T info, int reportType);
}
