package com.huawei.audiobluetooth.layer.data.entity;

/**
 * Result of one headset command, parsed into T.
 *
 * @param <T> parsed reply
 */
public interface IRspListener<T> {
    /**
     * The headset answered.
     *
     * @param result parsed reply
     */
    void onSuccess(T result);

    /**
     * The command failed: a result code from the headset, or 1002 timeout, 1003 send failure.
     *
     * @param errorCode error code
     */
    void onFailed(int errorCode);
}
