package com.huawei.audiodevicekit.datarouter.definition.app;

/**
 * Config: the app's cloud credentials (AppInfo, kept in the data router shared preferences).
 */
public interface ConfigAppInfo {
}
