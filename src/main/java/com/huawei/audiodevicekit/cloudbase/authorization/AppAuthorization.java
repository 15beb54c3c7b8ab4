/*
 * Adds nothing to Authorization beyond passing appId and appSecret up.
 */
package com.huawei.audiodevicekit.cloudbase.authorization;

/**
 * 应用鉴权：应用的access token
 */
public class AppAuthorization extends Authorization {
    public AppAuthorization(String appId, String appSecret) {
        super(appId, appSecret);
    }
}
