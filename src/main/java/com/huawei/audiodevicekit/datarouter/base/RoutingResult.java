package com.huawei.audiodevicekit.datarouter.base;

/**
 * The outcome of a data routing request, written to the action log.
 */
public enum RoutingResult {
    SUCCESS(0),
    AUTHORITY_DENY(1),
    URI_NOT_FOUND(2),
    INTERNAL_ERROR(3),
    PACKAGE_PERMISSION_DENY(4),
    SIGNATURE_ILLEGAL(5),
    ACTION_DENY(6),
    REQUEST_INVALID(7);

    private final int code;

    RoutingResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
