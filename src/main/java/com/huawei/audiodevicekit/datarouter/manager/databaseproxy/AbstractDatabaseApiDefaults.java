package com.huawei.audiodevicekit.datarouter.manager.databaseproxy;

import com.huawei.audiodevicekit.datarouter.base.manager.database.RoomDao;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;

public final class AbstractDatabaseApiDefaults {
    /**
     * Body that the interface's `roomDao()` calls; it just returns `dao()`.
     */
    public static RoomDao $default$dao(AbstractDatabaseApi $this) {
        return $this.dao();
    }

    /**
     * Finds the DAO for the API's data type through the shared DatabaseManager, which may return
     * null.
     */
    public static RoomDaoApi $default$roomDao(AbstractDatabaseApi $this) {
        return DatabaseManager.getInstance().findDao($this.dataType());
    }
}
