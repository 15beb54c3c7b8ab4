package com.huawei.audiodevicekit.datarouter.definition.user.exception;

/**
 * Asked for the signed-in account while none is signed in.
 */
public class UserNotLoginException extends RuntimeException {
    public UserNotLoginException() {
        super("user is not login");
    }
}
