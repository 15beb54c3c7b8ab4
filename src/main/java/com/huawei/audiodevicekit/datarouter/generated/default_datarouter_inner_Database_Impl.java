/*
 * Implements the Room database over three tables: device records keyed by `mac`, login flags keyed
 * by `user`, and account records keyed by `uid`. Each DAO accessor creates its DAO once per
 * database instance and reuses it, with a double-checked lock on this object. createOpenHelper
 * wires a RoomOpenHelper delegate that creates the schema, drops it on destructive migration,
 * passes lifecycle events to registered callbacks, and checks the on-disk schema against the
 * expected one when opening. clearAllTables empties all three tables in one transaction, then
 * checkpoints and vacuums the file. createInvalidationTracker names the same three tables so
 * observers hear about writes to them.
 */
package com.huawei.audiodevicekit.datarouter.generated;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.huawei.audiodevicekit.datarouter.definition.device.generated.DataDeviceInfoDao;
import com.huawei.audiodevicekit.datarouter.definition.device.generated.DataDeviceInfoDao_Impl;
import com.huawei.audiodevicekit.datarouter.definition.user.generated.DataUserInfoDao;
import com.huawei.audiodevicekit.datarouter.definition.user.generated.DataUserInfoDao_Impl;
import com.huawei.audiodevicekit.datarouter.definition.user.generated.DataUserLoginDao;
import com.huawei.audiodevicekit.datarouter.definition.user.generated.DataUserLoginDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class default_datarouter_inner_Database_Impl extends default_datarouter_inner_Database {
    // Volatile so the unlocked read in the accessor sees a fully built DAO once another thread has
    // published it; the same holds for the two fields below.
    private volatile DataDeviceInfoDao _dataDeviceInfoDao;

    private volatile DataUserInfoDao _dataUserInfoDao;

    private volatile DataUserLoginDao _dataUserLoginDao;

    @Override
    public DataDeviceInfoDao DataDeviceInfoDao() {
        // Fast path without locking; nothing in this class resets the field once it is set.
        if (_dataDeviceInfoDao != null) {
            return _dataDeviceInfoDao;
        } else {
            // The second null check inside the lock means two threads racing on the first call
            // still create only one DAO.
            synchronized (this) {
                if (_dataDeviceInfoDao == null) {
                    // The DAO is bound to this database instance, so it shares this database's
                    // open helper and transactions.
                    _dataDeviceInfoDao = new DataDeviceInfoDao_Impl(this);
                }
                return _dataDeviceInfoDao;
            }
        }
    }

    @Override
    public DataUserInfoDao DataUserInfoDao() {
        // Same lazy, double-checked pattern as the device DAO accessor.
        if (_dataUserInfoDao != null) {
            return _dataUserInfoDao;
        } else {
            synchronized (this) {
                if (_dataUserInfoDao == null) {
                    _dataUserInfoDao = new DataUserInfoDao_Impl(this);
                }
                return _dataUserInfoDao;
            }
        }
    }

    @Override
    public DataUserLoginDao DataUserLoginDao() {
        // Same lazy, double-checked pattern as the device DAO accessor.
        if (_dataUserLoginDao != null) {
            return _dataUserLoginDao;
        } else {
            synchronized (this) {
                if (_dataUserLoginDao == null) {
                    _dataUserLoginDao = new DataUserLoginDao_Impl(this);
                }
                return _dataUserLoginDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless the builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together; if one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls all of them back.
            super.beginTransaction();
            // Delete order does not matter, because the schema check below declares no foreign
            // keys on any table.
            db.execSQL("DELETE FROM `t_device_info`");
            db.execSQL("DELETE FROM `t_user_login`");
            db.execSQL("DELETE FROM `t_user_info`");
            super.setTransactionSuccessful();
        } finally {
            // In the finally block, so the transaction is closed even when a delete fails.
            super.endTransaction();
            // Forces the write-ahead log into the main file; the cursor is closed at once because
            // only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only these table names are tracked; a write to any other table would not notify
        // observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "t_device_info", "t_user_login", "t_user_info");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 must match the version in the @Database annotation. The first string
        // passed after the delegate must equal the identity string that createAllTables writes to
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // `mac` is the sole primary key, so a second row with the same mac conflicts.
                // `deviceType` is a NOT NULL INTEGER, while every other column is nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_device_info` (`name` TEXT, `alias` TEXT, `mac` TEXT NOT NULL, `sn` TEXT, `deviceType` INTEGER NOT NULL, `productId` TEXT, `modelId` TEXT, `modelName` TEXT, `subModelId` TEXT, `emmc` TEXT, `imei` TEXT, `btVersion` TEXT, `softwareVersion` TEXT, `hardwareVersion` TEXT, `openSourceVersion` TEXT, `otaPackageName` TEXT, PRIMARY KEY(`mac`))");
                // Each index created here must also appear in the index set built in
                // onValidateSchema, or opening fails validation.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_device_info_name` ON `t_device_info` (`name`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_device_info_sn` ON `t_device_info` (`sn`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_device_info_deviceType` ON `t_device_info` (`deviceType`)");
                // One row per `user`; `isLogin` is stored as a NOT NULL integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user_login` (`user` TEXT NOT NULL, `isLogin` INTEGER NOT NULL, PRIMARY KEY(`user`))");
                // `expirationTimeSecs` is the only NOT NULL column besides the `uid` key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user_info` (`uid` TEXT NOT NULL, `openId` TEXT, `unionId` TEXT, `displayName` TEXT, `photoUriString` TEXT, `countryCode` TEXT, `accessToken` TEXT, `refreshToken` TEXT, `expirationTimeSecs` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_user_info_openId` ON `t_user_info` (`openId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_user_info_unionId` ON `t_user_info` (`unionId`)");
                // Room reads the stored identity string on later opens to detect a schema that
                // does not match this code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d7da704b6c5e62bf9ed5fc28fd39e1d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room falls back to destructive migration; afterwards createAllTables
                // rebuilds the schema empty.
                _db.execSQL("DROP TABLE IF EXISTS `t_device_info`");
                _db.execSQL("DROP TABLE IF EXISTS `t_user_login`");
                _db.execSQL("DROP TABLE IF EXISTS `t_user_info`");
                // mCallbacks stays null when no callbacks were added to the builder, so each loop
                // is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only when a new database file was just created, after the tables exist.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference and the invalidation tracker are set up before user
                // callbacks run, so a callback that queries or observes finds them ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs to happen after migrations for this schema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected layout; the Column arguments are name, type, notNull,
                // primary key position, default value and origin. For example, `mac` has notNull
                // true and position 1, making it the only key column, while `deviceType` has
                // notNull true and position 0.
                final HashMap<String, TableInfo.Column> _columnsTDeviceInfo = new HashMap<>(16);
                _columnsTDeviceInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("modelId", new TableInfo.Column("modelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("modelName", new TableInfo.Column("modelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("subModelId", new TableInfo.Column("subModelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("emmc", new TableInfo.Column("emmc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("imei", new TableInfo.Column("imei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("btVersion", new TableInfo.Column("btVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("softwareVersion", new TableInfo.Column("softwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("hardwareVersion", new TableInfo.Column("hardwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("openSourceVersion", new TableInfo.Column("openSourceVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTDeviceInfo.put("otaPackageName", new TableInfo.Column("otaPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTDeviceInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTDeviceInfo = new HashSet<>(3);
                _indicesTDeviceInfo.add(new TableInfo.Index("index_t_device_info_name", false, Arrays.asList("name")));
                _indicesTDeviceInfo.add(new TableInfo.Index("index_t_device_info_sn", false, Arrays.asList("sn")));
                _indicesTDeviceInfo.add(new TableInfo.Index("index_t_device_info_deviceType", false, Arrays.asList("deviceType")));
                final TableInfo _infoTDeviceInfo = new TableInfo("t_device_info", _columnsTDeviceInfo, _foreignKeysTDeviceInfo, _indicesTDeviceInfo);
                // TableInfo.read takes the real layout from SQLite, and equals compares columns,
                // foreign keys and indices. On the first mismatch the method returns failure with
                // both layouts in the message, and later tables are not checked.
                final TableInfo _existingTDeviceInfo = TableInfo.read(_db, "t_device_info");
                if (!_infoTDeviceInfo.equals(_existingTDeviceInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_device_info(com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo).\n"
                            + " Expected:\n" + _infoTDeviceInfo + "\n"
                            + " Found:\n" + _existingTDeviceInfo);
                }
                // Two columns: `user` is the key at position 1, and `isLogin` is required but not
                // part of the key.
                final HashMap<String, TableInfo.Column> _columnsTUserLogin = new HashMap<>(2);
                _columnsTUserLogin.put("user", new TableInfo.Column("user", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserLogin.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTUserLogin = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTUserLogin = new HashSet<>(0);
                final TableInfo _infoTUserLogin = new TableInfo("t_user_login", _columnsTUserLogin, _foreignKeysTUserLogin, _indicesTUserLogin);
                final TableInfo _existingTUserLogin = TableInfo.read(_db, "t_user_login");
                if (!_infoTUserLogin.equals(_existingTUserLogin)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_user_login(com.huawei.audiodevicekit.datarouter.definition.user.DataUserLogin).\n"
                            + " Expected:\n" + _infoTUserLogin + "\n"
                            + " Found:\n" + _existingTUserLogin);
                }
                // Nine columns keyed by `uid`, with non-unique indices on `openId` and `unionId`
                // matching createAllTables.
                final HashMap<String, TableInfo.Column> _columnsTUserInfo = new HashMap<>(9);
                _columnsTUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("openId", new TableInfo.Column("openId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("unionId", new TableInfo.Column("unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("photoUriString", new TableInfo.Column("photoUriString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTUserInfo.put("expirationTimeSecs", new TableInfo.Column("expirationTimeSecs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTUserInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTUserInfo = new HashSet<>(2);
                _indicesTUserInfo.add(new TableInfo.Index("index_t_user_info_openId", false, Arrays.asList("openId")));
                _indicesTUserInfo.add(new TableInfo.Index("index_t_user_info_unionId", false, Arrays.asList("unionId")));
                final TableInfo _infoTUserInfo = new TableInfo("t_user_info", _columnsTUserInfo, _foreignKeysTUserInfo, _indicesTUserInfo);
                final TableInfo _existingTUserInfo = TableInfo.read(_db, "t_user_info");
                if (!_infoTUserInfo.equals(_existingTUserInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_user_info(com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo).\n"
                            + " Expected:\n" + _infoTUserInfo + "\n"
                            + " Found:\n" + _existingTUserInfo);
                }
                // Reached only when all three tables matched their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8d7da704b6c5e62bf9ed5fc28fd39e1d", "8d2ace5e2a62e31558e29e5030fdca4e");
        // The database name comes from the Room configuration; the open callback built above
        // drives create, migrate, validate and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The helper is made by the factory held in the configuration, so a different SQLite
        // implementation can be plugged in there.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
