/*
 * Pairs an error code with a boolean result; isSuccess, like ABaseMbbEntity, counts only 100000 as
 * success and ignores the boolean.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import com.google.gson.annotations.SerializedName;

public class BooleanResult {

    public static final int SUCCESS = 0;

    private int errorCode;

    /**
     * Gson reads and writes this field under the JSON key "result" rather than its Java name.
     */
    @SerializedName("result")
    private boolean isResult;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean getResult() {
        return isResult;
    }

    public boolean isSuccess() {
        return errorCode == 100000;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(boolean isResult) {
        this.isResult = isResult;
    }

    @Override
    public String toString() {
        return "IntegerResult{" +
                "errorCode=" + errorCode +
                ", result=" + isResult +
                '}';
    }
}
