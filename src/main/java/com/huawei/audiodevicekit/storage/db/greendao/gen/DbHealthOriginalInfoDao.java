/*
 * Maps DbHealthOriginalInfo objects to the DB_HEALTH_ORIGINAL_INFO table for greenDAO's
 * AbstractDao, and can also list the rows linked to one device message id. The ten columns follow
 * one order shared by Properties, the CREATE statement, both bindValues overloads and both
 * readEntity methods. Ordinal n means cursor column offset + n and parameter n + 1. The
 * relationship query is built once, lazily, under a lock on the DAO. Each call then takes a
 * per-thread copy, sets its single parameter and lists the matching rows.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthOriginalInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DB_HEALTH_ORIGINAL_INFO".
*/
public class DbHealthOriginalInfoDao extends AbstractDao<DbHealthOriginalInfo, Long> {

    /**
     * Matches the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "DB_HEALTH_ORIGINAL_INFO";

    /**
     * Properties of entity DbHealthOriginalInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give the column order, with Id as the only primary key. Besides
         * HealthInfo and CollectTime, this table carries isMergedForDay and zoneId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property HealthInfo = new Property(3, String.class, "healthInfo", false, "HEALTH_INFO");
        public final static Property CollectTime = new Property(4, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property IsMergedForDay = new Property(5, int.class, "isMergedForDay", false, "IS_MERGED_FOR_DAY");
        /**
         * ZoneId is a nullable String, stored in a TEXT column that allows NULL.
         */
        public final static Property ZoneId = new Property(6, String.class, "zoneId", false, "ZONE_ID");
        public final static Property IsMergeForCloud = new Property(7, int.class, "isMergeForCloud", false, "IS_MERGE_FOR_CLOUD");
        public final static Property AccountId = new Property(8, Long.class, "accountId", false, "account_id_");
        /**
         * DeviceMessageId is the column that _queryDeviceMessage_OriginalInfos filters on.
         */
        public final static Property DeviceMessageId = new Property(9, Long.class, "deviceMessageId", false, "device_message_id_");
    }

    /**
     * Cached query for the relationship lookup. It stays null until the first call and is built at
     * most once, under the DAO's lock.
     */
    private Query<DbHealthOriginalInfo> deviceMessage_OriginalInfosQuery;


    /**
     * Constructs the DAO with table metadata only.
     */
    public DbHealthOriginalInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbHealthOriginalInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both TEXT columns, HEALTH_INFO and ZONE_ID, accept NULL. Every column backed by a
        // primitive field is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_HEALTH_ORIGINAL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"HEALTH_INFO\" TEXT," + // 3: healthInfo
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 4: collectTime
                "\"IS_MERGED_FOR_DAY\" INTEGER NOT NULL ," + // 5: isMergedForDay
                "\"ZONE_ID\" TEXT," + // 6: zoneId
                "\"IS_MERGE_FOR_CLOUD\" INTEGER NOT NULL ," + // 7: isMergeForCloud
                "\"account_id_\" INTEGER," + // 8: accountId
                "\"device_message_id_\" INTEGER);"); // 9: deviceMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Omitting IF EXISTS makes the drop fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_HEALTH_ORIGINAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbHealthOriginalInfo entity) {
        // Clears old bindings because the statement is shared between entities, and nullable
        // fields below are skipped rather than bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, the insert leaves _id NULL and AUTOINCREMENT supplies the value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getDataType());
 
        String healthInfo = entity.getHealthInfo();
        if (healthInfo != null) {
            stmt.bindString(4, healthInfo);
        }
        // Parameter index = ordinal + 1. CollectTime has ordinal 4 and is bound at 5.
        stmt.bindLong(5, entity.getCollectTime());
        stmt.bindLong(6, entity.getIsMergedForDay());
 
        // zoneId has ordinal 6 and goes to parameter 7 only when it is set.
        String zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindString(7, zoneId);
        }
        stmt.bindLong(8, entity.getIsMergeForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(9, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(10, deviceMessageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbHealthOriginalInfo entity) {
        // Same binding sequence as the DatabaseStatement overload, but for SQLiteStatement. Both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getDataType());
 
        String healthInfo = entity.getHealthInfo();
        if (healthInfo != null) {
            stmt.bindString(4, healthInfo);
        }
        stmt.bindLong(5, entity.getCollectTime());
        stmt.bindLong(6, entity.getIsMergedForDay());
 
        String zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindString(7, zoneId);
        }
        stmt.bindLong(8, entity.getIsMergeForCloud());
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(9, accountId);
        }
 
        Long deviceMessageId = entity.getDeviceMessageId();
        if (deviceMessageId != null) {
            stmt.bindLong(10, deviceMessageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHealthOriginalInfo readEntity(Cursor cursor, int offset) {
        // Reads ten columns starting at offset, the position of this entity's first column in the
        // cursor. With offset 2, zoneId is read from column 8. Nullable columns are guarded with
        // isNull.
        DbHealthOriginalInfo entity = new DbHealthOriginalInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // deviceType
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // healthInfo
            cursor.getLong(offset + 4), // collectTime
            cursor.getInt(offset + 5), // isMergedForDay
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zoneId
            cursor.getInt(offset + 7), // isMergeForCloud
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // accountId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // deviceMessageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHealthOriginalInfo entity, int offset) {
        // Updates an existing entity in place from the cursor row, using the same offset
        // arithmetic.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setHealthInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCollectTime(cursor.getLong(offset + 4));
        entity.setIsMergedForDay(cursor.getInt(offset + 5));
        entity.setZoneId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsMergeForCloud(cursor.getInt(offset + 7));
        entity.setAccountId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDeviceMessageId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbHealthOriginalInfo entity, long rowId) {
        // Assigns the SQLite row id as the entity's id, which equals _id for this INTEGER PRIMARY
        // KEY table.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHealthOriginalInfo entity) {
        // Gives null for a null entity as well as for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbHealthOriginalInfo entity) {
        // Dereferences entity, so it cannot be called with null. It returns true once the entity
        // has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's AbstractDao write the new id back after an insert.
        return true;
    }
    
    /** Internal query to resolve the "originalInfos" to-many relationship of DeviceMessage. */
    public List<DbHealthOriginalInfo> _queryDeviceMessage_OriginalInfos(Long deviceMessageId) {
        // Locks on the DAO so that two threads calling this together cannot both build the shared
        // query.
        synchronized (this) {
            if (deviceMessage_OriginalInfosQuery == null) {
                QueryBuilder<DbHealthOriginalInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause. The real value is set on
                // each call.
                queryBuilder.where(Properties.DeviceMessageId.eq(null));
                deviceMessage_OriginalInfosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so the setParameter call below
        // does not affect other threads using the same query.
        Query<DbHealthOriginalInfo> query = deviceMessage_OriginalInfosQuery.forCurrentThread();
        // A null deviceMessageId is bound as NULL. The condition "= NULL" is never true in SQL, so
        // the list comes back empty.
        query.setParameter(0, deviceMessageId);
        // Runs the query and returns every row whose device_message_id_ equals the given id,
        // loaded through readEntity.
        return query.list();
    }

}
