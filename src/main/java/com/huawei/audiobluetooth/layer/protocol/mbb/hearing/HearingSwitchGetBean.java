/*
 * Holds an on/off state as an int that starts at -1 until set, so it differs from both STATECLOSE
 * (0) and STATEOPEN (1).
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

public class HearingSwitchGetBean {
    public static final byte STATECLOSE = 0x00;
    public static final byte STATEOPEN = 0x01;
    private int state = -1;

    public int getOpenState() {
        return state;
    }

    public void setOpenState(int state) {
        this.state = state;
    }
}
