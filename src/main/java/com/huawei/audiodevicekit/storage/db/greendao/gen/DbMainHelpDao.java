/*
 * Maps DbMainHelp objects to rows of the DB_MAIN_HELP SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, loads and refreshes entities. The ordinals in
 * Properties, the column order in createTable, the bind positions in both bindValues overloads and
 * the cursor offsets in both readEntity methods all follow one 32-column order. A column added or
 * moved in one place must therefore be added or moved the same way in all the others. An entity
 * with no id leaves _id unbound on insert so SQLite assigns it, and updateKeyAfterInsert copies
 * that row id back into the entity.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_MAIN_HELP".
*/
public class DbMainHelpDao extends AbstractDao<DbMainHelp, Long> {

    /**
     * createTable and dropTable write the table name out literally instead of using this constant,
     * so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "DB_MAIN_HELP";

    /**
     * Properties of entity DbMainHelp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property with the primary-key flag set (the true argument). Its column is _id,
         * not ID. Its ordinal 0 is the cursor offset that readKey and readEntity use, and ordinal
         * plus one gives bind position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceModel = new Property(2, String.class, "deviceModel", false, "DEVICE_MODEL");
        /**
         * The third argument is the Java field name and the last is the SQL column; QueryBuilder
         * conditions built from these constants refer to the column, here DEVICE_NAME.
         */
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceNameEn = new Property(4, String.class, "deviceNameEn", false, "DEVICE_NAME_EN");
        public final static Property DeviceNameSpreading = new Property(5, String.class, "deviceNameSpreading", false, "DEVICE_NAME_SPREADING");
        public final static Property DeviceNameSpreadingEn = new Property(6, String.class, "deviceNameSpreadingEn", false, "DEVICE_NAME_SPREADING_EN");
        public final static Property DeviceTypeId = new Property(7, String.class, "deviceTypeId", false, "DEVICE_TYPE_ID");
        public final static Property DeviceTypeName = new Property(8, String.class, "deviceTypeName", false, "DEVICE_TYPE_NAME");
        public final static Property DeviceTypeNameEn = new Property(9, String.class, "deviceTypeNameEn", false, "DEVICE_TYPE_NAME_EN");
        public final static Property ManufacturerFullName = new Property(10, String.class, "manufacturerFullName", false, "MANUFACTURER_FULL_NAME");
        public final static Property ManufacturerFullNameEn = new Property(11, String.class, "manufacturerFullNameEn", false, "MANUFACTURER_FULL_NAME_EN");
        public final static Property ManufacturerId = new Property(12, String.class, "manufacturerId", false, "MANUFACTURER_ID");
        public final static Property ManufacturerName = new Property(13, String.class, "manufacturerName", false, "MANUFACTURER_NAME");
        public final static Property ManufacturerNameEn = new Property(14, String.class, "manufacturerNameEn", false, "MANUFACTURER_NAME_EN");
        /**
         * DESC is an SQL keyword, yet it serves as a column name here; this only works because
         * createTable wraps every identifier in double quotes.
         */
        public final static Property Desc = new Property(15, String.class, "desc", false, "DESC");
        public final static Property DeviceIcon = new Property(16, String.class, "deviceIcon", false, "DEVICE_ICON");
        public final static Property DeviceIcon1 = new Property(17, String.class, "deviceIcon1", false, "DEVICE_ICON1");
        public final static Property DeviceSn = new Property(18, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property DeviceVersionCode = new Property(19, String.class, "deviceVersionCode", false, "DEVICE_VERSION_CODE");
        public final static Property HelpDesc = new Property(20, String.class, "helpDesc", false, "HELP_DESC");
        public final static Property Icon = new Property(21, String.class, "icon", false, "ICON");
        public final static Property IconNew = new Property(22, String.class, "iconNew", false, "ICON_NEW");
        public final static Property OfflineIcon = new Property(23, String.class, "offlineIcon", false, "OFFLINE_ICON");
        public final static Property OnlineIcon = new Property(24, String.class, "onlineIcon", false, "ONLINE_ICON");
        public final static Property Mac = new Property(25, String.class, "mac", false, "MAC");
        /**
         * RsSi and Status are the only primitive int properties. Their columns are NOT NULL, so
         * bindValues writes them without a null check and readEntity reads them without an isNull
         * test.
         */
        public final static Property RsSi = new Property(26, int.class, "rsSi", false, "RS_SI");
        public final static Property Status = new Property(27, int.class, "status", false, "STATUS");
        public final static Property UiType = new Property(28, String.class, "uiType", false, "UI_TYPE");
        public final static Property NetConfigType = new Property(29, String.class, "netConfigType", false, "NET_CONFIG_TYPE");
        public final static Property Category = new Property(30, String.class, "category", false, "CATEGORY");
        /**
         * Ordinal 31 is the last, so the table has 32 columns, bind positions run 1 to 32 and
         * cursor offsets run from offset to offset plus 31.
         */
        public final static Property SubProdIds = new Property(31, String.class, "subProdIds", false, "SUB_PROD_IDS");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session.
     */
    public DbMainHelpDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands both the config and the session to AbstractDao.
     */
    public DbMainHelpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation on a database that already has the table does
        // nothing and raises no error; with false, the CREATE fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite makes it the row id, and
        // AUTOINCREMENT stops ids of deleted rows from being handed out again. Every column other
        // than RS_SI and STATUS accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_MAIN_HELP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"DEVICE_MODEL\" TEXT," + // 2: deviceModel
                "\"DEVICE_NAME\" TEXT," + // 3: deviceName
                "\"DEVICE_NAME_EN\" TEXT," + // 4: deviceNameEn
                "\"DEVICE_NAME_SPREADING\" TEXT," + // 5: deviceNameSpreading
                "\"DEVICE_NAME_SPREADING_EN\" TEXT," + // 6: deviceNameSpreadingEn
                "\"DEVICE_TYPE_ID\" TEXT," + // 7: deviceTypeId
                "\"DEVICE_TYPE_NAME\" TEXT," + // 8: deviceTypeName
                "\"DEVICE_TYPE_NAME_EN\" TEXT," + // 9: deviceTypeNameEn
                "\"MANUFACTURER_FULL_NAME\" TEXT," + // 10: manufacturerFullName
                "\"MANUFACTURER_FULL_NAME_EN\" TEXT," + // 11: manufacturerFullNameEn
                "\"MANUFACTURER_ID\" TEXT," + // 12: manufacturerId
                "\"MANUFACTURER_NAME\" TEXT," + // 13: manufacturerName
                "\"MANUFACTURER_NAME_EN\" TEXT," + // 14: manufacturerNameEn
                "\"DESC\" TEXT," + // 15: desc
                "\"DEVICE_ICON\" TEXT," + // 16: deviceIcon
                "\"DEVICE_ICON1\" TEXT," + // 17: deviceIcon1
                "\"DEVICE_SN\" TEXT," + // 18: deviceSn
                "\"DEVICE_VERSION_CODE\" TEXT," + // 19: deviceVersionCode
                "\"HELP_DESC\" TEXT," + // 20: helpDesc
                "\"ICON\" TEXT," + // 21: icon
                "\"ICON_NEW\" TEXT," + // 22: iconNew
                "\"OFFLINE_ICON\" TEXT," + // 23: offlineIcon
                "\"ONLINE_ICON\" TEXT," + // 24: onlineIcon
                "\"MAC\" TEXT," + // 25: mac
                "\"RS_SI\" INTEGER NOT NULL ," + // 26: rsSi
                "\"STATUS\" INTEGER NOT NULL ," + // 27: status
                "\"UI_TYPE\" TEXT," + // 28: uiType
                "\"NET_CONFIG_TYPE\" TEXT," + // 29: netConfigType
                "\"CATEGORY\" TEXT," + // 30: category
                "\"SUB_PROD_IDS\" TEXT);"); // 31: subProdIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_MAIN_HELP\"";
        // All rows in the table are discarded with it; nothing is copied aside first.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbMainHelp entity) {
        // Null fields below are skipped rather than bound. Clearing first makes each skipped
        // position read as SQL NULL instead of keeping a value left over from an entity bound
        // earlier on the same statement.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, so an insert lets SQLite pick the next id. A set id
        // is written as given, and the inserted row takes exactly that id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind positions are the property ordinal plus one because SQL parameters count from 1, so
        // deviceId, ordinal 1, binds at 2.
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(3, deviceModel);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
 
