/*
 * Maps DbTranslateHistorica objects to rows of DB_TRANSLATE_HISTORICA through greenDAO's
 * AbstractDao. bindValues writes the seven fields as statement parameters, readEntity and readKey
 * rebuild objects from cursor columns, and createTable and dropTable manage the schema. The key
 * here is TRANSLATION_TIME, the second column, so key reads use cursor column offset + 1 and an
 * insert writes the SQLite row id back into translationTime. The boolean isChecked is stored as an
 * INTEGER 0 or 1.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTranslateHistorica;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_TRANSLATE_HISTORICA".
*/
public class DbTranslateHistoricaDao extends AbstractDao<DbTranslateHistorica, Long> {

    public static final String TABLENAME = "DB_TRANSLATE_HISTORICA";

    /**
     * Properties of entity DbTranslateHistorica.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix the column order. DeviceId comes first at 0 and the key TranslationTime
         * sits at 1, which is why readKey does not read the first column.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property TranslationTime = new Property(1, Long.class, "translationTime", true, "TRANSLATION_TIME");
        /**
         * IsChecked is a primitive boolean, so its column is NOT NULL and holds 0 or 1.
         */
        public final static Property IsChecked = new Property(2, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property TranslationType = new Property(3, String.class, "translationType", false, "TRANSLATION_TYPE");
        public final static Property RecordSelf = new Property(4, String.class, "recordSelf", false, "RECORD_SELF");
        public final static Property RecordSelfTitle = new Property(5, String.class, "recordSelfTitle", false, "RECORD_SELF_TITLE");
        public final static Property RecordOpposingTitle = new Property(6, String.class, "recordOpposingTitle", false, "RECORD_OPPOSING_TITLE");
    }


    public DbTranslateHistoricaDao(DaoConfig config) {
        super(config);
    }
    
    public DbTranslateHistoricaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TRANSLATION_TIME is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is the
        // row id itself. Two rows cannot share a time value, and a NULL value lets SQLite choose
        // the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_TRANSLATE_HISTORICA\" (" + //
                "\"DEVICE_ID\" TEXT," + // 0: deviceId
                "\"TRANSLATION_TIME\" INTEGER PRIMARY KEY ," + // 1: translationTime
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 2: isChecked
                "\"TRANSLATION_TYPE\" TEXT," + // 3: translationType
                "\"RECORD_SELF\" TEXT," + // 4: recordSelf
                "\"RECORD_SELF_TITLE\" TEXT," + // 5: recordSelfTitle
                "\"RECORD_OPPOSING_TITLE\" TEXT);"); // 6: recordOpposingTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_TRANSLATE_HISTORICA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbTranslateHistorica entity) {
        // Resets earlier bindings so that a skipped nullable field is written as NULL rather than
        // as a previous entity's value.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        // Parameter 1 is DEVICE_ID. Bind indices are the ordinal plus one, so the key goes to 2.
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        Long translationTime = entity.getTranslationTime();
        // A null translationTime leaves parameter 2 NULL, and on insert SQLite then fills the key
        // with a new row id.
        if (translationTime != null) {
            stmt.bindLong(2, translationTime);
        }
        // True becomes 1L and false becomes 0L, matching the NOT NULL INTEGER column.
        stmt.bindLong(3, entity.getIsChecked() ? 1L: 0L);
 
        String translationType = entity.getTranslationType();
        if (translationType != null) {
            stmt.bindString(4, translationType);
        }
 
        String recordSelf = entity.getRecordSelf();
        if (recordSelf != null) {
            stmt.bindString(5, recordSelf);
        }
 
        String recordSelfTitle = entity.getRecordSelfTitle();
        if (recordSelfTitle != null) {
            stmt.bindString(6, recordSelfTitle);
        }
 
        String recordOpposingTitle = entity.getRecordOpposingTitle();
        if (recordOpposingTitle != null) {
            stmt.bindString(7, recordOpposingTitle);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on an Android
     * SQLiteStatement. Both must change together when the columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbTranslateHistorica entity) {
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        Long translationTime = entity.getTranslationTime();
        if (translationTime != null) {
            stmt.bindLong(2, translationTime);
        }
        stmt.bindLong(3, entity.getIsChecked() ? 1L: 0L);
 
        String translationType = entity.getTranslationType();
        if (translationType != null) {
            stmt.bindString(4, translationType);
        }
 
        String recordSelf = entity.getRecordSelf();
        if (recordSelf != null) {
            stmt.bindString(5, recordSelf);
        }
 
        String recordSelfTitle = entity.getRecordSelfTitle();
        if (recordSelfTitle != null) {
            stmt.bindString(6, recordSelfTitle);
        }
 
        String recordOpposingTitle = entity.getRecordOpposingTitle();
        if (recordOpposingTitle != null) {
            stmt.bindString(7, recordOpposingTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column of this entity's block, hence offset + 1; for offset 0 that
        // is cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public DbTranslateHistorica readEntity(Cursor cursor, int offset) {
        // isChecked is read as a short and any non-zero value counts as true, the reverse of the 1
        // or 0 written by bindValues. The other columns become null when NULL.
        DbTranslateHistorica entity = new DbTranslateHistorica( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // translationTime
            cursor.getShort(offset + 2) != 0, // isChecked
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // translationType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordSelf
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordSelfTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // recordOpposingTitle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbTranslateHistorica entity, int offset) {
        // Refills an existing object in the same column order as the constructor call above,
        // overwriting all seven fields.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTranslationTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsChecked(cursor.getShort(offset + 2) != 0);
        entity.setTranslationType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordSelf(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordSelfTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordOpposingTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbTranslateHistorica entity, long rowId) {
        // Because TRANSLATION_TIME is the SQLite row id, rowId equals the key just stored. For
        // example, inserting with translationTime 1500 returns rowId 1500, and a null key gets the
        // id SQLite chose.
        entity.setTranslationTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbTranslateHistorica entity) {
        // A null entity yields null here instead of failing.
        if(entity != null) {
            return entity.getTranslationTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbTranslateHistorica entity) {
        // There is no null check here, so entity must be non-null. The result is false only while
        // translationTime is unset.
        return entity.getTranslationTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities can be changed in place, which matches the setters used by the
        // refilling readEntity and by updateKeyAfterInsert.
        return true;
    }

}
