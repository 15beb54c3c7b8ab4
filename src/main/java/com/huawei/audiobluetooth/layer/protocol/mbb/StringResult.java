package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 结果
 */
public class StringResult {

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 结果
     */
    private String result;

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        // Defaults to 0 until set; this class defines no meaning for codes.
        return errorCode;
    }

    /**
     * 获取结果
     *
     * @return 结果
     */
    public String getResult() {
        // This is null until set; toString then prints result=null without quotes.
        return result;
    }

    /**
     * 设置错误码
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 设置结果
     *
     * @param result 结果
     */
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "StringResult{" +
            "errorCode=" + errorCode +
            ", result=" + result +
            '}';
    }
}
