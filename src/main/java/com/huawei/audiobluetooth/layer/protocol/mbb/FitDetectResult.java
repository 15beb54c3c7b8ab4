/*
 * Holds one int that a caller stores for the result of a fit detection.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class FitDetectResult {
    private int fittingDetectStateResult;

    public int getFittingDetectStateResult() {
        return fittingDetectStateResult;
    }

    public void setFittingDetectStateResult(int fittingDetectStateResult) {
        this.fittingDetectStateResult = fittingDetectStateResult;
    }
}
