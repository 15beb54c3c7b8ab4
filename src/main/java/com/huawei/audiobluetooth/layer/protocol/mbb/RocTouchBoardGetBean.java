/*
 * Holds one open or closed state. It starts at -1, which matches neither STATECLOSE (0) nor
 * STATEOPEN (1), so an unset value differs from both.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 开屏应答
 */
public class RocTouchBoardGetBean {

    private int state = -1;
    public static final byte STATECLOSE = 0;
    public static final byte STATEOPEN = 1;

    public int getOpenState() {
        return state;
    }

    public void setOpenState(int type) {
        state = type;
    }
}
