package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * A one-byte switch state or result of the headset.
 */
public class VoiceRecInformation {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
