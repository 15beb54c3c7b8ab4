/*
 * Maps DbHealthMonthInfo objects to rows of the DB_HEALTH_MONTH_INFO table for greenDAO's
 * AbstractDao. The table has nine columns: a subset of the day table's fields, plus an
 * isMergedForYear flag. One column order links Properties, the CREATE statement, both bindValues
 * overloads and both readEntity methods. A column at ordinal n is read from cursor column offset +
 * n and bound at parameter n + 1. On insert SQLite assigns the id, and updateKeyAfterInsert writes
 * it back into the entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthMonthInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_HEALTH_MONTH_INFO".
*/
public class DbHealthMonthInfoDao extends AbstractDao<DbHealthMonthInfo, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DB_HEALTH_MONTH_INFO";

    /**
     * Properties of entity DbHealthMonthInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only Property flagged as primary key and maps to "_id". The rest are ordinary
         * columns, with ordinals 1 to 8 in table order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property TotalHealthInfo = new Property(3, String.class, "totalHealthInfo", false, "TOTAL_HEALTH_INFO");
        public final static Property CollectTime = new Property(4, long.class, "collectTime", false, "COLLECT_TIME");
        /**
         * IsMergedForYear is a primitive int, so it is stored in a NOT NULL column and has no null
         * state.
         */
        public final static Property IsMergedForYear = new Property(5, int.class, "isMergedForYear", false, "IS_MERGED_FOR_YEAR");
        public final static Property IsMergeForCloud = new Property(6, int.class, "isMergeForCloud", false, "IS_MERGE_FOR_CLOUD");
        /**
         * These two Properties point to the lower-case columns account_id_ and device_message_id_,
         * which queries must name exactly.
         */
        public final static Property AccountId = new Property(7, Long.class, "accountId", false, "account_id_");
        public final static Property DeviceMessageId = new Property(8, Long.class, "deviceMessageId", false, "device_message_id_");
    }


    /**
     * Creates the DAO without a DaoSession.
     */
    public DbHealthMonthInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbHealthMonthInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable columns correspond to the String and Long fields. Primitive fields get NOT
        // NULL, and the id column autoincrements.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_HEALTH_MONTH_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"TOTAL_HEALTH_INFO\" TEXT," + // 3: totalHealthInfo
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 4: collectTime
                "\"IS_MERGED_FOR_YEAR\" INTEGER NOT NULL ," + // 5: isMergedForYear
                "\"IS_MERGE_FOR_CLOUD\" INTEGER NOT NULL ," + // 6: isMergeForCloud
                "\"account_id_\" INTEGER," + // 7: accountId
                "\"device_message_id_\" INTEGER);"); // 8: deviceMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_HEALTH_MONTH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbHealthMonthInfo entity) {
        // Resets all parameters to NULL before binding, because a reused statement would otherwise
        // keep values from the last entity in the columns skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a new entity lets SQLite choose the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each parameter index is the Property ordinal plus one. DataType has ordinal 2 and is
        // bound at 3.
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getDataType());
 
        String totalHealthInfo = entity.getTotalHealthInfo();
        if (totalHealthInfo != null) {
            stmt.bindString(4, totalHealthInfo);
        }
        // collectTime has ordinal 4, so it is bound at parameter 5.
        stmt.bindLong(5, entity.getCollectTime());
        stmt.bindLong(6, entity.getIsMergedForYear());
        stmt.bindLong(7, entity.getIsMergeForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(8, accountId);
        }
 
        // deviceMessageId is the last column, ordinal 8, bound at parameter 9. A null value stays
        // NULL.
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(9, deviceMessageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbHealthMonthInfo entity) {
        // Android SQLiteStatement twin of the overload above, and it must bind the same values to
        // the same parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getDataType());
 
        String totalHealthInfo = entity.getTotalHealthInfo();
        if (totalHealthInfo != null) {
            stmt.bindString(4, totalHealthInfo);
        }
        stmt.bindLong(5, entity.getCollectTime());
        stmt.bindLong(6, entity.getIsMergedForYear());
        stmt.bindLong(7, entity.getIsMergeForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(8, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(9, deviceMessageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHealthMonthInfo readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns starting at offset. With offset 0, isMergedForYear comes
        // from column 5 and deviceMessageId from column 8. Nullable columns are tested with isNull
        // before they are read.
        DbHealthMonthInfo entity = new DbHealthMonthInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // deviceType
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // totalHealthInfo
            cursor.getLong(offset + 4), // collectTime
            cursor.getInt(offset + 5), // isMergedForYear
            cursor.getInt(offset + 6), // isMergeForCloud
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // accountId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // deviceMessageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHealthMonthInfo entity, int offset) {
        // Refills an existing instance from the current row, using the same column offsets as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setTotalHealthInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCollectTime(cursor.getLong(offset + 4));
        entity.setIsMergedForYear(cursor.getInt(offset + 5));
        entity.setIsMergeForCloud(cursor.getInt(offset + 6));
        entity.setAccountId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDeviceMessageId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbHealthMonthInfo entity, long rowId) {
        // Records the id SQLite assigned, which for an INTEGER PRIMARY KEY column equals the row
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHealthMonthInfo entity) {
        // Null-safe: a null entity and an unsaved entity both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbHealthMonthInfo entity) {
        // Requires a non-null entity, and reports whether it already has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // greenDAO's AbstractDao copies the row id back after an insert only when this is true.
        return true;
    }

}
