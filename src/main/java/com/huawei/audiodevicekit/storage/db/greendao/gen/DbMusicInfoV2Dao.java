/*
 * Maps DbMusicInfoV2 objects to the DB_MUSIC_INFO_V2 table through greenDAO's AbstractDao, keyed
 * by the auto-incremented _id. This DAO also keeps the DaoSession it was built with and hands it
 * to each entity in attachEntity, so entities receive a reference to the session. Writes go
 * through bindValues at positions 1 to 12 and reads through readKey/readEntity at offsets 0 to 11,
 * both following the Properties ordinals. Booleans are stored as 1 or 0 in NOT NULL INTEGER
 * columns, createAt and updateAt are required longs, and every other column is nullable.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMusicInfoV2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_MUSIC_INFO_V2".
*/
public class DbMusicInfoV2Dao extends AbstractDao<DbMusicInfoV2, Long> {

    public static final String TABLENAME = "DB_MUSIC_INFO_V2";

    /**
     * Properties of entity DbMusicInfoV2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Twelve properties with ordinals 0 to 11 give bind positions 1 to 12 and cursor offsets
         * from offset to offset plus 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * AccountId and DeviceId are boxed Longs, so their INTEGER columns may be NULL, unlike
         * CreateAt and UpdateAt.
         */
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property DeviceId = new Property(2, Long.class, "deviceId", false, "DEVICE_ID");
        public final static Property FeatureId = new Property(3, String.class, "featureId", false, "FEATURE_ID");
        public final static Property DataType = new Property(4, String.class, "dataType", false, "DATA_TYPE");
        /**
         * IsUploaded and IsUploadToHwMusic are primitive booleans stored as NOT NULL INTEGER 1 or
         * 0.
         */
        public final static Property IsUploaded = new Property(5, boolean.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property CreateAt = new Property(6, long.class, "createAt", false, "CREATE_AT");
        public final static Property UpdateAt = new Property(7, long.class, "updateAt", false, "UPDATE_AT");
        public final static Property CloudId = new Property(8, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property Info = new Property(9, String.class, "info", false, "INFO");
        public final static Property IsUploadToHwMusic = new Property(10, boolean.class, "isUploadToHwMusic", false, "IS_UPLOAD_TO_HW_MUSIC");
        public final static Property ProductId = new Property(11, String.class, "productId", false, "PRODUCT_ID");
    }

    /**
     * This field is set only by the two-argument constructor. After the one-argument constructor
     * it stays null, and attachEntity then passes null to entities.
     */
    private DaoSession daoSession;


    public DbMusicInfoV2Dao(DaoConfig config) {
        super(config);
    }
    
    public DbMusicInfoV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is kept here in addition to being passed to the base class, because
        // attachEntity needs it for each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Otherwise, creating an existing
        // table is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, the two booleans and the two timestamps are NOT NULL. The remaining columns
        // accept NULL, matching their reference types.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_MUSIC_INFO_V2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"DEVICE_ID\" INTEGER," + // 2: deviceId
                "\"FEATURE_ID\" TEXT," + // 3: featureId
                "\"DATA_TYPE\" TEXT," + // 4: dataType
                "\"IS_UPLOADED\" INTEGER NOT NULL ," + // 5: isUploaded
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 6: createAt
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 7: updateAt
                "\"CLOUD_ID\" TEXT," + // 8: cloudId
                "\"INFO\" TEXT," + // 9: info
                "\"IS_UPLOAD_TO_HW_MUSIC\" INTEGER NOT NULL ," + // 10: isUploadToHwMusic
                "\"PRODUCT_ID\" TEXT);"); // 11: productId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row. IF EXISTS only suppresses the error when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_MUSIC_INFO_V2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbMusicInfoV2 entity) {
        // Clearing first means every null reference field skipped below is stored as NULL rather
        // than as a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(3, deviceId);
        }
 
        String featureId = entity.getFeatureId();
        if (featureId != null) {
            stmt.bindString(4, featureId);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(5, dataType);
        }
        // Booleans become 1L or 0L. For example, isUploaded false binds 0 at position 6.
        stmt.bindLong(6, entity.getIsUploaded() ? 1L: 0L);
        // createAt and updateAt are primitive longs, bound unconditionally at positions 7 and 8.
        stmt.bindLong(7, entity.getCreateAt());
        stmt.bindLong(8, entity.getUpdateAt());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(9, cloudId);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(10, info);
        }
        // isUploadToHwMusic has ordinal 10, so it is bound at position 11.
        stmt.bindLong(11, entity.getIsUploadToHwMusic() ? 1L: 0L);
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(12, productId);
        }
    }

    /**
     * This overload mirrors the DatabaseStatement version on Android's SQLiteStatement, and both
     * must bind identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbMusicInfoV2 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(3, deviceId);
        }
 
        String featureId = entity.getFeatureId();
        if (featureId != null) {
            stmt.bindString(4, featureId);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(5, dataType);
        }
        stmt.bindLong(6, entity.getIsUploaded() ? 1L: 0L);
        stmt.bindLong(7, entity.getCreateAt());
        stmt.bindLong(8, entity.getUpdateAt());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(9, cloudId);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(10, info);
        }
        stmt.bindLong(11, entity.getIsUploadToHwMusic() ? 1L: 0L);
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(12, productId);
        }
    }

    /**
     * AbstractDao calls this hook when it attaches an entity to this DAO. The base method runs
     * first, then the entity receives the stored session through __setDaoSession.
     */
    @Override
    protected final void attachEntity(DbMusicInfoV2 entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With a non-zero offset, this reads the id from a joined cursor in which this entity's
        // columns start at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbMusicInfoV2 readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal. For example, at offset 0 productId comes
        // from column 11 and isUploaded is true when column 5 is non-zero.
        DbMusicInfoV2 entity = new DbMusicInfoV2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // featureId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataType
            cursor.getShort(offset + 5) != 0, // isUploaded
            cursor.getLong(offset + 6), // createAt
            cursor.getLong(offset + 7), // updateAt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cloudId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // info
            cursor.getShort(offset + 10) != 0, // isUploadToHwMusic
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // productId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbMusicInfoV2 entity, int offset) {
        // This overload fills an existing entity in place, with the same column offsets and null
        // handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFeatureId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Reading with getShort and comparing to 0 treats any non-zero stored value as true.
        entity.setIsUploaded(cursor.getShort(offset + 5) != 0);
        entity.setCreateAt(cursor.getLong(offset + 6));
        entity.setUpdateAt(cursor.getLong(offset + 7));
        entity.setCloudId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsUploadToHwMusic(cursor.getShort(offset + 10) != 0);
        entity.setProductId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbMusicInfoV2 entity, long rowId) {
        // The row id from the insert is copied into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbMusicInfoV2 entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbMusicInfoV2 entity) {
        // A null id means no key; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks DbMusicInfoV2 entities as updatable for AbstractDao.
        return true;
    }

}
