package com.huawei.audiodevicekit.datarouter.base.manager.database;

import com.huawei.audiodevicekit.datarouter.base.api.DataRouterApi;

/**
 * DatabaseApi
 *
 */
public interface DatabaseApi<T, R> extends DataRouterApi<T> {
    /**
     * roomDao
     *
     * @return room dao
     */
    RoomDao<T, R> roomDao();

}
