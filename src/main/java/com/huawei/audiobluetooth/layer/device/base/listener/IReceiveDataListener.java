package com.huawei.audiobluetooth.layer.device.base.listener;

/**
 * Raw bytes read from a data channel.
 */
public interface IReceiveDataListener {
    /**
     * Bytes read.
     *
     * @param data bytes
     */
    void onReceive(byte[] data);
}
