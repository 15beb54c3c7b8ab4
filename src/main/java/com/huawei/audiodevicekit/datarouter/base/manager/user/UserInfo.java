package com.huawei.audiodevicekit.datarouter.base.manager.user;

/**
 * The signed-in account: its ids, profile and tokens.
 */
public interface UserInfo {
    String getUid();

    String getOpenId();

    String getUnionId();

    String getDisplayName();

    String getPhotoUriString();

    String getCountryCode();

    String getAccessToken();

    String getRefreshToken();

    long getExpirationTimeSecs();
}
