package com.huawei.audiodevicekit.hwid.bean;

/**
 * User info answered by the account user-info service (GOpen.User.getInfo), parsed with Gson. The
 * access token is not in the answer; the caller sets the one it asked with.
 */
public class MobileUserInfo {
    private String userID;

    private String displayName;

    private String headPictureURL;

    private String nationalCode;

    private String accessToken;

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeadPictureURL() {
        return headPictureURL;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
