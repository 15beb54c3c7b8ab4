/*
 * Wraps a single error code and says whether it equals ErrorCode.SUCCESS.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ErrorCodeModel {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Before any setErrorCode call the code is 0, so this returns false. Only exactly 100000
     * counts as success.
     */
    public boolean isSuccess(){
        return errorCode == ErrorCode.SUCCESS;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ErrorCodeModel{" +
                "errorCode=" + errorCode +
                '}';
    }
}
