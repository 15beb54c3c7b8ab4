package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Whether the headset supports local music.
 */
public class MusicSupport {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
