/*
 * Maps DbVersionInfo objects to rows of DB_VERSION_INFO, a ten-column table keyed by an
 * autoincrement _id, for greenDAO's AbstractDao. createTable and dropTable manage the schema, and
 * bindValues copies an entity into statement parameters for inserts and updates. readEntity and
 * readKey read cursor rows back, starting at an offset given by the caller. All of these share one
 * column order: ordinal n is schema column n, cursor column offset + n and bind parameter n + 1.
 * VersionId, IsDownload and DownloadTime are primitive and NOT NULL, while the six strings and the
 * key may be null.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_VERSION_INFO".
*/
public class DbVersionInfoDao extends AbstractDao<DbVersionInfo, Long> {

    public static final String TABLENAME = "DB_VERSION_INFO";

    /**
     * Properties of entity DbVersionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property, and its Long type lets null mean that no id is set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionId = new Property(1, long.class, "versionId", false, "VERSION_ID");
        public final static Property Version = new Property(2, String.class, "version", false, "VERSION");
        public final static Property ReMark = new Property(3, String.class, "reMark", false, "RE_MARK");
        /**
         * IsDownload is stored as an int rather than a boolean, so any integer value is written
         * and read back unchanged.
         */
        public final static Property IsDownload = new Property(4, int.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property FirmwareName = new Property(5, String.class, "firmwareName", false, "FIRMWARE_NAME");
        public final static Property DownloadTime = new Property(6, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * TotalFileSize is kept as TEXT, so comparing or sorting it in a query works on strings
         * rather than numbers.
         */
        public final static Property TotalFileSize = new Property(7, String.class, "totalFileSize", false, "TOTAL_FILE_SIZE");
        public final static Property ZipName = new Property(8, String.class, "zipName", false, "ZIP_NAME");
        public final static Property ChangelogDownloadUrl = new Property(9, String.class, "changelogDownloadUrl", false, "CHANGELOG_DOWNLOAD_URL");
    }


    public DbVersionInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbVersionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows. The three primitive
        // fields get NOT NULL INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_VERSION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION_ID\" INTEGER NOT NULL ," + // 1: versionId
                "\"VERSION\" TEXT," + // 2: version
                "\"RE_MARK\" TEXT," + // 3: reMark
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 4: isDownload
                "\"FIRMWARE_NAME\" TEXT," + // 5: firmwareName
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 6: downloadTime
                "\"TOTAL_FILE_SIZE\" TEXT," + // 7: totalFileSize
                "\"ZIP_NAME\" TEXT," + // 8: zipName
                "\"CHANGELOG_DOWNLOAD_URL\" TEXT);"); // 9: changelogDownloadUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_VERSION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbVersionInfo entity) {
        // Resets earlier bindings so that a skipped nullable field is written as NULL rather than
        // as a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then assigns the key on insert.
            stmt.bindLong(1, id);
        }
        // VERSION_ID goes to parameter 2, which is its ordinal 1 plus one.
        stmt.bindLong(2, entity.getVersionId());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(4, reMark);
        }
        // IS_DOWNLOAD at 5 and DOWNLOAD_TIME at 7 are primitive and always bound, between nullable
        // strings that may be left NULL.
        stmt.bindLong(5, entity.getIsDownload());
 
        String firmwareName = entity.getFirmwareName();
        if (firmwareName != null) {
            stmt.bindString(6, firmwareName);
        }
        stmt.bindLong(7, entity.getDownloadTime());
 
        String totalFileSize = entity.getTotalFileSize();
        if (totalFileSize != null) {
            stmt.bindString(8, totalFileSize);
        }
 
        String zipName = entity.getZipName();
        if (zipName != null) {
            stmt.bindString(9, zipName);
        }
 
        String changelogDownloadUrl = entity.getChangelogDownloadUrl();
        if (changelogDownloadUrl != null) {
            // changelogDownloadUrl is the last parameter, index 10, from ordinal 9.
            stmt.bindString(10, changelogDownloadUrl);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on an Android
     * SQLiteStatement. Both must change together when the columns do.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbVersionInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVersionId());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(4, reMark);
        }
        stmt.bindLong(5, entity.getIsDownload());
 
        String firmwareName = entity.getFirmwareName();
        if (firmwareName != null) {
            stmt.bindString(6, firmwareName);
        }
        stmt.bindLong(7, entity.getDownloadTime());
 
        String totalFileSize = entity.getTotalFileSize();
        if (totalFileSize != null) {
            stmt.bindString(8, totalFileSize);
        }
 
        String zipName = entity.getZipName();
        if (zipName != null) {
            stmt.bindString(9, zipName);
        }
 
        String changelogDownloadUrl = entity.getChangelogDownloadUrl();
        if (changelogDownloadUrl != null) {
            stmt.bindString(10, changelogDownloadUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbVersionInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 9. SQL NULL in the key and string
        // columns becomes Java null, and the three NOT NULL numeric columns are read directly.
        DbVersionInfo entity = new DbVersionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // versionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reMark
            cursor.getInt(offset + 4), // isDownload
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firmwareName
            cursor.getLong(offset + 6), // downloadTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalFileSize
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zipName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // changelogDownloadUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbVersionInfo entity, int offset) {
        // Refills an existing object in the same column order as the constructor call above,
        // overwriting all ten fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.getLong(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDownload(cursor.getInt(offset + 4));
        entity.setFirmwareName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadTime(cursor.getLong(offset + 6));
        entity.setTotalFileSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZipName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChangelogDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbVersionInfo entity, long rowId) {
        // SQLite's returned row id equals the new _id value, so storing it makes hasKey return
        // true for the inserted entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbVersionInfo entity) {
        // A null entity yields null here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbVersionInfo entity) {
        // There is no null check here, so entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities can be changed in place, which matches the setters used by the
        // refilling readEntity and by updateKeyAfterInsert.
        return true;
    }

}
