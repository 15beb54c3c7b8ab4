/*
 * Pairs a value of any type with an int timestamp; neither field is checked, and data is null and
 * timestamp 0 until set.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class TimestampData<T> {
    private T data;

    private int timestamp;

    public T getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
