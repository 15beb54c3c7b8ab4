package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * HD call switch state, or the result of setting it.
 */
public class HdCallSwitchInfo {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
