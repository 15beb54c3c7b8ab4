/*
 * Maps DbHearingCacheInfo objects to the DB_HEARING_CACHE_INFO table through greenDAO's
 * AbstractDao, keyed by the auto-incremented _id. Every field is a reference type (Long, String or
 * byte[]), so every column may hold NULL. Each field is bound only when non-null and read back as
 * null when the column is NULL. The write path goes through bindValues and the read path through
 * readKey/readEntity, and both use the Properties ordinals as positions. updateKeyAfterInsert
 * stores the new row id back into the entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHearingCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_HEARING_CACHE_INFO".
*/
public class DbHearingCacheInfoDao extends AbstractDao<DbHearingCacheInfo, Long> {

    public static final String TABLENAME = "DB_HEARING_CACHE_INFO";

    /**
     * Properties of entity DbHearingCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give cursor offsets 0 to 4 and bind positions 1 to 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        /**
         * A byte[] property is stored as a BLOB column, written with bindBlob and read with
         * getBlob.
         */
        public final static Property Wdrc = new Property(2, byte[].class, "wdrc", false, "WDRC");
        /**
         * createTime and updateTime are boxed Longs, so unlike primitive properties their columns
         * have no NOT NULL constraint and can read back as null.
         */
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao, and this DAO keeps no session
     * field of its own.
     */
    public DbHearingCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbHearingCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id carries a constraint, so a row with only an id is valid.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_HEARING_CACHE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"WDRC\" BLOB," + // 2: wdrc
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_HEARING_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbHearingCacheInfo entity) {
        // Clearing first leaves every skipped null field bound as NULL instead of holding the
        // previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        byte[] wdrc = entity.getWdrc();
        if (wdrc != null) {
            // The blob is handed to the statement as is, and a null array leaves the WDRC column
            // NULL.
            stmt.bindBlob(3, wdrc);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // Unboxing happens only after the null check, so a null createTime never reaches
            // bindLong.
            stmt.bindLong(4, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    /**
     * This overload targets Android's SQLiteStatement and must bind the same positions as the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbHearingCacheInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        byte[] wdrc = entity.getWdrc();
        if (wdrc != null) {
            stmt.bindBlob(3, wdrc);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. With offset 0 it is read from cursor
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHearingCacheInfo readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal and becomes null whenever the column is
        // NULL. For example, at offset 0 a NULL in column 2 gives a null wdrc.
        DbHearingCacheInfo entity = new DbHearingCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // wdrc
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHearingCacheInfo entity, int offset) {
        // This overload fills a caller-supplied entity in place, using the same offsets and null
        // checks as the constructor-based one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWdrc(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbHearingCacheInfo entity, long rowId) {
        // The row id from the insert becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHearingCacheInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbHearingCacheInfo entity) {
        // Returns false when the id is null, which means the entity has no key value. The entity
        // must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks this entity type as updatable for AbstractDao.
        return true;
    }

}
