package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Local music switch state.
 */
public class MusicSwitch {
    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
