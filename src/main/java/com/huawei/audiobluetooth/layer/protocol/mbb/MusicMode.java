package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Music mode of the headset.
 */
public class MusicMode {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
