/*
 * Maps DbUserInfo objects to rows of DB_USER_INFO for greenDAO's AbstractDao. bindValues turns an
 * entity into statement parameters for inserts and updates, readEntity and readKey turn cursor
 * rows back into objects, and createTable and dropTable manage the schema. The nine fields keep
 * one order throughout: ordinal n is cursor column offset + n and bind parameter n + 1. The Long
 * _id is the key and is filled from the row id after an insert. The string fields may be null,
 * while status, expiration and the two policy fields are primitive and always written.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_USER_INFO".
*/
public class DbUserInfoDao extends AbstractDao<DbUserInfo, Long> {

    public static final String TABLENAME = "DB_USER_INFO";

    /**
     * Properties of entity DbUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as the primary key, and its boxed Long type lets null
         * stand for an entity with no id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Status and the later int and long fields are primitives, so they map to NOT NULL INTEGER
         * columns and are never read as null.
         */
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property AccessToken = new Property(3, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(4, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property OpenId = new Property(5, String.class, "openId", false, "OPEN_ID");
        public final static Property Expiration = new Property(6, long.class, "expiration", false, "EXPIRATION");
        public final static Property HealthPrivacyPolicyStatus = new Property(7, int.class, "healthPrivacyPolicyStatus", false, "HEALTH_PRIVACY_POLICY_STATUS");
        public final static Property AgreeStatusToCloud = new Property(8, int.class, "agreeStatusToCloud", false, "AGREE_STATUS_TO_CLOUD");
    }


    public DbUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DbUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite avoid reusing ids of deleted rows. SQLite INTEGER
        // holds up to 64 bits, enough for the long EXPIRATION field.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"ACCESS_TOKEN\" TEXT," + // 3: accessToken
                "\"REFRESH_TOKEN\" TEXT," + // 4: refreshToken
                "\"OPEN_ID\" TEXT," + // 5: openId
                "\"EXPIRATION\" INTEGER NOT NULL ," + // 6: expiration
                "\"HEALTH_PRIVACY_POLICY_STATUS\" INTEGER NOT NULL ," + // 7: healthPrivacyPolicyStatus
                "\"AGREE_STATUS_TO_CLOUD\" INTEGER NOT NULL );"); // 8: agreeStatusToCloud
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbUserInfo entity) {
        // Resets earlier bindings so that a skipped nullable field is written as NULL rather than
        // as a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // The int status is widened to long for bindLong and goes to parameter 3, following its
        // ordinal 2.
        stmt.bindLong(3, entity.getStatus());
 
        String accessToken = entity.getAccessToken();
        // Each nullable string is bound only when it is set; otherwise the cleared parameter
        // stores NULL.
        if (accessToken != null) {
            stmt.bindString(4, accessToken);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }
        // The last three values are primitives and are always bound, to parameters 7, 8 and 9.
        stmt.bindLong(7, entity.getExpiration());
        stmt.bindLong(8, entity.getHealthPrivacyPolicyStatus());
        stmt.bindLong(9, entity.getAgreeStatusToCloud());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on an Android
     * SQLiteStatement. Both must be edited together when the columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbUserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getStatus());
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(4, accessToken);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }
        stmt.bindLong(7, entity.getExpiration());
        stmt.bindLong(8, entity.getHealthPrivacyPolicyStatus());
        stmt.bindLong(9, entity.getAgreeStatusToCloud());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbUserInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 8. The int and long columns are read without
        // isNull because the schema forbids NULL there.
        DbUserInfo entity = new DbUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accessToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refreshToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // openId
            cursor.getLong(offset + 6), // expiration
            cursor.getInt(offset + 7), // healthPrivacyPolicyStatus
            cursor.getInt(offset + 8) // agreeStatusToCloud
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbUserInfo entity, int offset) {
        // Refills an existing object in the same order as the constructor call above, overwriting
        // every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setAccessToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRefreshToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpenId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpiration(cursor.getLong(offset + 6));
        entity.setHealthPrivacyPolicyStatus(cursor.getInt(offset + 7));
        entity.setAgreeStatusToCloud(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbUserInfo entity, long rowId) {
        // The row id SQLite returns equals the new _id, so storing it lets getKey and hasKey see
        // the key of the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbUserInfo entity) {
        // A null entity yields null here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbUserInfo entity) {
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
