/*
 * Maps DbCoursesListInfo with greenDAO onto table DB_COURSES_LIST_INFO, which has two columns:
 * _id, an autoincrement primary key, and TYPE, a nullable text column. Statement parameters count
 * from 1 while cursor columns count from offset, so the property with ordinal n is bound as
 * parameter n + 1 and read at offset + n. AbstractDao drives every call: bindValues for writes,
 * readEntity and readKey for reads, and updateKeyAfterInsert after an insert.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCoursesListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_COURSES_LIST_INFO".
*/
public class DbCoursesListInfoDao extends AbstractDao<DbCoursesListInfo, Long> {

    public static final String TABLENAME = "DB_COURSES_LIST_INFO";

    /**
     * Properties of entity DbCoursesListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1, so it is bound as parameter 2 and read at offset + 1.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    }


    public DbCoursesListInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbCoursesListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE has no NOT NULL constraint, which matches a String field that may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_COURSES_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_COURSES_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCoursesListInfo entity) {
        // After clearBindings, a null id or type stays unbound, so it is stored as NULL; for a new
        // row with type set, only parameter 2 is bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
    }

    /**
     * Same binding for the plain Android SQLiteStatement path; both binders must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCoursesListInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the entity's offset comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbCoursesListInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, id and then type, each NULL read as null.
        DbCoursesListInfo entity = new DbCoursesListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbCoursesListInfo entity, int offset) {
        // Fills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbCoursesListInfo entity, long rowId) {
        // Copies the row id produced by the insert into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbCoursesListInfo entity) {
        // A null entity gives a null key and no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCoursesListInfo entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
