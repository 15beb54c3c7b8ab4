/*
 * Generic holder that pairs a payload of type T with an error code and a business type. The
 * payload is null and both ints are 0 until set, and no method here interprets the error code.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 结果
 */
public class TypeResult<T> {
    /**
     * 错误码
     */
    private int errorCode;

    private int businessType;

    private T result;

    public int getBusinessType() {
        return businessType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public T getResult() {
        return result;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
