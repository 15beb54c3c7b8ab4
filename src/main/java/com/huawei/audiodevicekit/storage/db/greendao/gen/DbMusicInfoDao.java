/*
 * Maps DbMusicInfo objects to the DB_MUSIC_INFO table through greenDAO's AbstractDao, keyed by the
 * auto-incremented _id. Two boolean properties are stored as NOT NULL INTEGER columns: they are
 * written as 1 or 0 and read back as true for any non-zero value. Strings may be NULL and are
 * bound only when set, while time is a primitive and always bound. bindValues handles writes and
 * readKey/readEntity handle reads, and all of them locate columns by the Properties ordinals.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_MUSIC_INFO".
*/
public class DbMusicInfoDao extends AbstractDao<DbMusicInfo, Long> {

    public static final String TABLENAME = "DB_MUSIC_INFO";

    /**
     * Properties of entity DbMusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Time is a primitive long, so its column is NOT NULL and every row carries a value.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Info = new Property(2, String.class, "info", false, "INFO");
        public final static Property Mac = new Property(3, String.class, "mac", false, "MAC");
        public final static Property ProductId = new Property(4, String.class, "productId", false, "PRODUCT_ID");
        /**
         * Boolean properties map to INTEGER columns, because SQLite has no separate boolean
         * storage type.
         */
        public final static Property HasUploadToHwMusic = new Property(5, boolean.class, "hasUploadToHwMusic", false, "HAS_UPLOAD_TO_HW_MUSIC");
        public final static Property HasUploadToCloud = new Property(6, boolean.class, "hasUploadToCloud", false, "HAS_UPLOAD_TO_CLOUD");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
    }


    /**
     * Both constructors pass straight to AbstractDao, and no session is stored here.
     */
    public DbMusicInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals, which bindValues and readEntity rely
        // on.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"INFO\" TEXT," + // 2: info
                "\"MAC\" TEXT," + // 3: mac
                "\"PRODUCT_ID\" TEXT," + // 4: productId
                "\"HAS_UPLOAD_TO_HW_MUSIC\" INTEGER NOT NULL ," + // 5: hasUploadToHwMusic
                "\"HAS_UPLOAD_TO_CLOUD\" INTEGER NOT NULL ," + // 6: hasUploadToCloud
                "\"USER_ID\" TEXT);"); // 7: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adding IF EXISTS turns a drop of a missing table into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbMusicInfo entity) {
        // Because bindings are cleared first, a null info, mac, productId or userId leaves its
        // parameter NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // time is always bound, at position 2 for ordinal 1.
        stmt.bindLong(2, entity.getTime());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(5, productId);
        }
        // true is written as 1 and false as 0. For example, hasUploadToHwMusic true binds 1 at
        // position 6.
        stmt.bindLong(6, entity.getHasUploadToHwMusic() ? 1L: 0L);
        stmt.bindLong(7, entity.getHasUploadToCloud() ? 1L: 0L);
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
    }

    /**
     * This overload binds the same eight positions on an Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbMusicInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(5, productId);
        }
        stmt.bindLong(6, entity.getHasUploadToHwMusic() ? 1L: 0L);
        stmt.bindLong(7, entity.getHasUploadToCloud() ? 1L: 0L);
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is read from the first column of this entity's block in the cursor, which starts
        // at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbMusicInfo readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and compared with 0, so a stored 1 (or any non-zero
        // value) becomes true and 0 becomes false.
        DbMusicInfo entity = new DbMusicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // info
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productId
            cursor.getShort(offset + 5) != 0, // hasUploadToHwMusic
            cursor.getShort(offset + 6) != 0, // hasUploadToCloud
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbMusicInfo entity, int offset) {
        // This overload refills an existing entity using the same offsets as the constructor-based
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same non-zero test as the constructor path, so both read paths agree on the
        // same stored value.
        entity.setHasUploadToHwMusic(cursor.getShort(offset + 5) != 0);
        entity.setHasUploadToCloud(cursor.getShort(offset + 6) != 0);
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbMusicInfo entity, long rowId) {
        // After an insert, the entity takes the assigned row id so it can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbMusicInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbMusicInfo entity) {
        // The entity must not be null; a null id means the entity has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity type updatable for AbstractDao.
        return true;
    }

}
