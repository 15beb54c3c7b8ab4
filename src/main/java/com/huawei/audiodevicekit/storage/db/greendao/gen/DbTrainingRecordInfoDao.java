/*
 * Maps DbTrainingRecordInfo objects to rows of the DB_TRAINING_RECORD_INFO SQLite table for
 * greenDAO's AbstractDao, which calls the methods here. createTable and dropTable manage the
 * schema. bindValues writes an entity into an insert or update statement, and readEntity and
 * readKey turn cursor rows back into objects. The nine columns keep one fixed order everywhere:
 * property ordinal n is column n in the CREATE statement, cursor column offset + n, and bind
 * parameter n + 1. The _id column is the Long key, and after an insert the row id from SQLite is
 * written back into the entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTrainingRecordInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_TRAINING_RECORD_INFO".
*/
public class DbTrainingRecordInfoDao extends AbstractDao<DbTrainingRecordInfo, Long> {

    public static final String TABLENAME = "DB_TRAINING_RECORD_INFO";

    /**
     * Properties of entity DbTrainingRecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and the cursor offsets
         * read below. Id is the only key, and its Long type lets null mean that no id is set yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CourseId and AccountId are primitive long, so they can never be null and map to NOT NULL
         * columns. The other six fields are nullable Strings stored as TEXT.
         */
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property TrainingFeel = new Property(3, String.class, "trainingFeel", false, "TRAINING_FEEL");
        public final static Property TrainingTime = new Property(4, String.class, "trainingTime", false, "TRAINING_TIME");
        public final static Property TrainingDuration = new Property(5, String.class, "trainingDuration", false, "TRAINING_DURATION");
        public final static Property Fraction = new Property(6, String.class, "fraction", false, "FRACTION");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property AccountId = new Property(8, long.class, "accountId", false, "ACCOUNT_ID");
    }


    public DbTrainingRecordInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbTrainingRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite pick ids that are not reused even after rows are
        // deleted. COURSE_ID and ACCOUNT_ID are NOT NULL to match their primitive long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_TRAINING_RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"TRAINING_FEEL\" TEXT," + // 3: trainingFeel
                "\"TRAINING_TIME\" TEXT," + // 4: trainingTime
                "\"TRAINING_DURATION\" TEXT," + // 5: trainingDuration
                "\"FRACTION\" TEXT," + // 6: fraction
                "\"CONTENT\" TEXT," + // 7: content
                "\"ACCOUNT_ID\" INTEGER NOT NULL );"); // 8: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_TRAINING_RECORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbTrainingRecordInfo entity) {
        // Bindings stay on a statement until they are cleared. This reset keeps values from an
        // earlier entity out of this one, and any parameter skipped below then stays NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter 2 is COURSE_ID. Each bind index is the property ordinal plus one; for example,
        // Fraction has ordinal 6 and binds at 7.
        stmt.bindLong(2, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        // Nullable strings are bound only when present; otherwise the cleared parameter writes
        // NULL into the TEXT column.
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String trainingFeel = entity.getTrainingFeel();
        if (trainingFeel != null) {
            stmt.bindString(4, trainingFeel);
        }
 
        String trainingTime = entity.getTrainingTime();
        if (trainingTime != null) {
            stmt.bindString(5, trainingTime);
        }
 
        String trainingDuration = entity.getTrainingDuration();
        if (trainingDuration != null) {
            stmt.bindString(6, trainingDuration);
        }
 
        String fraction = entity.getFraction();
        if (fraction != null) {
            stmt.bindString(7, fraction);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        // AccountId is primitive, so it is always bound, to the NOT NULL ACCOUNT_ID column at
        // index 9.
        stmt.bindLong(9, entity.getAccountId());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on an Android
     * SQLiteStatement. The two must stay in step whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbTrainingRecordInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String trainingFeel = entity.getTrainingFeel();
        if (trainingFeel != null) {
            stmt.bindString(4, trainingFeel);
        }
 
        String trainingTime = entity.getTrainingTime();
        if (trainingTime != null) {
            stmt.bindString(5, trainingTime);
        }
 
        String trainingDuration = entity.getTrainingDuration();
        if (trainingDuration != null) {
            stmt.bindString(6, trainingDuration);
        }
 
        String fraction = entity.getFraction();
        if (fraction != null) {
            stmt.bindString(7, fraction);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getAccountId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // that first column even when other columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbTrainingRecordInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 8. Nullable columns are checked with
        // isNull so that SQL NULL becomes Java null, while the NOT NULL long columns are read
        // directly.
        DbTrainingRecordInfo entity = new DbTrainingRecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // trainingFeel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // trainingTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // trainingDuration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fraction
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getLong(offset + 8) // accountId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbTrainingRecordInfo entity, int offset) {
        // Refills an existing object in the same column order as the constructor call above,
        // overwriting every field, including a null id when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrainingFeel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrainingTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrainingDuration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFraction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccountId(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbTrainingRecordInfo entity, long rowId) {
        // SQLite returns the new row id, which for an INTEGER PRIMARY KEY column is the _id value
        // itself. Storing it makes hasKey return true and gives getKey the key of the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbTrainingRecordInfo entity) {
        // A null entity yields null here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbTrainingRecordInfo entity) {
        // There is no null check here, so entity must be non-null. The result is true once an id
        // is present, whether set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type can be changed in place, which
        // matches the setter calls made by the refilling readEntity and by updateKeyAfterInsert.
        return true;
    }

}
