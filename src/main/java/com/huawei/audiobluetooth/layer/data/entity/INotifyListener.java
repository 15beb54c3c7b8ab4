package com.huawei.audiobluetooth.layer.data.entity;

import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;

/**
 * Frames the headset sends on its own, and replies no request waits for.
 */
public interface INotifyListener {
    /**
     * One received frame.
     *
     * @param receiveDataEvent the frame
     */
    void onNotify(ReceiveDataEvent receiveDataEvent);
}
