/*
 * Carries a CRC byte array and an error code for a log check; isSuccess is true only when the
 * error code equals 100000.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.log;

public class LogCheckResult {
    private byte[] crc;
    /**
     * With the default 1001, a new result reports failure until setErrorCode stores 100000.
     */
    private int errorCode = 1001;

    public byte[] getCrc() {
        return crc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 100000;
    }

    public void setCrc(byte[] crc) {
        this.crc = crc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
