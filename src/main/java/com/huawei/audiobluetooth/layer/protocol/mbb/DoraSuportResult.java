package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Whether the headset supports the Dora slide gesture.
 */
public class DoraSuportResult {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }
}
