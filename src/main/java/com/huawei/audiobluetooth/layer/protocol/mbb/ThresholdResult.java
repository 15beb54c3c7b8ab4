/*
 * Wraps a Threshold payload together with an error code and an integer type.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 结果
 */
public class ThresholdResult {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 类型
     */
    private int type;

    private Threshold result;

    public int getErrorCode() {
        return errorCode;
    }

    public Threshold getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * Success means errorCode equals 100000; the SUCCESS constant (0) is not used here, so a code
     * left at its default of 0 returns false.
     */
    public boolean isSuccess() {
        return this.errorCode == 100000;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(Threshold result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
