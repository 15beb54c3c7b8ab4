package com.huawei.audiodevicekit.datarouter.definition.user;

/**
 * Event: the account signed out; UserLogoutEvent runs at its end.
 */
public interface EventLogout {
}
