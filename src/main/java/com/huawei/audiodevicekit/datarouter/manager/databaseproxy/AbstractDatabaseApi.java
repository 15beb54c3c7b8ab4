package com.huawei.audiodevicekit.datarouter.manager.databaseproxy;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.huawei.audiodevicekit.datarouter.base.manager.database.DatabaseApi;
import com.huawei.audiodevicekit.datarouter.base.manager.database.RoomDao;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;

/**
 * Room-backed data API; the queries it takes are SupportSQLiteQuery.
 */
public interface AbstractDatabaseApi<T>
        extends DatabaseApi<T, SupportSQLiteQuery> {

    @Override
    default RoomDao roomDao() {
        // AbstractDatabaseApiDefaults holds the bodies under each other's names: $default$dao
        // returns dao(), $default$roomDao finds the DAO of the data type.
        return AbstractDatabaseApiDefaults.$default$dao(this);
    }

    @SuppressWarnings("unchecked")
    default RoomDaoApi<T> dao() {
        return AbstractDatabaseApiDefaults.$default$roomDao(this);
    }
}
