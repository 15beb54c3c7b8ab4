/*
 * Maps DbSilentUpgradeRecord entities to DB_SILENT_UPGRADE_RECORD through greenDAO's AbstractDao.
 * Each entity has sixteen columns, among them text identifiers, version strings, a download path,
 * int state fields and long times. The Properties ordinals 0 to 15 fix the column order, and
 * createTable, both bindValues overloads and both readEntity methods repeat that order position by
 * position. A column added or moved in one place but not the others would shift every later value
 * into the wrong field. An insert with a null id lets SQLite assign _id, which
 * updateKeyAfterInsert then stores in the entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_SILENT_UPGRADE_RECORD".
*/
public class DbSilentUpgradeRecordDao extends AbstractDao<DbSilentUpgradeRecord, Long> {

    public static final String TABLENAME = "DB_SILENT_UPGRADE_RECORD";

    /**
     * Properties of entity DbSilentUpgradeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 15 without gaps, and each equals the column's index in the table
         * and the cursor offset used by readEntity; bind positions are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Sn = new Property(2, String.class, "sn", false, "SN");
        /**
         * IsSupportSilentUpgrade, IsDownload and IsUpdated are ints, not booleans, so any integer
         * value is stored as given in their NOT NULL columns.
         */
        public final static Property IsSupportSilentUpgrade = new Property(3, int.class, "isSupportSilentUpgrade", false, "IS_SUPPORT_SILENT_UPGRADE");
        public final static Property IsDownload = new Property(4, int.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property NewVersion = new Property(5, String.class, "newVersion", false, "NEW_VERSION");
        /**
         * VersionId, LastQueryTime and UpdateTime are primitive longs, bound with bindLong and
         * read with getLong, so they keep their full 64-bit range.
         */
        public final static Property VersionId = new Property(6, long.class, "versionId", false, "VERSION_ID");
        public final static Property DownloadPath = new Property(7, String.class, "downloadPath", false, "DOWNLOAD_PATH");
        public final static Property LastQueryTime = new Property(8, long.class, "lastQueryTime", false, "LAST_QUERY_TIME");
        public final static Property CurVersion = new Property(9, String.class, "curVersion", false, "CUR_VERSION");
        public final static Property OtaPackage = new Property(10, String.class, "otaPackage", false, "OTA_PACKAGE");
        public final static Property DeviceId = new Property(11, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property ProductId = new Property(12, String.class, "productId", false, "PRODUCT_ID");
        public final static Property IsUpdated = new Property(13, int.class, "isUpdated", false, "IS_UPDATED");
        public final static Property ModelId = new Property(14, String.class, "modelId", false, "MODEL_ID");
        public final static Property UpdateTime = new Property(15, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public DbSilentUpgradeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DbSilentUpgradeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; with true it
        // does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nine TEXT columns accept NULL and map to String fields; the six INTEGER NOT NULL columns
        // besides _id map to primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_SILENT_UPGRADE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"SN\" TEXT," + // 2: sn
                "\"IS_SUPPORT_SILENT_UPGRADE\" INTEGER NOT NULL ," + // 3: isSupportSilentUpgrade
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 4: isDownload
                "\"NEW_VERSION\" TEXT," + // 5: newVersion
                "\"VERSION_ID\" INTEGER NOT NULL ," + // 6: versionId
                "\"DOWNLOAD_PATH\" TEXT," + // 7: downloadPath
                "\"LAST_QUERY_TIME\" INTEGER NOT NULL ," + // 8: lastQueryTime
                "\"CUR_VERSION\" TEXT," + // 9: curVersion
                "\"OTA_PACKAGE\" TEXT," + // 10: otaPackage
                "\"DEVICE_ID\" TEXT," + // 11: deviceId
                "\"PRODUCT_ID\" TEXT," + // 12: productId
                "\"IS_UPDATED\" INTEGER NOT NULL ," + // 13: isUpdated
                "\"MODEL_ID\" TEXT," + // 14: modelId
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 15: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS turns dropping a missing table into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_SILENT_UPGRADE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Works through the columns in table order, binding each String only when it is non-null and
     * each primitive always; for example versionId (ordinal 6) lands at position 7 and updateTime
     * (ordinal 15) at 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbSilentUpgradeRecord entity) {
        // Every position starts as NULL, which is what the nine String columns and a null id
        // receive when their bind is skipped; without this step a reused statement would carry the
        // previous entity's strings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL so that SQLite assigns one; an id that is set is inserted as
        // given and must not clash with an existing row.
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
        // Ints are widened to long for bindLong, and readEntity narrows them back with getInt.
        stmt.bindLong(4, entity.getIsSupportSilentUpgrade());
        stmt.bindLong(5, entity.getIsDownload());
 
        String newVersion = entity.getNewVersion();
        if (newVersion != null) {
            stmt.bindString(6, newVersion);
        }
        stmt.bindLong(7, entity.getVersionId());
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(8, downloadPath);
        }
        stmt.bindLong(9, entity.getLastQueryTime());
 
        String curVersion = entity.getCurVersion();
        if (curVersion != null) {
            stmt.bindString(10, curVersion);
        }
 
        String otaPackage = entity.getOtaPackage();
        if (otaPackage != null) {
            stmt.bindString(11, otaPackage);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(13, productId);
        }
        stmt.bindLong(14, entity.getIsUpdated());
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(15, modelId);
        }
        stmt.bindLong(16, entity.getUpdateTime());
    }

