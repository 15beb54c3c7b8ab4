package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

/**
 * Reply of a hearing-aid command: the state read, or the result of a set.
 */
public class HearingEnhanceEffectGetBean {
    private int result = -1;
    private int state = -1;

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

    public int getOpenState() {
        return state;
    }

    public void setOpenState(int state) {
        this.state = state;
    }
}
