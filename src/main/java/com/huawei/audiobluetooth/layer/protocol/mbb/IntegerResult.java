/*
 * Holds an int reply from the device together with its error code and type.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class IntegerResult {
    public static final int SUCCESS = 0;

    private int result;
    private int errorCode;
    private int type;

    public int getErrorCode() {
        return errorCode;
    }

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * 该命令是否成功执行
     */
    public boolean isSuccess(){
        // Tests errorCode, not result, against ErrorCode.SUCCESS (100000). The class's own SUCCESS
        // (0) plays no part, so with errorCode still 0 this returns false.
        return errorCode == ErrorCode.SUCCESS;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out the type field.
     */
    @Override
    public String toString() {
        return "IntegerResult{" +
                "errorCode=" + errorCode +
                ", result=" + result +
                '}';
    }
}
