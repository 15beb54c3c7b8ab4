/*
 * Holds two ints, a switch result and a time, set and read independently; each stays 0 until set.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Smart pass-through switch and its time.
 */
public class SmartPassThrough {
    private int result;
    private int time;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
