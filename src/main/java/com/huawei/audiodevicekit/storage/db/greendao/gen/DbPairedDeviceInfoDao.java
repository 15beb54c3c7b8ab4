/*
 * Maps DbPairedDeviceInfo objects to rows of DB_PAIRED_DEVICE_INFO for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates and loads entities. The column order is set by
 * the Properties ordinals. It is repeated in the CREATE TABLE text, in the bind positions (ordinal
 * plus one) and in the cursor offsets of both readEntity methods, so a column change must touch
 * all of them. A null id is filled in by SQLite on insert and copied back into the entity by
 * updateKeyAfterInsert.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbPairedDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_PAIRED_DEVICE_INFO".
*/
public class DbPairedDeviceInfoDao extends AbstractDao<DbPairedDeviceInfo, Long> {

    public static final String TABLENAME = "DB_PAIRED_DEVICE_INFO";

    /**
     * Properties of entity DbPairedDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; only Id is the key, and it is stored in the "_id" column rather than an
         * upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HeadsetMac = new Property(1, String.class, "headsetMac", false, "HEADSET_MAC");
        public final static Property PdlDeviceType = new Property(2, int.class, "pdlDeviceType", false, "PDL_DEVICE_TYPE");
        public final static Property PdlDeviceName = new Property(3, String.class, "pdlDeviceName", false, "PDL_DEVICE_NAME");
        public final static Property AudioDeviceMac = new Property(4, String.class, "audioDeviceMac", false, "AUDIO_DEVICE_MAC");
        public final static Property ConnectState = new Property(5, int.class, "connectState", false, "CONNECT_STATE");
        public final static Property PrimaryState = new Property(6, int.class, "primaryState", false, "PRIMARY_STATE");
        public final static Property BackConnPermit = new Property(7, int.class, "backConnPermit", false, "BACK_CONN_PERMIT");
    }


    public DbPairedDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbPairedDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so calling it when the
        // table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY AUTOINCREMENT, _id is the SQLite rowid and is never reused after
        // a delete; the four int fields are NOT NULL because their Java types cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_PAIRED_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HEADSET_MAC\" TEXT," + // 1: headsetMac
                "\"PDL_DEVICE_TYPE\" INTEGER NOT NULL ," + // 2: pdlDeviceType
                "\"PDL_DEVICE_NAME\" TEXT," + // 3: pdlDeviceName
                "\"AUDIO_DEVICE_MAC\" TEXT," + // 4: audioDeviceMac
                "\"CONNECT_STATE\" INTEGER NOT NULL ," + // 5: connectState
                "\"PRIMARY_STATE\" INTEGER NOT NULL ," + // 6: primaryState
                "\"BACK_CONN_PERMIT\" INTEGER NOT NULL );"); // 7: backConnPermit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_PAIRED_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Positions are one-based, so Property ordinal n binds at n + 1; for example PdlDeviceType
     * (ordinal 2) binds at 3. The SQLiteStatement overload below must use the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbPairedDeviceInfo entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below stays NULL
        // instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 NULL lets SQLite assign the next _id on insert; an id that is set is
        // used as given, and a duplicate id makes a plain insert fail.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String headsetMac = entity.getHeadsetMac();
        if (headsetMac != null) {
            stmt.bindString(2, headsetMac);
        }
        stmt.bindLong(3, entity.getPdlDeviceType());
 
        String pdlDeviceName = entity.getPdlDeviceName();
        if (pdlDeviceName != null) {
            stmt.bindString(4, pdlDeviceName);
        }
 
        String audioDeviceMac = entity.getAudioDeviceMac();
        if (audioDeviceMac != null) {
            stmt.bindString(5, audioDeviceMac);
        }
        stmt.bindLong(6, entity.getConnectState());
        stmt.bindLong(7, entity.getPrimaryState());
        stmt.bindLong(8, entity.getBackConnPermit());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbPairedDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String headsetMac = entity.getHeadsetMac();
        if (headsetMac != null) {
            stmt.bindString(2, headsetMac);
        }
        stmt.bindLong(3, entity.getPdlDeviceType());
 
        String pdlDeviceName = entity.getPdlDeviceName();
        if (pdlDeviceName != null) {
            stmt.bindString(4, pdlDeviceName);
        }
 
        String audioDeviceMac = entity.getAudioDeviceMac();
        if (audioDeviceMac != null) {
            stmt.bindString(5, audioDeviceMac);
        }
        stmt.bindLong(6, entity.getConnectState());
        stmt.bindLong(7, entity.getPrimaryState());
        stmt.bindLong(8, entity.getBackConnPermit());
    }

    /**
     * Reads just the _id at offset, so the key is known without building the entity; a NULL column
     * gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbPairedDeviceInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 3 headsetMac
        // comes from column 4; the argument order must match both the constructor and the table.
        DbPairedDeviceInfo entity = new DbPairedDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // headsetMac
            cursor.getInt(offset + 2), // pdlDeviceType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pdlDeviceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audioDeviceMac
            cursor.getInt(offset + 5), // connectState
            cursor.getInt(offset + 6), // primaryState
            cursor.getInt(offset + 7) // backConnPermit
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the row instead of creating one, using the same offsets as
     * the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, DbPairedDeviceInfo entity, int offset) {
        // Nullable columns go through isNull so that NULL stays null; offsets 2, 5, 6 and 7 skip
        // the check because the schema forbids NULL there.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeadsetMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPdlDeviceType(cursor.getInt(offset + 2));
        entity.setPdlDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioDeviceMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConnectState(cursor.getInt(offset + 5));
        entity.setPrimaryState(cursor.getInt(offset + 6));
        entity.setBackConnPermit(cursor.getInt(offset + 7));
     }
    
    /**
     * rowId is the new row's rowid, which equals _id for an INTEGER PRIMARY KEY column, so it is
     * stored in the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbPairedDeviceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbPairedDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads entity.getId() without a null check, so the entity must be non-null here, unlike in
     * getKey.
     */
    @Override
    public boolean hasKey(DbPairedDeviceInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
