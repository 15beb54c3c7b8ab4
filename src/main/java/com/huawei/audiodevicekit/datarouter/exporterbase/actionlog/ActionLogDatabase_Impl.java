/*
 * Concrete Room database for the action log, made of the pieces Room's runtime asks for.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and checks the single
 * t_action_log table and writes the identity hash. createInvalidationTracker registers that table,
 * and actionLogDao lazily builds one DAO bound to this database. The table shape appears in
 * several places (CREATE statements, validation, and the DAO's SQL), and all of them must agree.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.actionlog;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of {@link ActionLogDatabase}, written by hand in the shape Room generates
 * (Room.databaseBuilder finds it by name).
 */
public final class ActionLogDatabase_Impl extends ActionLogDatabase {
    /**
     * Stored in room_master_table when the tables are created and passed to RoomOpenHelper as both
     * the current and the legacy hash. On open, RoomOpenHelper checks the stored value against it,
     * so any schema change must also change this value.
     */
    private static final String IDENTITY_HASH = "5a1c0e2f6b7d4c3e9f8a1b2c3d4e5f60";

    private volatile ActionLogDao actionLogDao;

    @Override
    public ActionLogDao actionLogDao() {
        // Fast path without locking. volatile ensures that a DAO seen here is fully constructed.
        if (actionLogDao != null) {
            return actionLogDao;
        }
        // Locking on this makes racing callers share one ActionLogDao_Impl per database instance.
        synchronized (this) {
            if (actionLogDao == null) {
                actionLogDao = new ActionLogDao_Impl(this);
            }
            return actionLogDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Room forbids this on the main thread. The DELETE runs inside Room's transaction, so it
        // is rolled back if execSQL throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `t_action_log`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps leave t_action_log as the only table observed for
        // invalidation.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<String, Set<String>>(0), "t_action_log");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Must produce exactly the table that onValidateSchema expects: id as the
                // AUTOINCREMENT primary key, and timestamp as the only other NOT NULL column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_action_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`requestId` TEXT, `action` TEXT, `result` TEXT, `message` TEXT, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_action_log_requestId` ON `t_action_log` (`requestId`)");
                // room_master_table holds the identity hash that RoomOpenHelper reads back on
                // later opens, in the row with id 42 that Room uses.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used by Room when it rebuilds the schema, such as after a destructive migration,
                // before createAllTables runs again.
                db.execSQL("DROP TABLE IF EXISTS `t_action_log`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is the base class's handle to the open database. The invalidation
                // tracker needs the open database before it can follow changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before a migration. Standard Room delegate step.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Builds the expected TableInfo by hand and compares it with what SQLite reports. A
            // mismatch makes Room fail the open with the Expected/Found message.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                // id is the only primary-key column (position 1). The others use 0, meaning they
                // are not part of the key.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                columns.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.Index> indices = new HashSet<>(1);
                // A non-unique index on requestId. Its name must match the one in createAllTables,
                // or validation fails on a freshly created database.
                indices.add(new TableInfo.Index("index_t_action_log_requestId", false, Arrays.asList("requestId")));
                final TableInfo expected = new TableInfo("t_action_log", columns, new HashSet<>(0), indices);
                final TableInfo existing = TableInfo.read(db, "t_action_log");
                // TableInfo.equals compares columns, foreign keys (none here) and indices, so a
                // drift in any of them is reported.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_action_log(ActionLog).\n Expected:\n" + expected
                            + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The open helper gets the database file name and this callback. The helper factory comes
        // from Room's configuration.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(
                configuration.context).name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }
}
