/*
 * Supplies a plugin implementation of RoomDatabaseBuilder that adds nothing to the Room builder it
 * is given: build ignores the target class and returns databaseBuilder.build(), and provide
 * returns this same instance whatever it receives.
 */
package com.huawei.audiodevicekit.datarouter.manager.databaseproxy.builder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

/**
 * Description
 * 默认的数据库构建者
 */
public class DefaultRoomDatabaseBuilder implements Plugin<RoomDatabaseBuilder>, RoomDatabaseBuilder {
    @Override
    public <T1 extends RoomDatabase> T1 build(Class<T1> target, RoomDatabase.Builder<T1> databaseBuilder) {
        return databaseBuilder.build();
    }

    @Override
    @NonNull
    public RoomDatabaseBuilder provide(@Nullable RoomDatabaseBuilder builder) {
        return this;
    }
}
