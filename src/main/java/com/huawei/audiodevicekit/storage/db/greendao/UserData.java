/*
 * Read-only accessors for a stored user data entry: identifiers, type, feature, timestamps and
 * upload state.
 */
package com.huawei.audiodevicekit.storage.db.greendao;

/**
 * 用户信息
 *
 */
public interface UserData {

    Long id();

    Long accountId();

    String cloudId();

    String dataType();

    String featureId();

    Long deviceId();

    long createAt();

    long updateAt();

    boolean isUploaded();
}
