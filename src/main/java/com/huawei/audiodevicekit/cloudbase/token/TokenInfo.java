/*
 * Data holder for token details that Gson maps to and from JSON by the SerializedName keys, with a
 * getter and setter per field and a constructor that fills them all at once.
 */
package com.huawei.audiodevicekit.cloudbase.token;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {
    /**
     * Gson uses the no-arg constructor when one exists, so -1 remains when the JSON has no "type"
     * field.
     */
    @SerializedName("type")
    private int type = -1;
    @SerializedName("uid")
    @Nullable
    private String uid;
    @SerializedName("open_id")
    @Nullable
    private String openId;
    @SerializedName("union_id")
    @Nullable
    private String unionId;
    /**
     * Defaults to 0 when absent; this class fixes no unit for it.
     */
    @SerializedName("expire_in")
    private long expireIn;
    /**
     * Read from and written to the JSON key "client_id" although the field is named appid.
     */
    @SerializedName("client_id")
    private String appid;

    public String getAppid() {
        return appid;
    }

    public long getExpireIn() {
        return expireIn;
    }

    @Nullable
    public String getOpenId() {
        return openId;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getUnionId() {
        return unionId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public void setOpenId(@Nullable String openId) {
        this.openId = openId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(@Nullable String uid) {
        this.uid = uid;
    }

    public void setUnionId(@Nullable String unionId) {
        this.unionId = unionId;
    }

    public TokenInfo() {
    }

    /**
     * Type comes last here although it is declared first, so callers must match argument positions
     * carefully.
     */
    public TokenInfo(@Nullable String uid, @Nullable String openId, @Nullable String unionId, long expireIn, String appid, int type) {
        this.uid = uid;
        this.openId = openId;
        this.unionId = unionId;
        this.expireIn = expireIn;
        this.appid = appid;
        this.type = type;
    }
}
