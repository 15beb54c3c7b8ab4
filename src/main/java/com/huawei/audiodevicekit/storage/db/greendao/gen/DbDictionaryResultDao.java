/*
 * Maps DbDictionaryResult objects to the ten-column DB_DICTIONARY_RESULT table for greenDAO's
 * AbstractDao. bindValues copies an entity's fields into statement parameters in column order.
 * readEntity copies a cursor row back into a new or existing entity. updateKeyAfterInsert writes
 * the SQLite rowid into the entity after an insert. Every field apart from the key, including
 * isPass and the other flag-like ones, is a nullable String stored as TEXT, so a null field
 * becomes a NULL column and reads back as null.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDictionaryResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_DICTIONARY_RESULT".
*/
public class DbDictionaryResultDao extends AbstractDao<DbDictionaryResult, Long> {

    /**
     * Table name as a constant; the SQL strings in createTable and dropTable repeat it literally.
     */
    public static final String TABLENAME = "DB_DICTIONARY_RESULT";

    /**
     * Properties of entity DbDictionaryResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give each column's position: bindValues uses ordinal + 1 as the
         * parameter and readEntity reads offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property EventId = new Property(3, String.class, "eventId", false, "EVENT_ID");
        public final static Property Info2 = new Property(4, String.class, "info2", false, "INFO2");
        /**
         * IsInfo2Missing, IsInfo3OutOfRange and IsPass are typed String, not boolean, so queries
         * on them compare against the stored text.
         */
        public final static Property IsInfo2Missing = new Property(5, String.class, "isInfo2Missing", false, "IS_INFO2_MISSING");
        public final static Property Info3 = new Property(6, String.class, "info3", false, "INFO3");
        public final static Property IsInfo3OutOfRange = new Property(7, String.class, "isInfo3OutOfRange", false, "IS_INFO3_OUT_OF_RANGE");
        public final static Property IsPass = new Property(8, String.class, "isPass", false, "IS_PASS");
        public final static Property HappenTime = new Property(9, String.class, "happenTime", false, "HAPPEN_TIME");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session.
     */
    public DbDictionaryResultDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and passes the owning session on to AbstractDao.
     */
    public DbDictionaryResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; AUTOINCREMENT means an insert with no id bound gets its
        // key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_DICTIONARY_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" TEXT," + // 1: productId
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"EVENT_ID\" TEXT," + // 3: eventId
                "\"INFO2\" TEXT," + // 4: info2
                "\"IS_INFO2_MISSING\" TEXT," + // 5: isInfo2Missing
                "\"INFO3\" TEXT," + // 6: info3
                "\"IS_INFO3_OUT_OF_RANGE\" TEXT," + // 7: isInfo3OutOfRange
                "\"IS_PASS\" TEXT," + // 8: isPass
                "\"HAPPEN_TIME\" TEXT);"); // 9: happenTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for, so without it dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_DICTIONARY_RESULT\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at its 1-based position; for example happenTime (ordinal 9) goes
     * to parameter 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbDictionaryResult entity) {
        // Null fields are skipped below, so clearing first is what turns them into NULL instead of
        // the previous entity's values on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which is how a new row gets its key from SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(4, eventId);
        }
 
        String info2 = entity.getInfo2();
        if (info2 != null) {
            stmt.bindString(5, info2);
        }
 
        String isInfo2Missing = entity.getIsInfo2Missing();
        if (isInfo2Missing != null) {
            stmt.bindString(6, isInfo2Missing);
        }
 
        String info3 = entity.getInfo3();
        if (info3 != null) {
            stmt.bindString(7, info3);
        }
 
        String isInfo3OutOfRange = entity.getIsInfo3OutOfRange();
        if (isInfo3OutOfRange != null) {
            stmt.bindString(8, isInfo3OutOfRange);
        }
 
        String isPass = entity.getIsPass();
        if (isPass != null) {
            stmt.bindString(9, isPass);
        }
 
        String happenTime = entity.getHappenTime();
        if (happenTime != null) {
            stmt.bindString(10, happenTime);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; positions must stay identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbDictionaryResult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(4, eventId);
        }
 
        String info2 = entity.getInfo2();
        if (info2 != null) {
            stmt.bindString(5, info2);
        }
 
        String isInfo2Missing = entity.getIsInfo2Missing();
        if (isInfo2Missing != null) {
            stmt.bindString(6, isInfo2Missing);
        }
 
        String info3 = entity.getInfo3();
        if (info3 != null) {
            stmt.bindString(7, info3);
        }
 
        String isInfo3OutOfRange = entity.getIsInfo3OutOfRange();
        if (isInfo3OutOfRange != null) {
            stmt.bindString(8, isInfo3OutOfRange);
        }
 
        String isPass = entity.getIsPass();
        if (isPass != null) {
            stmt.bindString(9, isPass);
        }
 
        String happenTime = entity.getHappenTime();
        if (happenTime != null) {
            stmt.bindString(10, happenTime);
        }
    }

    /**
     * Reads the key from the first of this table's columns, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row. With offset 10, as when these columns follow ten others in
     * a joined row, productId comes from column 11 and happenTime from column 19.
     */
    @Override
    public DbDictionaryResult readEntity(Cursor cursor, int offset) {
        DbDictionaryResult entity = new DbDictionaryResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // info2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isInfo2Missing
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // info3
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isInfo3OutOfRange
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isPass
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // happenTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity with the same offsets as the constructor form,
     * so the two readEntity methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DbDictionaryResult entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfo2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsInfo2Missing(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInfo3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsInfo3OutOfRange(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsPass(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHappenTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Stores the rowid from the insert as the entity's id, so later updates and deletes address
     * that row; the value is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbDictionaryResult entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null for a null entity as well as for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(DbDictionaryResult entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is present, whether set by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DbDictionaryResult entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks this entity type as modifiable by AbstractDao, matching the setters
     * used when the key and fields are written back.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
