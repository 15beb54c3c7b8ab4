/*
 * Room entity for table t_action_log, with one row per logged outcome of a data routing request.
 * SQLite assigns the id on insert, and requestId is indexed so that all logs of one request can be
 * found together.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.actionlog;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One outcome of a data routing request: which request, what action, the result and why.
 */
@Entity(tableName = "t_action_log")
public class ActionLog {
    /**
     * Has no getter. It stays 0 on insert because ActionLogDao_Impl's INSERT leaves out the id
     * column and lets AUTOINCREMENT choose it. Only ActionLogHelper.fromCursor sets it, when
     * reading rows back.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo
    private long id;

    /**
     * Backs the WHERE requestId = ? filter in ActionLogDao_Impl.query.
     */
    @ColumnInfo(index = true)
    private String requestId;

    @ColumnInfo
    private String action;

    @ColumnInfo
    private String result;

    @ColumnInfo
    private String message;

    /**
     * Milliseconds since the epoch, set from System.currentTimeMillis by ActionLogHelper.build. It
     * is NOT NULL in the table, so it is always bound as a long.
     */
    @ColumnInfo
    private long timestamp;

    public void setId(long id) {
        this.id = id;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
