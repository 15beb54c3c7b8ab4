/*
 * Pairs one ANC mode value with an int array and prints both in toString.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.Arrays;

public class ANCMode2DInfo {
    private int   ANCModeInfo;

    private int[]  ANCMode2DInfo;

    public int[] getANCMode2DInfo() {
        return ANCMode2DInfo;
    }

    public int getANCModeInfo() {
        return ANCModeInfo;
    }

    /**
     * Keeps the caller's array reference as it is, so later changes to that array show through the
     * getter; null is accepted and toString prints it as "null".
     */
    public void setANCMode2DInfo(int[] ANCMode2DInfo) {
        this.ANCMode2DInfo = ANCMode2DInfo;
    }

    public void setANCModeInfo(int ANCModeInfo) {
        this.ANCModeInfo = ANCModeInfo;
    }

    @Override
    public String toString() {
        return "ANCMode2DInfo{" +
                "ANCModeInfo=" + ANCModeInfo +
                ", ANCMode2DInfo=" + Arrays.toString(ANCMode2DInfo) +
                '}';
    }
}
