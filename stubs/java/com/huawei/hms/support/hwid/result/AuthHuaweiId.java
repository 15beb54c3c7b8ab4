package com.huawei.hms.support.hwid.result;

import android.os.Bundle;

/**
 * Stand-in for the HMS signed-in account (not served): the items of the account that the sign-in
 * handed to the app. It travels in the sign-in result Intent as a Bundle.
 */
public class AuthHuaweiId {
    private String uid = "";

    private String openId = "";

    private String unionId = "";

    private String displayName = "";

    private String avatarUriString = "";

    private String countryCode = "";

    private String accessToken = "";

    private long expirationTimeSecs;

    public AuthHuaweiId() {
    }

    /**
     * Reads an account written by {@link #toBundle()}.
     */
    public AuthHuaweiId(Bundle bundle) {
        uid = bundle.getString("uid", "");
        openId = bundle.getString("openId", "");
        unionId = bundle.getString("unionId", "");
        displayName = bundle.getString("displayName", "");
        avatarUriString = bundle.getString("avatarUriString", "");
        countryCode = bundle.getString("countryCode", "");
        accessToken = bundle.getString("accessToken", "");
        expirationTimeSecs = bundle.getLong("expirationTimeSecs");
    }

    /**
     * Writes the account into a Bundle for the sign-in result Intent.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("openId", openId);
        bundle.putString("unionId", unionId);
        bundle.putString("displayName", displayName);
        bundle.putString("avatarUriString", avatarUriString);
        bundle.putString("countryCode", countryCode);
        bundle.putString("accessToken", accessToken);
        bundle.putLong("expirationTimeSecs", expirationTimeSecs);
        return bundle;
    }

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpirationTimeSecs() {
        return expirationTimeSecs;
    }
}
