package com.huawei.audiodevicekit.datarouter.exporterbase.actionlog;

import android.database.Cursor;

import androidx.room.Dao;

/**
 * Writes action logs and reads those of one request.
 */
@Dao
public abstract class ActionLogDao {
    public abstract void insert(ActionLog actionLog);

    /**
     * the logs of a request, ordered by the given column
     */
    public abstract Cursor query(String requestId, String orderBy);
}
