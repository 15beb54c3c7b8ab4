/*
 * Keeps the wear state of the left and right side. Both start at UN_INIT (-1) and take UNWEAR (0)
 * or WEAR (1) later, but the setters store any int.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 自动入耳检测信息
 */
public class WearDetectionStatus {
    public static final int UN_INIT = -1;

    public static final int UNWEAR = 0;

    public static final int WEAR = 1;

    private int leftState = -1;

    private int rightState = -1;

    public int getLeftState() {
        return leftState;
    }

    public int getRightState() {
        return rightState;
    }

    public void setLeftState(int leftState) {
        this.leftState = leftState;
    }

    public void setRightState(int rightState) {
        this.rightState = rightState;
    }
}
