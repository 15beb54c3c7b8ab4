package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

/**
 * Why an MBB machine failed: the MBB error code (-1 when the failure was not an MBB one) and
 * the message.
 */
public final class MbbErrorDetail {
    private final int errorCode;

    private final String message;

    private MbbErrorDetail(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static MbbErrorDetail of(Exception e) {
        int code = e instanceof MbbTransportException ? ((MbbTransportException) e).getErrorCode() : -1;
        return new MbbErrorDetail(code, e.getMessage());
    }
}
