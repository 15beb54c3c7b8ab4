/*
 * Records whether one account is signed in. It is a Room entity in table t_user_login of
 * default_datarouter_inner.db, and its manager also keeps it under the shared-preferences key
 * "user_login"; its collector lets it be set by hand.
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

/**
 * Whether an account is signed in; the table keeps one row per account (its uid).
 **/
@Entity(tableName = "t_user_login")
@Manager(
    sp = @ManageBySp(key = "user_login"),
    database = @ManageByDatabase(database = "default_datarouter_inner.db", version = 1))
@Collector(manual = @Manual(enable = true))
public class DataUserLogin {
    /**
     * The UserInfo object itself is the primary key, so the table holds at most one row per user;
     * Room can store this non-primitive column only through a registered type converter.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    private UserInfo user;

    @ColumnInfo
    private boolean isLogin;

    @NonNull
    public UserInfo getUser() {
        return user;
    }

    public void setUser(@NonNull UserInfo user) {
        this.user = user;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
