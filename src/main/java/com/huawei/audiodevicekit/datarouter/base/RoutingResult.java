package com.huawei.audiodevicekit.datarouter.base;

/**
 * The outcome of a data routing request, written to the action log.
 */
public enum RoutingResult {
    SUCCESS,
    AUTHORITY_DENY,
    URI_NOT_FOUND,
    INTERNAL_ERROR,
    PACKAGE_PERMISSION_DENY,
    SIGNATURE_ILLEGAL,
    ACTION_DENY,
    REQUEST_INVALID
}
