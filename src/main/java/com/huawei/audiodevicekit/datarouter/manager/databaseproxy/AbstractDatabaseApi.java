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
    RoomDao roomDao();

    RoomDaoApi<T> dao();
}
