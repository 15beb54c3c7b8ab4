/*
 * Maps DbHealthDayInfo objects to rows of the DB_HEALTH_DAY_INFO SQLite table through greenDAO's
 * AbstractDao, which calls the hooks here when it inserts, updates and loads rows. The twelve
 * columns keep one fixed order, and Properties, createTable, both bindValues overloads and both
 * readEntity methods all depend on it. Property ordinal n is read from cursor column offset + n
 * and bound at statement parameter n + 1, so adding or moving a column means changing all of them
 * together. On insert the id may be null: SQLite then assigns the row id, and updateKeyAfterInsert
 * copies it back into the entity, after which getKey and hasKey report it.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthDayInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_HEALTH_DAY_INFO".
*/
public class DbHealthDayInfoDao extends AbstractDao<DbHealthDayInfo, Long> {

    /**
     * Same literal as in createTable and dropTable, so a rename has to change all three.
     */
    public static final String TABLENAME = "DB_HEALTH_DAY_INFO";

    /**
     * Properties of entity DbHealthDayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Id is the only key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property SubHealthInfo = new Property(3, String.class, "subHealthInfo", false, "SUB_HEALTH_INFO");
        public final static Property TotalHealthInfo = new Property(4, String.class, "totalHealthInfo", false, "TOTAL_HEALTH_INFO");
        /**
         * A primitive long cannot be null, which matches the NOT NULL COLLECT_TIME column.
         */
        public final static Property CollectTime = new Property(5, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property IsMergedForWeek = new Property(6, int.class, "isMergedForWeek", false, "IS_MERGED_FOR_WEEK");
        public final static Property IsMergedForMonth = new Property(7, int.class, "isMergedForMonth", false, "IS_MERGED_FOR_MONTH");
        public final static Property IsMergeForCloud = new Property(8, int.class, "isMergeForCloud", false, "IS_MERGE_FOR_CLOUD");
        /**
         * AccountId and DeviceMessageId map to lower-case column names ending in an underscore,
         * unlike the other columns. Raw SQL must use those exact names.
         */
        public final static Property AccountId = new Property(9, Long.class, "accountId", false, "account_id_");
        public final static Property DeviceMessageId = new Property(10, Long.class, "deviceMessageId", false, "device_message_id_");
        /**
         * IsMergeHourForCloud is the last column, ordinal 11, so it is bound at parameter 12 and
         * read from offset + 11.
         */
        public final static Property IsMergeHourForCloud = new Property(11, int.class, "isMergeHourForCloud", false, "IS_MERGE_HOUR_FOR_CLOUD");
    }


    /**
     * Builds the DAO from table metadata alone, with no DaoSession.
     */
    public DbHealthDayInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbHealthDayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL, while String and Long fields map to
        // nullable columns. INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite pick the id when none is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_HEALTH_DAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"SUB_HEALTH_INFO\" TEXT," + // 3: subHealthInfo
                "\"TOTAL_HEALTH_INFO\" TEXT," + // 4: totalHealthInfo
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 5: collectTime
                "\"IS_MERGED_FOR_WEEK\" INTEGER NOT NULL ," + // 6: isMergedForWeek
                "\"IS_MERGED_FOR_MONTH\" INTEGER NOT NULL ," + // 7: isMergedForMonth
                "\"IS_MERGE_FOR_CLOUD\" INTEGER NOT NULL ," + // 8: isMergeForCloud
                "\"account_id_\" INTEGER," + // 9: accountId
                "\"device_message_id_\" INTEGER," + // 10: deviceMessageId
                "\"IS_MERGE_HOUR_FOR_CLOUD\" INTEGER NOT NULL );"); // 11: isMergeHourForCloud
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_HEALTH_DAY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbHealthDayInfo entity) {
        // The statement is reused for one entity after another. Clearing first resets every
        // parameter to NULL, so a null field that is skipped below does not keep the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters start at 1, while Property ordinals start at 0. For example,
        // deviceType has ordinal 1 and is bound at 2.
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getDataType());
 
        String subHealthInfo = entity.getSubHealthInfo();
        if (subHealthInfo != null) {
            stmt.bindString(4, subHealthInfo);
        }
 
        String totalHealthInfo = entity.getTotalHealthInfo();
        if (totalHealthInfo != null) {
            stmt.bindString(5, totalHealthInfo);
        }
        // collectTime has ordinal 5 and is bound at parameter 6. Primitive fields are bound
        // without a null check.
        stmt.bindLong(6, entity.getCollectTime());
        stmt.bindLong(7, entity.getIsMergedForWeek());
        stmt.bindLong(8, entity.getIsMergedForMonth());
        stmt.bindLong(9, entity.getIsMergeForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(10, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(11, deviceMessageId);
        }
        stmt.bindLong(12, entity.getIsMergeHourForCloud());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbHealthDayInfo entity) {
        // Repeats the bindings above against Android's SQLiteStatement directly. The two overloads
        // must stay identical in order and in how they handle nulls.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getDataType());
 
        String subHealthInfo = entity.getSubHealthInfo();
        if (subHealthInfo != null) {
            stmt.bindString(4, subHealthInfo);
        }
 
        String totalHealthInfo = entity.getTotalHealthInfo();
        if (totalHealthInfo != null) {
            stmt.bindString(5, totalHealthInfo);
        }
        stmt.bindLong(6, entity.getCollectTime());
        stmt.bindLong(7, entity.getIsMergedForWeek());
        stmt.bindLong(8, entity.getIsMergedForMonth());
        stmt.bindLong(9, entity.getIsMergeForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(10, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(11, deviceMessageId);
        }
        stmt.bindLong(12, entity.getIsMergeHourForCloud());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column. A NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHealthDayInfo readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so its columns may
        // follow others. With offset 4, collectTime is read from column 9. Nullable columns are
        // checked with isNull first, and NOT NULL columns are read directly.
        DbHealthDayInfo entity = new DbHealthDayInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // deviceType
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subHealthInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // totalHealthInfo
            cursor.getLong(offset + 5), // collectTime
            cursor.getInt(offset + 6), // isMergedForWeek
            cursor.getInt(offset + 7), // isMergedForMonth
            cursor.getInt(offset + 8), // isMergeForCloud
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // accountId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // deviceMessageId
            cursor.getInt(offset + 11) // isMergeHourForCloud
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHealthDayInfo entity, int offset) {
        // Overwrites every field of an existing instance from the current row, using the same
        // offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setSubHealthInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalHealthInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCollectTime(cursor.getLong(offset + 5));
        entity.setIsMergedForWeek(cursor.getInt(offset + 6));
        entity.setIsMergedForMonth(cursor.getInt(offset + 7));
        entity.setIsMergeForCloud(cursor.getInt(offset + 8));
        entity.setAccountId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDeviceMessageId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIsMergeHourForCloud(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbHealthDayInfo entity, long rowId) {
        // Stores SQLite's row id as the entity's key. Because _id is an INTEGER PRIMARY KEY, the
        // row id and _id hold the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHealthDayInfo entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbHealthDayInfo entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null. It returns
        // true once the entity has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // In greenDAO's AbstractDao, returning true is what makes an insert call
        // updateKeyAfterInsert and attach the entity.
        return true;
    }

}
