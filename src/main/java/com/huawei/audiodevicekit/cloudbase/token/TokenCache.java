/*
 * Holds one cached access token with its expiry time and decoded TokenInfo. TokenHelper saves
 * these entries as JSON strings and reads them back, and the SerializedName annotations set the
 * JSON key Gson uses for each field.
 */
package com.huawei.audiodevicekit.cloudbase.token;

import com.google.gson.annotations.SerializedName;
import com.huawei.audiodevicekit.cloudbase.token.TokenInfo;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

/**
 * Token缓存
 */
public class TokenCache {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expire_at")
    private long expireAt;

    @SerializedName("token_info")
    private TokenInfo tokenInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    /**
     * This is only a structural check: expireAt just has to be positive and is never compared with
     * the clock, unlike TokenHelper.checkTokenCache.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(accessToken)
                && (expireAt > 0)
                && tokenInfo != null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
