package com.huawei.audiodevicekit.datarouter.definition.user;

/**
 * Config: the signed-in account (DataUserInfo, kept in the data router shared preferences).
 */
public interface ConfigCurrentUserInfo {
}
