package com.huawei.audiobluetooth.layer.device.base;

import com.huawei.audiobluetooth.layer.device.base.listener.IReceiveDataListener;

/**
 * Data channel class
 *
 */
public abstract class DataChannel {
    /**
     * register received data callback
     *
     * @param callback callback
     */
    public abstract void registerReceiveDataCallback(IReceiveDataListener callback);

    /**
     * unregister received data callback
     */
    public abstract void unregisterReceiveDataCallback();

    /**
     * write data to device
     *
     * @param data data to write
     * @return ret
     */
    public abstract boolean write(byte[] data);

    /**
     * device isOpen
     *
     * @return ret
     */
    public abstract boolean isOpen();
}
