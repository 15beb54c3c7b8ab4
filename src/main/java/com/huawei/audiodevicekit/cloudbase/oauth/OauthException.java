/*
 * Unchecked exception carrying only a message, thrown by OauthAdapter for any failed OAuth call.
 */
package com.huawei.audiodevicekit.cloudbase.oauth;

/**
 * OAuth请求失败
 */
public class OauthException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OauthException(String message) {
        super(message);
    }
}
