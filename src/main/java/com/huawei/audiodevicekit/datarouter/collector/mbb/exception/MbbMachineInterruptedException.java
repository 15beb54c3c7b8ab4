package com.huawei.audiodevicekit.datarouter.collector.mbb.exception;

/**
 * An MBB machine's wait was interrupted, which ends its loop (pause or stop).
 */
public class MbbMachineInterruptedException extends RuntimeException {
    private static final long serialVersionUID = 2650437181204954734L;

    public MbbMachineInterruptedException(String message) {
        super(message);
    }
}
