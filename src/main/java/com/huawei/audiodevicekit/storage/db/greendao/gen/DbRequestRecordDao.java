/*
 * Persists DbRequestRecord entries in DB_REQUEST_RECORD via greenDAO's AbstractDao; each entry is
 * an apiId string and an accessTime long under an auto-assigned _id. Writes go through the two
 * bindValues overloads, and reads go through readKey and the two readEntity methods. An insert
 * ends in updateKeyAfterInsert, which stores the assigned _id in the entity. All of these share
 * the column order id, apiId, accessTime.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbRequestRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_REQUEST_RECORD".
*/
public class DbRequestRecordDao extends AbstractDao<DbRequestRecord, Long> {

    public static final String TABLENAME = "DB_REQUEST_RECORD";

    /**
     * Properties of entity DbRequestRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ApiId is the only nullable data column here; AccessTime is a primitive long and its
         * column is NOT NULL.
         */
        public final static Property ApiId = new Property(1, String.class, "apiId", false, "API_ID");
        public final static Property AccessTime = new Property(2, long.class, "accessTime", false, "ACCESS_TIME");
    }


    public DbRequestRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DbRequestRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix leaves a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_REQUEST_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"API_ID\" TEXT," + // 1: apiId
                "\"ACCESS_TIME\" INTEGER NOT NULL );"); // 2: accessTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adding IF EXISTS makes dropping an absent table a no-op rather than an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_REQUEST_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are the Property ordinals plus one: _id at 1, API_ID at 2 and ACCESS_TIME at
     * 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbRequestRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String apiId = entity.getApiId();
        // A null apiId is simply not bound, and because clearBindings ran first the API_ID column
        // receives NULL.
        if (apiId != null) {
            stmt.bindString(2, apiId);
        }
        stmt.bindLong(3, entity.getAccessTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbRequestRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String apiId = entity.getApiId();
        if (apiId != null) {
            stmt.bindString(2, apiId);
        }
        stmt.bindLong(3, entity.getAccessTime());
    }

    /**
     * Returns the _id at offset, or null when that column is NULL, without reading the other
     * columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbRequestRecord readEntity(Cursor cursor, int offset) {
        // Column offset + 1 holds API_ID and offset + 2 holds ACCESS_TIME; only API_ID is checked
        // for NULL because ACCESS_TIME cannot be NULL.
        DbRequestRecord entity = new DbRequestRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apiId
            cursor.getLong(offset + 2) // accessTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbRequestRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApiId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessTime(cursor.getLong(offset + 2));
     }
    
    /**
     * For an INTEGER PRIMARY KEY column the rowid is the _id, so rowId is both written to the
     * entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbRequestRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbRequestRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so callers must not pass null, unlike with getKey.
     */
    @Override
    public boolean hasKey(DbRequestRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
