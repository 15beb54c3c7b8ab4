package com.huawei.audiodevicekit.datarouter.base.manager.app;

/**
 * The app's credentials for the cloud: app id and secret, and the app access token.
 */
public interface AppInfo {
    String getAppid();

    String getAppSecret();

    String getAccessToken();

    long getExpirationTimeSecs();
}
