/*
 * Holds a left and a right ANC control value plus a result code, each filled through a setter and
 * printed by toString. The four named codes 0x01 to 0x04 are public constants only; the setters
 * accept any int and check nothing against them.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ANCControlInfo {

    public static final int NO_SET_STATUS = -1;

    public static final int ANC_NOISE_CONTROL_AND_ANC_CLOSE = 0x01;

    public static final int ANC_NOISE_CONTROL_AND_ANC_CLOSE_AND_ANC_PASS_THROUGH = 0x02;

    public static final int ANC_NOISE_CONTROL_AND_ANC_PASS_THROUGH = 0x03;

    public static final int ANC_CLOSE_AND_ANC_PASS_THROUGH = 0x04;
    private int left_ANC_control;

    private int right_ANC_control;

    /**
     * Starts at NO_SET_STATUS (-1) so a reader can tell that no result was set; the two control
     * fields instead default to 0.
     */
    private int result = NO_SET_STATUS;

    public int getLeftAncControl() {
        return left_ANC_control;
    }

    public int getResult() {
        return result;
    }

    public int getRightAncControl() {
        return right_ANC_control;
    }

    public void setLeftAncControl(int left_ANC_control) {
        this.left_ANC_control = left_ANC_control;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRightAncControl(int right_ANC_control) {
        this.right_ANC_control = right_ANC_control;
    }

    @Override
    public String toString() {
        return "ANCControlInfo{" +
                "left_ANC_control=" + left_ANC_control +
                ", right_ANC_control=" + right_ANC_control +
                ", result=" + result +
                '}';
    }
}
