package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Local music switch state.
 */
public class MusicSwitch {
    private int result;
    private int state;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
