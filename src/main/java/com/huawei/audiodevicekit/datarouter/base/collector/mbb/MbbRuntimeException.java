package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

/**
 * A fault of an MBB collector itself rather than of the exchange with the headset.
 */
public class MbbRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -2318426707390412213L;

    public MbbRuntimeException(String message) {
        super(message);
    }
}
