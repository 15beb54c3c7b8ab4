/*
 * Maps DbCurrentDayTrainingInfo with greenDAO onto table DB_CURRENT_DAY_TRAINING_INFO, which has
 * an autoincrement _id, a required PLAY_INDEX integer and three nullable text columns:
 * SUBSECTION_NAME, RESULT and DATE. DATE is stored as plain text, so any SQL ordering or matching
 * on it compares strings. bindValues fills write statements, readEntity and readKey rebuild
 * objects from rows, and updateKeyAfterInsert stores the new id in the entity. The columns appear
 * in the same order in Properties, createTable, both binders and both readers, and all of these
 * must change together.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCurrentDayTrainingInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_CURRENT_DAY_TRAINING_INFO".
*/
public class DbCurrentDayTrainingInfoDao extends AbstractDao<DbCurrentDayTrainingInfo, Long> {

    public static final String TABLENAME = "DB_CURRENT_DAY_TRAINING_INFO";

    /**
     * Properties of entity DbCurrentDayTrainingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed int.class, a primitive that cannot be null, which is why its column is declared
         * NOT NULL.
         */
        public final static Property PlayIndex = new Property(1, int.class, "playIndex", false, "PLAY_INDEX");
        public final static Property SubsectionName = new Property(2, String.class, "subsectionName", false, "SUBSECTION_NAME");
        public final static Property Result = new Property(3, String.class, "result", false, "RESULT");
        /**
         * Ordinal 4 is the last column, so it becomes the fifth parameter in the binders.
         */
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
    }


    public DbCurrentDayTrainingInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbCurrentDayTrainingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PLAY_INDEX is NOT NULL to match the entity's int; the three text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CURRENT_DAY_TRAINING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAY_INDEX\" INTEGER NOT NULL ," + // 1: playIndex
                "\"SUBSECTION_NAME\" TEXT," + // 2: subsectionName
                "\"RESULT\" TEXT," + // 3: result
                "\"DATE\" TEXT);"); // 4: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CURRENT_DAY_TRAINING_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCurrentDayTrainingInfo entity) {
        // Clearing first means any null text field below is left unbound and therefore stored as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check because the value is a primitive int; an unset index is stored
        // as 0.
        stmt.bindLong(2, entity.getPlayIndex());
 
        // With subsectionName set and result null, parameter 3 is bound, parameter 4 is skipped
        // and RESULT ends up NULL.
        String subsectionName = entity.getSubsectionName();
        if (subsectionName != null) {
            stmt.bindString(3, subsectionName);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(4, result);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCurrentDayTrainingInfo entity) {
        // Same binding for the SQLiteStatement path; it must stay identical to the binder above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlayIndex());
 
        String subsectionName = entity.getSubsectionName();
        if (subsectionName != null) {
            stmt.bindString(3, subsectionName);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(4, result);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the entity's offset comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbCurrentDayTrainingInfo readEntity(Cursor cursor, int offset) {
        // Reads playIndex with getInt and no isNull check, which relies on the NOT NULL column;
        // the text columns map NULL to null.
        DbCurrentDayTrainingInfo entity = new DbCurrentDayTrainingInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // playIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subsectionName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // result
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbCurrentDayTrainingInfo entity, int offset) {
        // Fills the given object in place, in the same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayIndex(cursor.getInt(offset + 1));
        entity.setSubsectionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbCurrentDayTrainingInfo entity, long rowId) {
        // Puts the id that the database assigned into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbCurrentDayTrainingInfo entity) {
        // A null entity gives a null key and no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCurrentDayTrainingInfo entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows by their key.
        return true;
    }

}
