/*
 * Maps long-hold function codes to labels: 0 means reject call, 255 means no function, and
 * anything else is unknown.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class LongHoldFunction extends TouchSettingsBaseFunction {
    public static final int REJECT_CALL     = 0x00;
    public static final int NO_SET_STATUS = -1;

    @Override
    protected String getFunctionString(int i) {
        switch (i) {
            case REJECT_CALL:
                return "拒接电话";
            // NO_SET_STATUS (-1) is not matched here and falls to "未知".
            case 255:
                return "无功能";
            default:
                return "未知";
        }
    }
}
