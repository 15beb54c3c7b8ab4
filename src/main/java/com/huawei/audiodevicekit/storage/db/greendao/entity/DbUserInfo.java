/*
 * Plain data holder for one account row. Each field has a matching getter and setter, and no
 * method checks or converts a value. The full constructor takes the fields in declaration order,
 * and the empty constructor leaves id and all strings null and all numbers 0.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

/**
 * A signed-in HUAWEI ID account with its tokens. status is 1 while the account is signed in and 0
 * after sign-out; the row id is the accountId other tables refer to.
 */
public class DbUserInfo {
    /**
     * Long rather than long, so it can be null until the database assigns the row id.
     */
    private Long id;

    private String userId;

    /**
     * 1 signed in, 0 signed out.
     */
    private int status;

    private String accessToken;

    /**
     * Stored encrypted.
     */
    private String refreshToken;

    private String openId;

    /**
     * Time in milliseconds after which the access token is stale.
     */
    private long expiration;

    private int healthPrivacyPolicyStatus;

    private int agreeStatusToCloud;

    /**
     * Arguments follow the field order exactly: id, userId, status, accessToken, refreshToken,
     * openId, expiration, healthPrivacyPolicyStatus, agreeStatusToCloud. Swapping two arguments of
     * the same type still compiles, so check the order at each call.
     */
    public DbUserInfo(Long id, String userId, int status, String accessToken, String refreshToken, String openId, long expiration, int healthPrivacyPolicyStatus, int agreeStatusToCloud) {
        this.id = id;
        this.userId = userId;
        this.status = status;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.openId = openId;
        this.expiration = expiration;
        this.healthPrivacyPolicyStatus = healthPrivacyPolicyStatus;
        this.agreeStatusToCloud = agreeStatusToCloud;
    }

    /**
     * Leaves status at 0, which the field comment defines as signed out, and expiration at 0.
     */
    public DbUserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        // Stores the value exactly as given; no encryption happens here, so a caller must pass
        // text that is already encrypted, as the field comment requires.
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getExpiration() {
        return this.expiration;
    }

    /**
     * No check that the time lies in the future; to tell whether the token is stale, compare this
     * value with the current time in milliseconds.
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public int getHealthPrivacyPolicyStatus() {
        return this.healthPrivacyPolicyStatus;
    }

    public void setHealthPrivacyPolicyStatus(int healthPrivacyPolicyStatus) {
        this.healthPrivacyPolicyStatus = healthPrivacyPolicyStatus;
    }

    public int getAgreeStatusToCloud() {
        return this.agreeStatusToCloud;
    }

    public void setAgreeStatusToCloud(int agreeStatusToCloud) {
        this.agreeStatusToCloud = agreeStatusToCloud;
    }
}
