package com.huawei.audiodevicekit.datarouter.definition.user;

/**
 * Event: an account signed in (DataUserInfo); UserLoginEvent runs at its end.
 */
public interface EventLogin {
}
