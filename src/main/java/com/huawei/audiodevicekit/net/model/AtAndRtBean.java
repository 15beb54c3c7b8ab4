/*
 * Gson fills these fields from the access_token, refresh_token and expires_in keys through
 * @SerializedName. The class offers getters only. An absent expires_in stays 0.
 */
package com.huawei.audiodevicekit.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 帐号服务返回的access token与refresh token
 */
public class AtAndRtBean {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
