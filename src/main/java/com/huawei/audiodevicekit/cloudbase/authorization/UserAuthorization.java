/*
 * Extends Authorization with three user identifiers. login stores them and then calls ready with
 * the token and its lifetime. On each token update, setTokenInfo runs the base update first and
 * then takes the ids from TokenInfo, passing the current values as defaults.
 */
package com.huawei.audiodevicekit.cloudbase.authorization;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.token.TokenInfo;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * 用户鉴权：用户的access token及其用户id、openId、unionId
 */
public class UserAuthorization extends Authorization {
    /**
     * The ids start as empty strings, not null, before login or any token update.
     */
    private String userId = "";

    private String openId = "";

    private String unionId = "";

    public UserAuthorization(String appId, String appSecret) {
        super(appId, appSecret);
    }

    public String getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * 用户登录：保存用户标识并就绪
     *
     * @param userId 用户id
     * @param openId openId
     * @param unionId unionId
     * @param accessToken access token
     * @param expiresInSeconds 有效期（秒）
     */
    public void login(String userId, String openId, String unionId, String accessToken, long expiresInSeconds) {
        this.userId = emptyIfNull(userId);
        this.openId = emptyIfNull(openId);
        this.unionId = emptyIfNull(unionId);
        // Called only after the ids are assigned, so they are already in place when ready runs.
        ready(accessToken, expiresInSeconds);
    }

    @Override
    protected void setTokenInfo(@NonNull TokenInfo tokenInfo, long expireAt) {
        // Runs first, so the base token state is updated before the user ids are replaced.
        super.setTokenInfo(tokenInfo, expireAt);
        userId = ObjectUtils.defaultIfNull(tokenInfo.getUid(), userId);
        openId = ObjectUtils.defaultIfNull(tokenInfo.getOpenId(), openId);
        unionId = ObjectUtils.defaultIfNull(tokenInfo.getUnionId(), unionId);
    }
}
