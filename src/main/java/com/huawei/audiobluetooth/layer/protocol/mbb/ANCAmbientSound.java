package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Ambient sound (transparency) mode reported by the headset.
 */
public class ANCAmbientSound {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
