/*
 * Stores DbRateHistoryInfo entries in DB_RATE_HISTORY_INFO through greenDAO's AbstractDao; each
 * entry is a timestamp and an int data value under an auto-assigned _id. The bind methods write
 * entities into statements, and the readEntity methods turn cursor rows back into entities.
 * updateKeyAfterInsert copies the id that SQLite assigns back into the entity. All of them rely on
 * the column order id, timestamp, data.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbRateHistoryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_RATE_HISTORY_INFO".
*/
public class DbRateHistoryInfoDao extends AbstractDao<DbRateHistoryInfo, Long> {

    public static final String TABLENAME = "DB_RATE_HISTORY_INFO";

    /**
     * Properties of entity DbRateHistoryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Timestamp is a primitive long and Data a primitive int; both live in NOT NULL INTEGER
         * columns, so neither reads back as null.
         */
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Data = new Property(2, int.class, "data", false, "DATA");
    }


    public DbRateHistoryInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbRateHistoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id may be NULL on insert, in which case SQLite picks the next id; TIMESTAMP and
        // DATA must always be supplied.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_RATE_HISTORY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"DATA\" INTEGER NOT NULL );"); // 2: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_RATE_HISTORY_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds id at 1, timestamp at 2 and data at 3; the int data is widened to long for bindLong
     * and is read back with getInt.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbRateHistoryInfo entity) {
        // Clearing first keeps a null id from inheriting the id bound for a previous entity on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getData());
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement; the two must bind the
     * same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbRateHistoryInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getData());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbRateHistoryInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read at 0, 1 and 2; a nonzero offset shifts all three, for
        // cursors where this entity's columns start later.
        DbRateHistoryInfo entity = new DbRateHistoryInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getInt(offset + 2) // data
        );
        return entity;
    }
     
    /**
     * Overwrites the id, timestamp and data of an existing entity in place.
     */
    @Override
    public void readEntity(Cursor cursor, DbRateHistoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setData(cursor.getInt(offset + 2));
     }
    
    /**
     * Stores the new row's id in the entity so that later updates and deletes find that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbRateHistoryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbRateHistoryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; returns true once it has an id.
     */
    @Override
    public boolean hasKey(DbRateHistoryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
