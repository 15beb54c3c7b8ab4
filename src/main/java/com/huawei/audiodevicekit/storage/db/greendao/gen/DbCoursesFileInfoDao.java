/*
 * Maps DbCoursesFileInfo objects with greenDAO onto the one-column table DB_COURSES_FILE_INFO,
 * whose only column, _id, is an autoincrement primary key. AbstractDao calls bindValues to fill
 * insert and update statements, readEntity and readKey to turn cursor rows back into objects, and
 * updateKeyAfterInsert to copy the new row id into the entity. Column positions in Properties,
 * createTable, the binders and the readers must stay in step, because each one addresses a column
 * by its index, not by its name.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCoursesFileInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_COURSES_FILE_INFO".
*/
public class DbCoursesFileInfoDao extends AbstractDao<DbCoursesFileInfo, Long> {

    public static final String TABLENAME = "DB_COURSES_FILE_INFO";

    /**
     * Properties of entity DbCoursesFileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this property as the primary key mapped to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public DbCoursesFileInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbCoursesFileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing harmful on a database that already has
        // the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_COURSES_FILE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_COURSES_FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCoursesFileInfo entity) {
        // Clearing first matters because statements are reused: a null id is then left unbound, so
        // it goes in as NULL and AUTOINCREMENT picks the next id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCoursesFileInfo entity) {
        // Same binding for the plain Android SQLiteStatement path; keep both binders in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id becomes a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbCoursesFileInfo readEntity(Cursor cursor, int offset) {
        DbCoursesFileInfo entity = new DbCoursesFileInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbCoursesFileInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbCoursesFileInfo entity, long rowId) {
        // Writes the id that SQLite just assigned back into the object, so a later update or
        // delete can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbCoursesFileInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCoursesFileInfo entity) {
        // An entity with no id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