    /**
     * Must bind exactly the same sixteen positions as the DatabaseStatement overload above;
     * AbstractDao may use either overload, so any difference would make the stored rows depend on
     * the statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbSilentUpgradeRecord entity) {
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
        stmt.bindLong(4, entity.getIsSupportSilentUpgrade());
        stmt.bindLong(5, entity.getIsDownload());
 
        String newVersion = entity.getNewVersion();
        if (newVersion != null) {
            stmt.bindString(6, newVersion);
        }
        stmt.bindLong(7, entity.getVersionId());
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(8, downloadPath);
        }
        stmt.bindLong(9, entity.getLastQueryTime());
 
        String curVersion = entity.getCurVersion();
        if (curVersion != null) {
            stmt.bindString(10, curVersion);
        }
 
        String otaPackage = entity.getOtaPackage();
        if (otaPackage != null) {
            stmt.bindString(11, otaPackage);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(13, productId);
        }
        stmt.bindLong(14, entity.getIsUpdated());
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(15, modelId);
        }
        stmt.bindLong(16, entity.getUpdateTime());
    }

    /**
     * Reads only column offset, the _id, so the key can be found without building the record.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbSilentUpgradeRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the table; for example
        // with offset 2, newVersion comes from cursor column 7 and updateTime from column 17.
        DbSilentUpgradeRecord entity = new DbSilentUpgradeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sn
            cursor.getInt(offset + 3), // isSupportSilentUpgrade
            cursor.getInt(offset + 4), // isDownload
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // newVersion
            cursor.getLong(offset + 6), // versionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // downloadPath
            cursor.getLong(offset + 8), // lastQueryTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // curVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // otaPackage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // productId
            cursor.getInt(offset + 13), // isUpdated
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // modelId
            cursor.getLong(offset + 15) // updateTime
        );
        return entity;
    }
     
    /**
     * Refreshes all sixteen fields of an existing record from the row, matching the constructor
     * path above offset for offset.
     */
    @Override
    public void readEntity(Cursor cursor, DbSilentUpgradeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // String columns are tested with isNull first so that NULL stays null; the int and long
        // columns at offsets 3, 4, 6, 8, 13 and 15 skip this test because the schema bans NULL
        // there.
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSupportSilentUpgrade(cursor.getInt(offset + 3));
        entity.setIsDownload(cursor.getInt(offset + 4));
        entity.setNewVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersionId(cursor.getLong(offset + 6));
        entity.setDownloadPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastQueryTime(cursor.getLong(offset + 8));
        entity.setCurVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOtaPackage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProductId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsUpdated(cursor.getInt(offset + 13));
        entity.setModelId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdateTime(cursor.getLong(offset + 15));
     }
    
    /**
     * rowId is the inserted row's rowid, which is identical to _id for an INTEGER PRIMARY KEY, so
     * the entity now carries the key it was stored under.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbSilentUpgradeRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and for one never inserted.
     */
    @Override
    public Long getKey(DbSilentUpgradeRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId on the entity directly, so a null entity is not allowed here.
     */
    @Override
    public boolean hasKey(DbSilentUpgradeRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao update stored records of this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
