package com.huawei.audiobluetooth.layer.data.entity;

/**
 * Raw reply to one sent frame: the app data, service and command id first.
 */
public interface IResultListener {
    /**
     * The reply arrived.
     *
     * @param result app data of the reply
     */
    void onSuccess(byte[] result);

    /**
     * No reply: 1002 timeout, 1003 send failure.
     *
     * @param errorCode error code
     */
    void onFailed(int errorCode);
}
