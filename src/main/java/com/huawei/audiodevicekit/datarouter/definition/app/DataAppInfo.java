/*
 * Holds the app's cloud credentials as a mutable bean read through AppInfo. The annotations
 * register it with the data router: its manager keeps it in shared preferences under the key
 * "app_info" and names AppSupplyEvent for the end of its lifecycle, and its collector lets it be
 * set by hand.
 */
package com.huawei.audiodevicekit.datarouter.definition.app;

import com.huawei.audiodevicekit.datarouter.base.annotations.Lifecycle;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.Collector;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.Manual;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.ManageBySp;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.Manager;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.definition.app.handler.AppSupplyEvent;

/**
 * The app's cloud credentials: app id and secret, and the app access token with its expiry.
 **/
@Manager(sp = @ManageBySp(key = "app_info"), lifecycle = @Lifecycle(onEnd = AppSupplyEvent.class))
@Collector(manual = @Manual(enable = true))
public class DataAppInfo implements AppInfo {
    /**
     * Every field starts as null, or zero for the expiry, until its setter runs, so a fresh
     * instance carries no credentials.
     */
    private String appid;

    private String appSecret;

    private String accessToken;

    private String redirectUri;

    private long expirationTimeSecs;

    @Override
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Replacing the token leaves expirationTimeSecs as it was, so the two are updated separately.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    @Override
    public long getExpirationTimeSecs() {
        return expirationTimeSecs;
    }

    public void setExpirationTimeSecs(long expirationTimeSecs) {
        this.expirationTimeSecs = expirationTimeSecs;
    }
}
