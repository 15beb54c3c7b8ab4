/*
 * Maps DbDictionaryInfo objects to the five-column DB_DICTIONARY_INFO table for greenDAO's
 * AbstractDao. bindValues writes an entity's fields into statement parameters, and the readEntity
 * methods rebuild fields from a cursor row. Every column other than _id is nullable TEXT, so each
 * value is bound only when present and read back as null when the column is NULL. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind positions and the cursor offsets must
 * stay aligned.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDictionaryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_DICTIONARY_INFO".
*/
public class DbDictionaryInfoDao extends AbstractDao<DbDictionaryInfo, Long> {

    public static final String TABLENAME = "DB_DICTIONARY_INFO";

    /**
     * Properties of entity DbDictionaryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, read at cursor offset + 0 and bound as parameter 1. Every
         * other ordinal follows the same rule: the bind position is one higher than the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        public final static Property EventId = new Property(2, String.class, "eventId", false, "EVENT_ID");
        public final static Property Info2 = new Property(3, String.class, "info2", false, "INFO2");
        public final static Property Info3 = new Property(4, String.class, "info3", false, "INFO3");
    }


    public DbDictionaryInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbDictionaryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the create a no-op when the table is already there; without it, a
        // second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite choose the key whenever parameter 1 is
        // left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_DICTIONARY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" TEXT," + // 1: productId
                "\"EVENT_ID\" TEXT," + // 2: eventId
                "\"INFO2\" TEXT," + // 3: info2
                "\"INFO3\" TEXT);"); // 4: info3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_DICTIONARY_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameter n from the field with ordinal n - 1; for example info3 (ordinal 4) goes to
     * parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbDictionaryInfo entity) {
        // Clearing matters because null fields are skipped. Without it, a reused statement would
        // keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String info2 = entity.getInfo2();
        if (info2 != null) {
            stmt.bindString(4, info2);
        }
 
        String info3 = entity.getInfo3();
        if (info3 != null) {
            stmt.bindString(5, info3);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep the two sets of
     * positions identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbDictionaryInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String info2 = entity.getInfo2();
        if (info2 != null) {
            stmt.bindString(4, info2);
        }
 
        String info3 = entity.getInfo3();
        if (info3 != null) {
            stmt.bindString(5, info3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Offset is where this table's columns start in the cursor; with offset 0, productId is column
     * 1 and info3 is column 4.
     */
    @Override
    public DbDictionaryInfo readEntity(Cursor cursor, int offset) {
        DbDictionaryInfo entity = new DbDictionaryInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // info2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // info3
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the row with the same offsets as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, DbDictionaryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfo2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfo3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Stores the rowid SQLite assigned on insert as the entity's id and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbDictionaryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbDictionaryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells whether the entity already carries an id, for example after updateKeyAfterInsert has
     * run.
     */
    @Override
    public boolean hasKey(DbDictionaryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
