package com.huawei.audiodevicekit.datarouter.definition.app;

/**
 * Event: the app's cloud credentials are ready (AppInfo).
 */
public interface EventAppReady {
}
