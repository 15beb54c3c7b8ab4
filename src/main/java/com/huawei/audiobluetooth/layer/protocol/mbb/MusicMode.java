package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Music mode of the headset.
 */
public class MusicMode {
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
