package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Ambient sound (transparency) mode reported by the headset.
 */
public class ANCAmbientSound {
    private int result;
    private int mode;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
