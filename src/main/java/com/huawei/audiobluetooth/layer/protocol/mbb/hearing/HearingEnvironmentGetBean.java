package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

/**
 * Reply of a hearing-aid get command: the state read.
 */
public class HearingEnvironmentGetBean {
    private int state = -1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
