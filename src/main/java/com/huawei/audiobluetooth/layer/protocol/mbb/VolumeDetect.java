package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Ear-tip fit volume detection result, per ear.
 */
public class VolumeDetect {
    private int result;
    private int rightState;
    private int leftState;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getLeftState() {
        return leftState;
    }

    public void setLeftState(int leftState) {
        this.leftState = leftState;
    }

    public int getRightState() {
        return rightState;
    }

    public void setRightState(int rightState) {
        this.rightState = rightState;
    }
}
