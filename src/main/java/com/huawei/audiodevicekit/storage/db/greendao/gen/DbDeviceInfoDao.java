/*
 * Maps DbDeviceInfo objects to rows of the DB_DEVICE_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these overrides during inserts, updates and queries. On a write, bindValues copies
 * entity fields into statement parameters in column order. On a read, readEntity copies cursor
 * columns back into an entity, starting at a given offset. Column order is shared by Properties,
 * the CREATE TABLE text, the bind positions and the cursor offsets, so all four must change
 * together. The _id key is a nullable Long that SQLite fills on insert and that
 * updateKeyAfterInsert writes back into the entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_DEVICE_INFO".
*/
public class DbDeviceInfoDao extends AbstractDao<DbDeviceInfo, Long> {

    /**
     * Table name kept as a constant, but the SQL in createTable and dropTable spells it out
     * literally, so a rename must touch those strings too.
     */
    public static final String TABLENAME = "DB_DEVICE_INFO";

    /**
     * Properties of entity DbDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, so Id at 0 is read from cursor offset + 0
         * and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Sn = new Property(2, String.class, "sn", false, "SN");
        public final static Property ModelId = new Property(3, String.class, "modelId", false, "MODEL_ID");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property ProductId = new Property(5, String.class, "productId", false, "PRODUCT_ID");
        public final static Property OtaPackage = new Property(6, String.class, "otaPackage", false, "OTA_PACKAGE");
        /**
         * CurrentVersionId is a primitive long, which is why its column is NOT NULL and it is
         * bound and read without null checks; HasNewVersion, NewVersionId, IsNewVersionDownload,
         * CreateTime and UpdateTime follow the same rule.
         */
        public final static Property CurrentVersionId = new Property(7, long.class, "currentVersionId", false, "CURRENT_VERSION_ID");
        public final static Property CurrentVersionCode = new Property(8, String.class, "currentVersionCode", false, "CURRENT_VERSION_CODE");
        public final static Property HasNewVersion = new Property(9, int.class, "hasNewVersion", false, "HAS_NEW_VERSION");
        public final static Property NewVersionId = new Property(10, long.class, "newVersionId", false, "NEW_VERSION_ID");
        public final static Property IsNewVersionDownload = new Property(11, int.class, "isNewVersionDownload", false, "IS_NEW_VERSION_DOWNLOAD");
        public final static Property ReMark = new Property(12, String.class, "reMark", false, "RE_MARK");
        public final static Property CreateTime = new Property(13, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(14, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session attached.
     */
    public DbDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and hands the owning session on to AbstractDao along with the configuration.
     */
    public DbDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and the positions used by bindValues
        // and readEntity; _id as INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite pick the key when
        // none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"SN\" TEXT," + // 2: sn
                "\"MODEL_ID\" TEXT," + // 3: modelId
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"PRODUCT_ID\" TEXT," + // 5: productId
                "\"OTA_PACKAGE\" TEXT," + // 6: otaPackage
                "\"CURRENT_VERSION_ID\" INTEGER NOT NULL ," + // 7: currentVersionId
                "\"CURRENT_VERSION_CODE\" TEXT," + // 8: currentVersionCode
                "\"HAS_NEW_VERSION\" INTEGER NOT NULL ," + // 9: hasNewVersion
                "\"NEW_VERSION_ID\" INTEGER NOT NULL ," + // 10: newVersionId
                "\"IS_NEW_VERSION_DOWNLOAD\" INTEGER NOT NULL ," + // 11: isNewVersionDownload
                "\"RE_MARK\" TEXT," + // 12: reMark
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 13: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 14: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Parameter n holds the column with
     * ordinal n - 1, so mac (ordinal 1) goes to parameter 2 and updateTime (ordinal 14) to
     * parameter 15.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbDeviceInfo entity) {
        // Statements are reused across entities, and null fields are simply skipped below, so
        // clearing first makes a skipped parameter NULL rather than the value left by the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(3, sn);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(4, modelId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(6, productId);
        }
 
        String otaPackage = entity.getOtaPackage();
        if (otaPackage != null) {
            stmt.bindString(7, otaPackage);
        }
        // Primitive fields cannot be null, so they are always bound; an unset one is stored as 0.
        stmt.bindLong(8, entity.getCurrentVersionId());
 
        String currentVersionCode = entity.getCurrentVersionCode();
        if (currentVersionCode != null) {
            stmt.bindString(9, currentVersionCode);
        }
        stmt.bindLong(10, entity.getHasNewVersion());
        stmt.bindLong(11, entity.getNewVersionId());
        stmt.bindLong(12, entity.getIsNewVersionDownload());
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(13, reMark);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's raw SQLiteStatement; both
     * must keep identical parameter positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(3, sn);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(4, modelId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(6, productId);
        }
 
        String otaPackage = entity.getOtaPackage();
        if (otaPackage != null) {
            stmt.bindString(7, otaPackage);
        }
        stmt.bindLong(8, entity.getCurrentVersionId());
 
        String currentVersionCode = entity.getCurrentVersionCode();
        if (currentVersionCode != null) {
            stmt.bindString(9, currentVersionCode);
        }
        stmt.bindLong(10, entity.getHasNewVersion());
        stmt.bindLong(11, entity.getNewVersionId());
        stmt.bindLong(12, entity.getIsNewVersionDownload());
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(13, reMark);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
    }

    /**
     * Reads only the key column at offset, returning null when the row's _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row. Offset is the index of this table's first column in the
     * cursor; with offset 15, mac is read from column 16 and updateTime from column 29.
     */
    @Override
    public DbDeviceInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so a NULL becomes a Java null. Primitive
        // columns are read directly because the schema declares them NOT NULL.
        DbDeviceInfo entity = new DbDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modelId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // otaPackage
            cursor.getLong(offset + 7), // currentVersionId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currentVersionCode
            cursor.getInt(offset + 9), // hasNewVersion
            cursor.getLong(offset + 10), // newVersionId
            cursor.getInt(offset + 11), // isNewVersionDownload
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reMark
            cursor.getLong(offset + 13), // createTime
            cursor.getLong(offset + 14) // updateTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor form, so the two readEntity methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DbDeviceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOtaPackage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentVersionId(cursor.getLong(offset + 7));
        entity.setCurrentVersionCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHasNewVersion(cursor.getInt(offset + 9));
        entity.setNewVersionId(cursor.getLong(offset + 10));
        entity.setIsNewVersionDownload(cursor.getInt(offset + 11));
        entity.setReMark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.getLong(offset + 14));
     }
    
    /**
     * Receives the rowid SQLite produced for the insert; storing it as the id lets later updates
     * and deletes find the row, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbDeviceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(DbDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether set by the caller or written back by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DbDeviceInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this type as modifiable by AbstractDao, which matches the
     * setters used by updateKeyAfterInsert and the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
