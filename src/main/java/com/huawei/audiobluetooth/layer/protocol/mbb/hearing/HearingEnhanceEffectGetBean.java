package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

/**
 * Reply of a hearing-aid get command: the state read.
 */
public class HearingEnhanceEffectGetBean {
    private int state = -1;

    public void setState(int state) {
        this.state = state;
    }
}
