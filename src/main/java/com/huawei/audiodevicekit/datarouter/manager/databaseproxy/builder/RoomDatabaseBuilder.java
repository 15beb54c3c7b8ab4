package com.huawei.audiodevicekit.datarouter.manager.databaseproxy.builder;

import androidx.room.RoomDatabase;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * Builds a data router Room database from its configured builder, served as a plugin.
 */
@Pluggable
public interface RoomDatabaseBuilder {
    <T extends RoomDatabase> T build(Class<T> target, RoomDatabase.Builder<T> databaseBuilder);
}
