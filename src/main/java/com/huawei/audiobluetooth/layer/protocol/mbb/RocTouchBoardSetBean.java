package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Result of locking or unlocking the touch board.
 */
public class RocTouchBoardSetBean {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
