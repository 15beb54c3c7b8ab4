/*
 * Implements the action log DAO on a RoomDatabase. insert binds one ActionLog into a prepared
 * INSERT inside a transaction. query returns the raw rows of one request, sorted by a column
 * chosen from a fixed list, and the caller reads and closes the cursor.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.actionlog;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room implementation of {@link ActionLogDao}, written by hand in the shape Room generates.
 */
public final class ActionLogDao_Impl extends ActionLogDao {
    /**
     * Every column of t_action_log. These are the only names query will splice into ORDER BY.
     */
    private static final String[] ORDER_COLUMNS = {"id", "requestId", "action", "result", "message", "timestamp"};

    private final RoomDatabase db;

    private final EntityInsertionAdapter<ActionLog> insertionAdapter;

    public ActionLogDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<ActionLog>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a failing insert throw and roll back the statement instead of
                // replacing a row. The id is left out so SQLite generates it.
                return "INSERT OR ABORT INTO `t_action_log` (`requestId`,`action`,`result`,`message`,`timestamp`) "
                        + "VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActionLog value) {
                // Indexes 1 to 5 follow the column order in createQuery; reordering one side
                // without the other stores values in the wrong columns.
                bindString(stmt, 1, value.getRequestId());
                bindString(stmt, 2, value.getAction());
                bindString(stmt, 3, value.getResult());
                bindString(stmt, 4, value.getMessage());
                stmt.bindLong(5, value.getTimestamp());
            }
        };
    }

    /**
     * SupportSQLiteStatement.bindString does not take null, so null strings are bound as SQL NULL.
     * The text columns are nullable, so this is allowed.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(ActionLog actionLog) {
        // Throws if called from inside a suspending transaction, as Room-generated DAOs do, before
        // opening a transaction for the single insert.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(actionLog);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Cursor query(String requestId, String orderBy) {
        // The order column is a name, not a value, so it is checked against the table's columns.
        String order = "id";
        // An exact match is required. For example, "timestamp" is used as given, while "timestamp
        // DESC", an unknown name or null keep the default id. The loop does not stop at the first
        // match, but the names are distinct.
        for (String column : ORDER_COLUMNS) {
            if (column.equals(orderBy)) {
                order = column;
            }
        }
        // Only the request id is bound as a value. The order column is already limited to
        // ORDER_COLUMNS, so building it into the SQL text is bounded.
        return db.query(new SimpleSQLiteQuery("SELECT * FROM `t_action_log` WHERE `requestId` = ? ORDER BY `"
                + order + "`", new Object[] {requestId}));
    }
}
