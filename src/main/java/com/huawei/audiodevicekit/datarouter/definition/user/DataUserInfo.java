/*
 * Holds the signed-in user's profile and tokens as one record, which Room maps to table
 * t_user_info keyed on uid. Its manager annotations also place it under the shared-preferences key
 * user_info and in the inner default database at version 1, and the collector annotation enables
 * manual collection. Getters implement the UserInfo interface, while plain setters fill the record
 * field by field.
 */
package com.huawei.audiodevicekit.datarouter.definition.user;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.huawei.audiodevicekit.datarouter.base.annotations.collector.Collector;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.Manual;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.ManageByDatabase;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.ManageBySp;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.Manager;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

/**
 * 当前用户信息
 **/
@Entity(tableName = "t_user_info")
@Manager(
    sp = @ManageBySp(key = "user_info"),
    database = @ManageByDatabase(database = "default_datarouter_inner.db", version = 1))
@Collector(manual = @Manual(enable = true))
public class DataUserInfo implements UserInfo {
    /**
     * Shared empty record: the static block sets every text field to an empty string and the
     * expiry to 0, so uid still meets its non-null primary key rule.
     */
    public static final DataUserInfo EMPTY = new DataUserInfo();
    static {
        EMPTY.setUid("");
        EMPTY.setOpenId("");
        EMPTY.setUnionId("");
        EMPTY.setDisplayName("");
        EMPTY.setPhotoUriString("");
        EMPTY.setCountryCode("");
        EMPTY.setAccessToken("");
        EMPTY.setRefreshToken("");
        EMPTY.setExpirationTimeSecs(0);
    }

    /**
     * openId and unionId are indexed but neither unique nor required, so several rows may share a
     * value or leave it null.
     */
    @ColumnInfo(index = true)
    private String openId;
    @ColumnInfo(index = true)
    private String unionId;
    /**
     * As the primary key, uid gives each stored row a distinct, non-null value.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    private String uid;
    @ColumnInfo
    private String displayName;
    @ColumnInfo
    private String photoUriString;
    @ColumnInfo
    private String countryCode;
    @ColumnInfo
    private String accessToken;
    @ColumnInfo
    private String refreshToken;
    /**
     * Kept as a primitive long, so an unset expiry reads as 0 rather than null.
     */
    @ColumnInfo
    private long expirationTimeSecs;

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public long getExpirationTimeSecs() {
        return expirationTimeSecs;
    }

    @Override
    public String getOpenId() {
        return this.openId;
    }

    @Override
    public String getPhotoUriString() {
        return photoUriString;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getUnionId() {
        return this.unionId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExpirationTimeSecs(long expirationTimeSecs) {
        this.expirationTimeSecs = expirationTimeSecs;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhotoUriString(String photoUriString) {
        this.photoUriString = photoUriString;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Non-null is only annotated here, not checked at runtime, so callers must pass a real uid
     * before the record is stored.
     */
    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @Override
    public String toString() {
        // Prints only uid, passed through StringUtils.anonymize, and displayName; tokens, the
        // other ids and the photo URI stay out of the text.
        return "DataUserInfo{" + "uid='" + StringUtils.anonymize(uid) + '\'' + ", displayName='" + displayName + '\''
            + '}';
    }
}