        String deviceNameEn = entity.getDeviceNameEn();
        if (deviceNameEn != null) {
            stmt.bindString(5, deviceNameEn);
        }
 
        String deviceNameSpreading = entity.getDeviceNameSpreading();
        if (deviceNameSpreading != null) {
            stmt.bindString(6, deviceNameSpreading);
        }
 
        String deviceNameSpreadingEn = entity.getDeviceNameSpreadingEn();
        if (deviceNameSpreadingEn != null) {
            stmt.bindString(7, deviceNameSpreadingEn);
        }
 
        String deviceTypeId = entity.getDeviceTypeId();
        if (deviceTypeId != null) {
            stmt.bindString(8, deviceTypeId);
        }
 
        String deviceTypeName = entity.getDeviceTypeName();
        if (deviceTypeName != null) {
            stmt.bindString(9, deviceTypeName);
        }
 
        String deviceTypeNameEn = entity.getDeviceTypeNameEn();
        if (deviceTypeNameEn != null) {
            stmt.bindString(10, deviceTypeNameEn);
        }
 
        String manufacturerFullName = entity.getManufacturerFullName();
        if (manufacturerFullName != null) {
            stmt.bindString(11, manufacturerFullName);
        }
 
        String manufacturerFullNameEn = entity.getManufacturerFullNameEn();
        if (manufacturerFullNameEn != null) {
            stmt.bindString(12, manufacturerFullNameEn);
        }
 
