package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Sound pick-up switch state, or the result of setting it.
 */
public class SpSwitchInfo {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
