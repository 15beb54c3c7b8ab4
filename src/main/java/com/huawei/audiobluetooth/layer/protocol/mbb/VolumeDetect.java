/*
 * Holds one int detection result, which stays 0 until setResult is called.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Ear-tip fit volume detection result.
 */
public class VolumeDetect {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
