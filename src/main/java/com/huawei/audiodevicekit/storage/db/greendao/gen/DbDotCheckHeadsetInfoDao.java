/*
 * Maps DbDotCheckHeadsetInfo objects to the thirteen-column DB_DOT_CHECK_HEADSET_INFO table for
 * greenDAO's AbstractDao. bindValues takes an entity into statement parameters, readEntity takes a
 * cursor row back into a new or existing entity, and updateKeyAfterInsert copies the SQLite rowid
 * into the entity after an insert. Apart from the Long key, every field is a nullable String
 * stored as TEXT; nulls are left unbound on write and come back as null on read. The Properties
 * ordinals, the CREATE TABLE column order, the bind positions and the cursor offsets describe one
 * layout and must change together.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDotCheckHeadsetInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_DOT_CHECK_HEADSET_INFO".
*/
public class DbDotCheckHeadsetInfoDao extends AbstractDao<DbDotCheckHeadsetInfo, Long> {

    /**
     * Table name as a constant; the SQL in createTable and dropTable writes it out literally, so
     * both must follow any rename.
     */
    public static final String TABLENAME = "DB_DOT_CHECK_HEADSET_INFO";

    /**
     * Properties of entity DbDotCheckHeadsetInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal doubles as the cursor position relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, String.class, "eventId", false, "EVENT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        /**
         * DottingSequence and ReportSequence are stored as TEXT, so ordering by them in a query
         * sorts as text: "10" comes before "9".
         */
        public final static Property DottingSequence = new Property(4, String.class, "dottingSequence", false, "DOTTING_SEQUENCE");
        public final static Property ReportSequence = new Property(5, String.class, "reportSequence", false, "REPORT_SEQUENCE");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property HeadsetId = new Property(7, String.class, "headsetId", false, "HEADSET_ID");
        public final static Property Vid = new Property(8, String.class, "vid", false, "VID");
        public final static Property Ver = new Property(9, String.class, "ver", false, "VER");
        /**
         * CodeInfo at ordinal 10 is bound at parameter 11 and read from offset + 10; the one-apart
         * rule holds for every column.
         */
        public final static Property CodeInfo = new Property(10, String.class, "codeInfo", false, "CODE_INFO");
        public final static Property SubCode = new Property(11, String.class, "subCode", false, "SUB_CODE");
        public final static Property HappenTime = new Property(12, String.class, "happenTime", false, "HAPPEN_TIME");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session.
     */
    public DbDotCheckHeadsetInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and passes the owning session on to AbstractDao.
     */
    public DbDotCheckHeadsetInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign keys; the remaining twelve TEXT
        // columns have no constraints, so any of them may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_DOT_CHECK_HEADSET_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_ID\" TEXT," + // 1: eventId
                "\"TYPE\" TEXT," + // 2: type
                "\"CODE\" TEXT," + // 3: code
                "\"DOTTING_SEQUENCE\" TEXT," + // 4: dottingSequence
                "\"REPORT_SEQUENCE\" TEXT," + // 5: reportSequence
                "\"TIME\" TEXT," + // 6: time
                "\"HEADSET_ID\" TEXT," + // 7: headsetId
                "\"VID\" TEXT," + // 8: vid
                "\"VER\" TEXT," + // 9: ver
                "\"CODE_INFO\" TEXT," + // 10: codeInfo
                "\"SUB_CODE\" TEXT," + // 11: subCode
                "\"HAPPEN_TIME\" TEXT);"); // 12: happenTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_DOT_CHECK_HEADSET_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameter n from the field with ordinal n - 1; type (ordinal 2) goes to parameter 3
     * and happenTime (ordinal 12) to parameter 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbDotCheckHeadsetInfo entity) {
        // The statement may be reused, and null fields are skipped below, so clearing first makes
        // each skipped parameter NULL rather than a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound when it is null makes SQLite generate the key during insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String dottingSequence = entity.getDottingSequence();
        if (dottingSequence != null) {
            stmt.bindString(5, dottingSequence);
        }
 
        String reportSequence = entity.getReportSequence();
        if (reportSequence != null) {
            stmt.bindString(6, reportSequence);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String headsetId = entity.getHeadsetId();
        if (headsetId != null) {
            stmt.bindString(8, headsetId);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(9, vid);
        }
 
        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(10, ver);
        }
 
        String codeInfo = entity.getCodeInfo();
        if (codeInfo != null) {
            stmt.bindString(11, codeInfo);
        }
 
        String subCode = entity.getSubCode();
        if (subCode != null) {
            stmt.bindString(12, subCode);
        }
 
        String happenTime = entity.getHappenTime();
        if (happenTime != null) {
            stmt.bindString(13, happenTime);
        }
    }

    /**
     * Same bindings for Android's raw SQLiteStatement; keep the positions identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbDotCheckHeadsetInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String dottingSequence = entity.getDottingSequence();
        if (dottingSequence != null) {
            stmt.bindString(5, dottingSequence);
        }
 
        String reportSequence = entity.getReportSequence();
        if (reportSequence != null) {
            stmt.bindString(6, reportSequence);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String headsetId = entity.getHeadsetId();
        if (headsetId != null) {
            stmt.bindString(8, headsetId);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(9, vid);
        }
 
        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(10, ver);
        }
 
        String codeInfo = entity.getCodeInfo();
        if (codeInfo != null) {
            stmt.bindString(11, codeInfo);
        }
 
        String subCode = entity.getSubCode();
        if (subCode != null) {
            stmt.bindString(12, subCode);
        }
 
        String happenTime = entity.getHappenTime();
        if (happenTime != null) {
            stmt.bindString(13, happenTime);
        }
    }

    /**
     * Reads the key at offset + 0, giving null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row, where offset is the index of this table's first column;
     * with offset 5, eventId is read from column 6 and happenTime from column 17.
     */
    @Override
    public DbDotCheckHeadsetInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before getString or getLong, so a NULL column becomes
        // a Java null rather than an empty or zero value.
        DbDotCheckHeadsetInfo entity = new DbDotCheckHeadsetInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dottingSequence
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reportSequence
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headsetId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ver
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // codeInfo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // subCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // happenTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity with the same offsets as the constructor form
     * above, so the two readEntity methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DbDotCheckHeadsetInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDottingSequence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReportSequence(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadsetId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCodeInfo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHappenTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * Takes the rowid SQLite produced for the insert, stores it as the entity's id so later
     * updates and deletes hit that row, and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbDotCheckHeadsetInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(DbDotCheckHeadsetInfo entity) {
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
    public boolean hasKey(DbDotCheckHeadsetInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks this entity type as modifiable by AbstractDao, matching the setters
     * used by updateKeyAfterInsert and the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
