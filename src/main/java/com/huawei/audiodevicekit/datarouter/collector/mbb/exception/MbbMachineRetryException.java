package com.huawei.audiodevicekit.datarouter.collector.mbb.exception;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

/**
 * A wait timed out again while a step is being retried; the retry loop catches it.
 */
public class MbbMachineRetryException extends MbbTransportException {
    private static final long serialVersionUID = -3960171046262335316L;

    public MbbMachineRetryException() {
        super("retry on timeout", -1002);
    }
}
