/*
 * Maps DbHealthWeekInfo objects to rows of the DB_HEALTH_WEEK_INFO table for greenDAO's
 * AbstractDao. It has eight columns and keeps a single cloud-merge flag rather than further merge
 * flags. Properties, createTable, both bindValues overloads and both readEntity methods share one
 * column order: ordinal n is read at cursor offset + n and bound at parameter n + 1. When an
 * entity is inserted without an id, SQLite assigns one and updateKeyAfterInsert stores it in the
 * entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthWeekInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_HEALTH_WEEK_INFO".
*/
public class DbHealthWeekInfoDao extends AbstractDao<DbHealthWeekInfo, Long> {

    /**
     * Same name as the quoted literal in createTable and dropTable.
     */
    public static final String TABLENAME = "DB_HEALTH_WEEK_INFO";

    /**
     * Properties of entity DbHealthWeekInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id, ordinal 0, is the only primary key and maps to "_id". The seven other Properties
         * follow in table order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property TotalHealthInfo = new Property(3, String.class, "totalHealthInfo", false, "TOTAL_HEALTH_INFO");
        public final static Property CollectTime = new Property(4, long.class, "collectTime", false, "COLLECT_TIME");
        /**
         * This column is named IS_MERGED_FOR_CLOUD, which differs from the IS_MERGE_FOR_CLOUD
         * columns of the other health tables, so queries must use this exact name.
         */
        public final static Property IsMergedForCloud = new Property(5, int.class, "isMergedForCloud", false, "IS_MERGED_FOR_CLOUD");
        /**
         * The lower-case column names account_id_ and device_message_id_ have to be used exactly
         * as written.
         */
        public final static Property AccountId = new Property(6, Long.class, "accountId", false, "account_id_");
        public final static Property DeviceMessageId = new Property(7, Long.class, "deviceMessageId", false, "device_message_id_");
    }


    /**
     * Constructor for use without a DaoSession.
     */
    public DbHealthWeekInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbHealthWeekInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked; otherwise creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TOTAL_HEALTH_INFO and the two id columns are nullable. The columns backed by primitive
        // fields are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_HEALTH_WEEK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"TOTAL_HEALTH_INFO\" TEXT," + // 3: totalHealthInfo
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 4: collectTime
                "\"IS_MERGED_FOR_CLOUD\" INTEGER NOT NULL ," + // 5: isMergedForCloud
                "\"account_id_\" INTEGER," + // 6: accountId
                "\"device_message_id_\" INTEGER);"); // 7: deviceMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_HEALTH_WEEK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbHealthWeekInfo entity) {
        // Resets every parameter to NULL so that values from the previously bound entity cannot
        // leak into skipped nullable columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id stays NULL, so SQLite assigns one on insert.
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
        // isMergedForCloud has ordinal 5 and is bound at parameter 6, always, since it is a
        // primitive.
        stmt.bindLong(6, entity.getIsMergedForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(7, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(8, deviceMessageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbHealthWeekInfo entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement. Keep both in
        // step.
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
        stmt.bindLong(6, entity.getIsMergedForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(7, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(8, deviceMessageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns a null key when the id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHealthWeekInfo readEntity(Cursor cursor, int offset) {
        // Reads eight columns from offset onward. With offset 0, collectTime comes from column 4
        // and deviceMessageId from column 7. Nullable columns are checked with isNull first.
        DbHealthWeekInfo entity = new DbHealthWeekInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // deviceType
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // totalHealthInfo
            cursor.getLong(offset + 4), // collectTime
            cursor.getInt(offset + 5), // isMergedForCloud
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // accountId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // deviceMessageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHealthWeekInfo entity, int offset) {
        // Refreshes the given entity's fields in place from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setTotalHealthInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCollectTime(cursor.getLong(offset + 4));
        entity.setIsMergedForCloud(cursor.getInt(offset + 5));
        entity.setAccountId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDeviceMessageId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbHealthWeekInfo entity, long rowId) {
        // Sets the id SQLite chose for the new row and also returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHealthWeekInfo entity) {
        // A null entity and an unsaved entity both produce null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbHealthWeekInfo entity) {
        // Needs a non-null entity, and is true when the entity already has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // In greenDAO's AbstractDao this flag makes inserts write the generated id back into the
        // entity.
        return true;
    }

}