        String manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindString(13, manufacturerId);
        }
 
        String manufacturerName = entity.getManufacturerName();
        if (manufacturerName != null) {
            stmt.bindString(14, manufacturerName);
        }
 
        String manufacturerNameEn = entity.getManufacturerNameEn();
        if (manufacturerNameEn != null) {
            stmt.bindString(15, manufacturerNameEn);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(16, desc);
        }
 
        String deviceIcon = entity.getDeviceIcon();
        if (deviceIcon != null) {
            stmt.bindString(17, deviceIcon);
        }
 
        String deviceIcon1 = entity.getDeviceIcon1();
        if (deviceIcon1 != null) {
            stmt.bindString(18, deviceIcon1);
        }
 
        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(19, deviceSn);
        }
 
        String deviceVersionCode = entity.getDeviceVersionCode();
        if (deviceVersionCode != null) {
            stmt.bindString(20, deviceVersionCode);
        }
 
        String helpDesc = entity.getHelpDesc();
        if (helpDesc != null) {
            stmt.bindString(21, helpDesc);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }
 
        String iconNew = entity.getIconNew();
        if (iconNew != null) {
            stmt.bindString(23, iconNew);
        }
 
        String offlineIcon = entity.getOfflineIcon();
        if (offlineIcon != null) {
            stmt.bindString(24, offlineIcon);
        }
 
        String onlineIcon = entity.getOnlineIcon();
        if (onlineIcon != null) {
            stmt.bindString(25, onlineIcon);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(26, mac);
        }
        // Written with no null check: Properties types both as int, matching the NOT NULL INTEGER
        // columns, so ordinals 26 and 27 always bind at 27 and 28.
        stmt.bindLong(27, entity.getRsSi());
        stmt.bindLong(28, entity.getStatus());
 
        String uiType = entity.getUiType();
        if (uiType != null) {
            stmt.bindString(29, uiType);
        }
 
        String netConfigType = entity.getNetConfigType();
        if (netConfigType != null) {
            stmt.bindString(30, netConfigType);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(31, category);
        }
 
        // Last position, 32. A new column would follow at 33 here, in the SQLiteStatement overload
        // and in createTable.
        String subProdIds = entity.getSubProdIds();
        if (subProdIds != null) {
            stmt.bindString(32, subProdIds);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbMainHelp entity) {
        // Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement.
        // greenDAO can call either one, so any change must be copied to the other position for
        // position.
        stmt.clearBindings();
 
        // As in the other overload, a null id stays unbound and becomes NULL after clearBindings,
        // which lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(3, deviceModel);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
 
        String deviceNameEn = entity.getDeviceNameEn();
        if (deviceNameEn != null) {
            stmt.bindString(5, deviceNameEn);
        }
 
        String deviceNameSpreading = entity.getDeviceNameSpreading();
        if (deviceNameSpreading != null) {
            stmt.bindString(6, deviceNameSpreading);
        }
 
        String deviceNameSpreadingEn = entity.getDeviceNameSpreadingEn();
        if (deviceNameSpreadingEn != null) {
            stmt.bindString(7, deviceNameSpreadingEn);
        }
 
        String deviceTypeId = entity.getDeviceTypeId();
        if (deviceTypeId != null) {
            stmt.bindString(8, deviceTypeId);
        }
 
        String deviceTypeName = entity.getDeviceTypeName();
        if (deviceTypeName != null) {
            stmt.bindString(9, deviceTypeName);
        }
 
        String deviceTypeNameEn = entity.getDeviceTypeNameEn();
        if (deviceTypeNameEn != null) {
            stmt.bindString(10, deviceTypeNameEn);
        }
 
        String manufacturerFullName = entity.getManufacturerFullName();
        if (manufacturerFullName != null) {
            stmt.bindString(11, manufacturerFullName);
        }
 
        String manufacturerFullNameEn = entity.getManufacturerFullNameEn();
        if (manufacturerFullNameEn != null) {
            stmt.bindString(12, manufacturerFullNameEn);
        }
 
        String manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindString(13, manufacturerId);
        }
 
        String manufacturerName = entity.getManufacturerName();
        if (manufacturerName != null) {
            stmt.bindString(14, manufacturerName);
        }
 
        String manufacturerNameEn = entity.getManufacturerNameEn();
        if (manufacturerNameEn != null) {
            stmt.bindString(15, manufacturerNameEn);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(16, desc);
        }
 
        String deviceIcon = entity.getDeviceIcon();
        if (deviceIcon != null) {
            stmt.bindString(17, deviceIcon);
        }
 
        String deviceIcon1 = entity.getDeviceIcon1();
        if (deviceIcon1 != null) {
            stmt.bindString(18, deviceIcon1);
        }
 
        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(19, deviceSn);
        }
 
        String deviceVersionCode = entity.getDeviceVersionCode();
        if (deviceVersionCode != null) {
            stmt.bindString(20, deviceVersionCode);
        }
 
        String helpDesc = entity.getHelpDesc();
        if (helpDesc != null) {
            stmt.bindString(21, helpDesc);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }
 
        String iconNew = entity.getIconNew();
        if (iconNew != null) {
            stmt.bindString(23, iconNew);
        }
 
        String offlineIcon = entity.getOfflineIcon();
        if (offlineIcon != null) {
            stmt.bindString(24, offlineIcon);
        }
 
        String onlineIcon = entity.getOnlineIcon();
        if (onlineIcon != null) {
            stmt.bindString(25, onlineIcon);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(26, mac);
        }
        // Primitive int columns, always bound, mirroring the NOT NULL columns in createTable.
        stmt.bindLong(27, entity.getRsSi());
        stmt.bindLong(28, entity.getStatus());
 
        String uiType = entity.getUiType();
        if (uiType != null) {
            stmt.bindString(29, uiType);
        }
 
        String netConfigType = entity.getNetConfigType();
        if (netConfigType != null) {
            stmt.bindString(30, netConfigType);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(31, category);
        }
 
        // Binds at 32 while readEntity reads this column at offset plus 31; the gap of one comes
        // from 1-based bind positions against 0-based cursor columns.
        String subProdIds = entity.getSubProdIds();
        if (subProdIds != null) {
            stmt.bindString(32, subProdIds);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first entity column at the offset. Testing isNull first keeps a NULL
        // key, returned as null, apart from a real id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DbMainHelp entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            // Null for an entity that has not been inserted and was given no id.
            return entity.getId();
        } else {
            return null;
        }
        
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DbMainHelp entity) {
        // True once the entity carries an id, either set by the caller or written back by
        // updateKeyAfterInsert. A newly built entity with a null id reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking these entities as changeable in place through their setters, which
        // the three-argument readEntity relies on.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public DbMainHelp readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus the property ordinal, so the entity can begin partway
        // into a wider cursor: with offset 5, id comes from column 5 and deviceId from column 6.
        // The arguments must follow the order of the DbMainHelp constructor's parameters.
        DbMainHelp entity = new DbMainHelp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceModel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceNameEn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceNameSpreading
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceNameSpreadingEn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceTypeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceTypeName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceTypeNameEn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // manufacturerFullName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // manufacturerFullNameEn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // manufacturerId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // manufacturerName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // manufacturerNameEn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // desc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceIcon
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // deviceIcon1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // deviceSn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // deviceVersionCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // helpDesc
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // icon
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // iconNew
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // offlineIcon
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // onlineIcon
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // mac
            cursor.getInt(offset + 26), // rsSi
            cursor.getInt(offset + 27), // status
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // uiType
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // netConfigType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // category
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // subProdIds
        );
        // Each call builds a new instance; the overload below refills one that already exists.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbMainHelp entity, int offset) {
        // Uses the same offsets as the constructing readEntity, so a refilled object matches one
        // built from the same row. Every field is overwritten, and a NULL column sets the field to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceNameEn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceNameSpreading(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceNameSpreadingEn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceTypeId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceTypeName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceTypeNameEn(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setManufacturerFullName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setManufacturerFullNameEn(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setManufacturerId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setManufacturerName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setManufacturerNameEn(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceIcon(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeviceIcon1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDeviceSn(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeviceVersionCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHelpDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIcon(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIconNew(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOfflineIcon(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOnlineIcon(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMac(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // No isNull check, since RS_SI and STATUS are NOT NULL in createTable.
        entity.setRsSi(cursor.getInt(offset + 26));
        entity.setStatus(cursor.getInt(offset + 27));
        entity.setUiType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setNetConfigType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCategory(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Last column, offset plus 31. With offset 0 that is column 31 of a 32-column row.
        entity.setSubProdIds(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbMainHelp entity, long rowId) {
        // rowId is the value SQLite gave _id, which is the row id because it is INTEGER PRIMARY
        // KEY. For example, an insert with a null id that returns row 42 leaves entity.getId() at
        // 42, so later updates and deletes can find the row.
        entity.setId(rowId);
        // The same row id is returned as the entity's key, boxed to Long.
        return rowId;
    }
    
}
