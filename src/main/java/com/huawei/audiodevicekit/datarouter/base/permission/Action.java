package com.huawei.audiodevicekit.datarouter.base.permission;

/**
 * What an app may do with exported data.
 */
public enum Action {
    QUERY,
    UPDATE,
    INSERT,
    DELETE
}
