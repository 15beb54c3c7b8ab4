package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

/**
 * An MBB exchange with the headset failed; the error code says how (a negative code is the
 * app's own, e.g. -1001 for a malformed reply).
 */
public class MbbTransportException extends RuntimeException {
    private static final long serialVersionUID = 4281727093725361302L;

    private final int errorCode;

    public MbbTransportException() {
        this(-1);
    }

    public MbbTransportException(int errorCode) {
        this("mbb transport failed, errorCode: " + errorCode, errorCode);
    }

    public MbbTransportException(String message) {
        this(message, -1);
    }

    public MbbTransportException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = -1;
    }

    public MbbTransportException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
