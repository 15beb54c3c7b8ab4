/*
 * Stores DbTemperatureHistoryInfo entries in DB_TEMPERATURE_HISTORY_INFO for greenDAO's
 * AbstractDao; each entry is a long timestamp and an int data value keyed by an auto-assigned _id.
 * Values flow into the table through the two bindValues overloads and back out through readKey and
 * the readEntity pair. updateKeyAfterInsert completes an insert by writing the new _id into the
 * entity. Every step assumes the column order id, timestamp, data.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTemperatureHistoryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_TEMPERATURE_HISTORY_INFO".
*/
public class DbTemperatureHistoryInfoDao extends AbstractDao<DbTemperatureHistoryInfo, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which repeat the name rather than
     * use this constant.
     */
    public static final String TABLENAME = "DB_TEMPERATURE_HISTORY_INFO";

    /**
     * Properties of entity DbTemperatureHistoryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only nullable property and the only key; Timestamp and Data use primitives and
         * so can never be null in the entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Data = new Property(2, int.class, "data", false, "DATA");
    }


    public DbTemperatureHistoryInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbTemperatureHistoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets the call run again on a database that already has the table; passing
        // false makes that call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_TEMPERATURE_HISTORY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"DATA\" INTEGER NOT NULL );"); // 2: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_TEMPERATURE_HISTORY_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds timestamp at 2 and data at 3 unconditionally because both are primitives; only the id
     * at 1 can be left NULL for SQLite to fill.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbTemperatureHistoryInfo entity) {
        // Without clearing, a reused statement would still hold the last entity's id when this
        // entity has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getData());
    }

    /**
     * Binds the same three positions as the overload above, on Android's SQLiteStatement; the two
     * overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbTemperatureHistoryInfo entity) {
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
    public DbTemperatureHistoryInfo readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin; with offset 4 the timestamp is read from
        // column 5 and data from column 6.
        DbTemperatureHistoryInfo entity = new DbTemperatureHistoryInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getInt(offset + 2) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbTemperatureHistoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setData(cursor.getInt(offset + 2));
     }
    
    /**
     * Writes the inserted row's id into the entity, so a following update or delete targets that
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbTemperatureHistoryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbTemperatureHistoryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; returns true once an id has been set.
     */
    @Override
    public boolean hasKey(DbTemperatureHistoryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
