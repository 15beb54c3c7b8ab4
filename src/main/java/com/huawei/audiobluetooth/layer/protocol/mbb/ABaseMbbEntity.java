/*
 * Abstract base for response entities that carry a numeric error code; isSuccess counts only the
 * exact value 100000 as success, so the default 0 reads as failure.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public abstract class ABaseMbbEntity {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 100000;
    }

    @Override
    public String toString() {
        return "ABaseMbbEntity{" +
                "errorCode=" + errorCode +
                '}';
    }
}
