package com.huawei.audiodevicekit.datarouter.definition.user;

/**
 * Config: whether an account is signed in (Boolean, kept in the data router shared preferences).
 */
public interface ConfigLoginStatus {
}
