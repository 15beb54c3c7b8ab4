/*
 * Maps DeviceMessage objects to and from rows of the DEVICE_MESSAGE SQLite table, with greenDAO's
 * AbstractDao calling the methods here. Writes go through bindValues, which copies each entity
 * field into a prepared insert or update statement by position. Reads go through readEntity, which
 * rebuilds or refreshes an entity from cursor columns at the same positions. After an insert,
 * updateKeyAfterInsert stores the new row id back into the entity. Four things must line up: the
 * Properties ordinals, the column order in createTable, the bind indices and the cursor offsets,
 * where ordinal n is bind index n+1 and cursor column offset+n.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_MESSAGE".
*/
public class DeviceMessageDao extends AbstractDao<DeviceMessage, Long> {

    /**
     * createTable and dropTable write the table name out literally in their SQL, so changing this
     * constant alone would not rename the table they create or drop.
     */
    public static final String TABLENAME = "DEVICE_MESSAGE";

    /**
     * Properties of entity DeviceMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and its
         * column name; only Id is flagged as the key, and its column is _id, which matches the _id
         * column declared in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals run from 0 to 43 without gaps, and each is both the cursor offset used by
         * readEntity and one less than the bind index used by bindValues; for example DeviceName,
         * ordinal 1, is bound at index 2 and read at offset + 1.
         */
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property ModifyName = new Property(2, String.class, "modifyName", false, "MODIFY_NAME");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property Sn = new Property(4, String.class, "sn", false, "SN");
        public final static Property ProductId = new Property(5, String.class, "productId", false, "PRODUCT_ID");
        public final static Property ModelId = new Property(6, String.class, "modelId", false, "MODEL_ID");
        public final static Property DevId = new Property(7, String.class, "devId", false, "DEV_ID");
        /**
         * UpdateTime, CreateTime and MusicInfoInsertTime use primitive long, so their columns are
         * NOT NULL and they are always bound, unlike the nullable String columns on either side.
         */
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public final static Property MusicInfoInsertTime = new Property(10, long.class, "musicInfoInsertTime", false, "MUSIC_INFO_INSERT_TIME");
        /**
         * Ordinals 11 to 14 are nullable text columns placed after the time columns, so String and
         * primitive groups interleave, and the bind and read code follows this same interleaving.
         */
        public final static Property ImgPath = new Property(11, String.class, "imgPath", false, "IMG_PATH");
        public final static Property LocalImgPath = new Property(12, String.class, "localImgPath", false, "LOCAL_IMG_PATH");
        public final static Property SubModelId = new Property(13, String.class, "subModelId", false, "SUB_MODEL_ID");
        public final static Property DeviceSoftVersion = new Property(14, String.class, "deviceSoftVersion", false, "DEVICE_SOFT_VERSION");
        /**
         * The booleans at ordinals 15 to 17, and HaveClickedMusicFmTips at 22, are stored as
         * INTEGER 1 or 0.
         */
        public final static Property DoubleBattery = new Property(15, boolean.class, "doubleBattery", false, "DOUBLE_BATTERY");
        public final static Property IsSupportNoise = new Property(16, boolean.class, "isSupportNoise", false, "IS_SUPPORT_NOISE");
        public final static Property IsSupportSimpleNoise = new Property(17, boolean.class, "isSupportSimpleNoise", false, "IS_SUPPORT_SIMPLE_NOISE");
        public final static Property Subscript = new Property(18, String.class, "subscript", false, "SUBSCRIPT");
        public final static Property DeviceModel = new Property(19, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property BtVersion = new Property(20, String.class, "btVersion", false, "BT_VERSION");
        public final static Property DeviceVersion = new Property(21, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property HaveClickedMusicFmTips = new Property(22, boolean.class, "haveClickedMusicFmTips", false, "HAVE_CLICKED_MUSIC_FM_TIPS");
        /**
         * Ordinals 23 to 43 are all primitive int, each stored in a NOT NULL INTEGER column; a new
         * property would take ordinal 44 and need matching entries in createTable, both bindValues
         * methods and both readEntity methods, and CREATE TABLE IF NOT EXISTS does not add it to a
         * table that already exists.
         */
        public final static Property IsSupportFm = new Property(23, int.class, "isSupportFm", false, "IS_SUPPORT_FM");
        public final static Property IsSupportWear = new Property(24, int.class, "isSupportWear", false, "IS_SUPPORT_WEAR");
        public final static Property IsSupportHdRecord = new Property(25, int.class, "isSupportHdRecord", false, "IS_SUPPORT_HD_RECORD");
        public final static Property IsShowAudioCenter = new Property(26, int.class, "isShowAudioCenter", false, "IS_SHOW_AUDIO_CENTER");
        public final static Property IsShowSmartCallVolume = new Property(27, int.class, "isShowSmartCallVolume", false, "IS_SHOW_SMART_CALL_VOLUME");
        public final static Property IsShowBigVolume = new Property(28, int.class, "isShowBigVolume", false, "IS_SHOW_BIG_VOLUME");
        public final static Property IsShowBigVolumeNew = new Property(29, int.class, "isShowBigVolumeNew", false, "IS_SHOW_BIG_VOLUME_NEW");
        public final static Property IsShowHealthAlerts = new Property(30, int.class, "isShowHealthAlerts", false, "IS_SHOW_HEALTH_ALERTS");
        public final static Property IsShowLowLatency = new Property(31, int.class, "isShowLowLatency", false, "IS_SHOW_LOW_LATENCY");
        public final static Property IsShowLargeEarMode = new Property(32, int.class, "isShowLargeEarMode", false, "IS_SHOW_LARGE_EAR_MODE");
        public final static Property IsShowEqAdjust = new Property(33, int.class, "isShowEqAdjust", false, "IS_SHOW_EQ_ADJUST");
        public final static Property IsShowMorningGreeting = new Property(34, int.class, "isShowMorningGreeting", false, "IS_SHOW_MORNING_GREETING");
        public final static Property IsShowShortAudio = new Property(35, int.class, "isShowShortAudio", false, "IS_SHOW_SHORT_AUDIO");
        public final static Property IsShowPinchChat = new Property(36, int.class, "isShowPinchChat", false, "IS_SHOW_PINCH_CHAT");
        public final static Property IsShowSuperRemind = new Property(37, int.class, "isShowSuperRemind", false, "IS_SHOW_SUPER_REMIND");
        public final static Property IsShowSmartGreeting = new Property(38, int.class, "isShowSmartGreeting", false, "IS_SHOW_SMART_GREETING");
        public final static Property IsShowQuickRemind = new Property(39, int.class, "isShowQuickRemind", false, "IS_SHOW_QUICK_REMIND");
        public final static Property IsShowSmartQuality = new Property(40, int.class, "isShowSmartQuality", false, "IS_SHOW_SMART_QUALITY");
        /**
         * The column name IS_SHOW_HDCALL does not split HD and Call the way the field name
         * isShowHDCall does, so queries should use this Property rather than a hand-built column
         * string.
         */
        public final static Property IsShowHDCall = new Property(41, int.class, "isShowHDCall", false, "IS_SHOW_HDCALL");
        public final static Property IsShowHearing = new Property(42, int.class, "isShowHearing", false, "IS_SHOW_HEARING");
        public final static Property IsShowVoiceWakeup = new Property(43, int.class, "isShowVoiceWakeup", false, "IS_SHOW_VOICE_WAKEUP");
    }

    /**
     * The session handed to every entity in attachEntity; only the two-argument constructor sets
     * it, and it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null, so entities attached through this DAO receive a
     * null session.
     */
    public DeviceMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the superclass and also keeps its own reference, because attachEntity
     * sets the session on each entity itself.
     */
    public DeviceMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag picks the prefix: with ifNotExists true the statement begins CREATE TABLE IF
        // NOT EXISTS "DEVICE_MESSAGE", so a call on a database that already has the table does
        // nothing, even if that table lacks some of the columns below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because readEntity reads by
        // position; _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound
        // gets a new row id from SQLite, and every primitive field is NOT NULL while String fields
        // allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"MODIFY_NAME\" TEXT," + // 2: modifyName
                "\"DEVICE_MAC\" TEXT," + // 3: deviceMac
                "\"SN\" TEXT," + // 4: sn
                "\"PRODUCT_ID\" TEXT," + // 5: productId
                "\"MODEL_ID\" TEXT," + // 6: modelId
                "\"DEV_ID\" TEXT," + // 7: devId
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"MUSIC_INFO_INSERT_TIME\" INTEGER NOT NULL ," + // 10: musicInfoInsertTime
                "\"IMG_PATH\" TEXT," + // 11: imgPath
                "\"LOCAL_IMG_PATH\" TEXT," + // 12: localImgPath
                "\"SUB_MODEL_ID\" TEXT," + // 13: subModelId
                "\"DEVICE_SOFT_VERSION\" TEXT," + // 14: deviceSoftVersion
                "\"DOUBLE_BATTERY\" INTEGER NOT NULL ," + // 15: doubleBattery
                "\"IS_SUPPORT_NOISE\" INTEGER NOT NULL ," + // 16: isSupportNoise
                "\"IS_SUPPORT_SIMPLE_NOISE\" INTEGER NOT NULL ," + // 17: isSupportSimpleNoise
                "\"SUBSCRIPT\" TEXT," + // 18: subscript
                "\"DEVICE_MODEL\" TEXT," + // 19: deviceModel
                "\"BT_VERSION\" TEXT," + // 20: btVersion
                "\"DEVICE_VERSION\" TEXT," + // 21: deviceVersion
                "\"HAVE_CLICKED_MUSIC_FM_TIPS\" INTEGER NOT NULL ," + // 22: haveClickedMusicFmTips
                "\"IS_SUPPORT_FM\" INTEGER NOT NULL ," + // 23: isSupportFm
                "\"IS_SUPPORT_WEAR\" INTEGER NOT NULL ," + // 24: isSupportWear
                "\"IS_SUPPORT_HD_RECORD\" INTEGER NOT NULL ," + // 25: isSupportHdRecord
                "\"IS_SHOW_AUDIO_CENTER\" INTEGER NOT NULL ," + // 26: isShowAudioCenter
                "\"IS_SHOW_SMART_CALL_VOLUME\" INTEGER NOT NULL ," + // 27: isShowSmartCallVolume
                "\"IS_SHOW_BIG_VOLUME\" INTEGER NOT NULL ," + // 28: isShowBigVolume
                "\"IS_SHOW_BIG_VOLUME_NEW\" INTEGER NOT NULL ," + // 29: isShowBigVolumeNew
                "\"IS_SHOW_HEALTH_ALERTS\" INTEGER NOT NULL ," + // 30: isShowHealthAlerts
                "\"IS_SHOW_LOW_LATENCY\" INTEGER NOT NULL ," + // 31: isShowLowLatency
                "\"IS_SHOW_LARGE_EAR_MODE\" INTEGER NOT NULL ," + // 32: isShowLargeEarMode
                "\"IS_SHOW_EQ_ADJUST\" INTEGER NOT NULL ," + // 33: isShowEqAdjust
                "\"IS_SHOW_MORNING_GREETING\" INTEGER NOT NULL ," + // 34: isShowMorningGreeting
                "\"IS_SHOW_SHORT_AUDIO\" INTEGER NOT NULL ," + // 35: isShowShortAudio
                "\"IS_SHOW_PINCH_CHAT\" INTEGER NOT NULL ," + // 36: isShowPinchChat
                "\"IS_SHOW_SUPER_REMIND\" INTEGER NOT NULL ," + // 37: isShowSuperRemind
                "\"IS_SHOW_SMART_GREETING\" INTEGER NOT NULL ," + // 38: isShowSmartGreeting
                "\"IS_SHOW_QUICK_REMIND\" INTEGER NOT NULL ," + // 39: isShowQuickRemind
                "\"IS_SHOW_SMART_QUALITY\" INTEGER NOT NULL ," + // 40: isShowSmartQuality
                "\"IS_SHOW_HDCALL\" INTEGER NOT NULL ," + // 41: isShowHDCall
                "\"IS_SHOW_HEARING\" INTEGER NOT NULL ," + // 42: isShowHearing
                "\"IS_SHOW_VOICE_WAKEUP\" INTEGER NOT NULL );"); // 43: isShowVoiceWakeup
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "DEVICE_MESSAGE", which fails when the
        // table is absent; with true it becomes DROP TABLE IF EXISTS "DEVICE_MESSAGE" and succeeds
        // either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, binding each of the 44 columns
     * at index ordinal + 1. This variant takes greenDAO's DatabaseStatement and the one below
     * takes Android's SQLiteStatement, so both must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceMessage entity) {
        // Statements are reused across entities and null fields below are skipped rather than
        // bound; without clearing, a skipped column would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound and therefore NULL, which lets the AUTOINCREMENT key
        // assign a fresh row id; an id that is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field follows the same pattern: it is bound only when non-null, and
        // otherwise clearBindings leaves it NULL.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
 
        String modifyName = entity.getModifyName();
        if (modifyName != null) {
            stmt.bindString(3, modifyName);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(5, sn);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(6, productId);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(7, modelId);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(8, devId);
        }
        // The three long time fields are bound unconditionally at indices 9 to 11, one past their
        // ordinals 8 to 10.
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getMusicInfoInsertTime());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(12, imgPath);
        }
 
        String localImgPath = entity.getLocalImgPath();
        if (localImgPath != null) {
            stmt.bindString(13, localImgPath);
        }
 
        String subModelId = entity.getSubModelId();
        if (subModelId != null) {
            stmt.bindString(14, subModelId);
        }
 
        String deviceSoftVersion = entity.getDeviceSoftVersion();
        if (deviceSoftVersion != null) {
            stmt.bindString(15, deviceSoftVersion);
        }
        // Booleans become 1L or 0L; for example, doubleBattery true is stored as 1 at index 16.
        stmt.bindLong(16, entity.getDoubleBattery() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsSupportNoise() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsSupportSimpleNoise() ? 1L: 0L);
 
        String subscript = entity.getSubscript();
        if (subscript != null) {
            stmt.bindString(19, subscript);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(20, deviceModel);
        }
 
        String btVersion = entity.getBtVersion();
        if (btVersion != null) {
            stmt.bindString(21, btVersion);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(22, deviceVersion);
        }
        // haveClickedMusicFmTips sits between the String group and the int group and is bound as
        // 1L or 0L at index 23.
        stmt.bindLong(23, entity.getHaveClickedMusicFmTips() ? 1L: 0L);
        // The int getters are widened to long for bindLong, and indices 24 to 44 cover ordinals 23
        // to 43 in order.
        stmt.bindLong(24, entity.getIsSupportFm());
        stmt.bindLong(25, entity.getIsSupportWear());
        stmt.bindLong(26, entity.getIsSupportHdRecord());
        stmt.bindLong(27, entity.getIsShowAudioCenter());
        stmt.bindLong(28, entity.getIsShowSmartCallVolume());
        stmt.bindLong(29, entity.getIsShowBigVolume());
        stmt.bindLong(30, entity.getIsShowBigVolumeNew());
        stmt.bindLong(31, entity.getIsShowHealthAlerts());
        stmt.bindLong(32, entity.getIsShowLowLatency());
        stmt.bindLong(33, entity.getIsShowLargeEarMode());
        stmt.bindLong(34, entity.getIsShowEqAdjust());
        stmt.bindLong(35, entity.getIsShowMorningGreeting());
        stmt.bindLong(36, entity.getIsShowShortAudio());
        stmt.bindLong(37, entity.getIsShowPinchChat());
        stmt.bindLong(38, entity.getIsShowSuperRemind());
        stmt.bindLong(39, entity.getIsShowSmartGreeting());
        stmt.bindLong(40, entity.getIsShowQuickRemind());
        stmt.bindLong(41, entity.getIsShowSmartQuality());
        stmt.bindLong(42, entity.getIsShowHDCall());
        stmt.bindLong(43, entity.getIsShowHearing());
        // Index 44 is the last placeholder, matching the 44 columns that createTable declares.
        stmt.bindLong(44, entity.getIsShowVoiceWakeup());
    }

    /**
     * Binds the same values as the DatabaseStatement variant above, against Android's
     * SQLiteStatement; a change to one must be made to the other, or rows written through the two
     * paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceMessage entity) {
        // Cleared for the same reason as in the variant above, since null String fields are again
        // left unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
 
        String modifyName = entity.getModifyName();
        if (modifyName != null) {
            stmt.bindString(3, modifyName);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(5, sn);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(6, productId);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(7, modelId);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(8, devId);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getMusicInfoInsertTime());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(12, imgPath);
        }
 
        String localImgPath = entity.getLocalImgPath();
        if (localImgPath != null) {
            stmt.bindString(13, localImgPath);
        }
 
        String subModelId = entity.getSubModelId();
        if (subModelId != null) {
            stmt.bindString(14, subModelId);
        }
 
        String deviceSoftVersion = entity.getDeviceSoftVersion();
        if (deviceSoftVersion != null) {
            stmt.bindString(15, deviceSoftVersion);
        }
        stmt.bindLong(16, entity.getDoubleBattery() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsSupportNoise() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsSupportSimpleNoise() ? 1L: 0L);
 
        String subscript = entity.getSubscript();
        if (subscript != null) {
            stmt.bindString(19, subscript);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(20, deviceModel);
        }
 
        String btVersion = entity.getBtVersion();
        if (btVersion != null) {
            stmt.bindString(21, btVersion);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(22, deviceVersion);
        }
        stmt.bindLong(23, entity.getHaveClickedMusicFmTips() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsSupportFm());
        stmt.bindLong(25, entity.getIsSupportWear());
        stmt.bindLong(26, entity.getIsSupportHdRecord());
        stmt.bindLong(27, entity.getIsShowAudioCenter());
        stmt.bindLong(28, entity.getIsShowSmartCallVolume());
        stmt.bindLong(29, entity.getIsShowBigVolume());
        stmt.bindLong(30, entity.getIsShowBigVolumeNew());
        stmt.bindLong(31, entity.getIsShowHealthAlerts());
        stmt.bindLong(32, entity.getIsShowLowLatency());
        stmt.bindLong(33, entity.getIsShowLargeEarMode());
        stmt.bindLong(34, entity.getIsShowEqAdjust());
        stmt.bindLong(35, entity.getIsShowMorningGreeting());
        stmt.bindLong(36, entity.getIsShowShortAudio());
        stmt.bindLong(37, entity.getIsShowPinchChat());
        stmt.bindLong(38, entity.getIsShowSuperRemind());
        stmt.bindLong(39, entity.getIsShowSmartGreeting());
        stmt.bindLong(40, entity.getIsShowQuickRemind());
        stmt.bindLong(41, entity.getIsShowSmartQuality());
        stmt.bindLong(42, entity.getIsShowHDCall());
        stmt.bindLong(43, entity.getIsShowHearing());
        stmt.bindLong(44, entity.getIsShowVoiceWakeup());
    }

    /**
     * Runs when greenDAO attaches an entity to this DAO; after the superclass handles it, the
     * entity is given this DAO's session, which is null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(DeviceMessage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key at column offset + 0 and returns null for a NULL _id rather than
     * a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DeviceMessage entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceMessage entity) {
        // Dereferences entity directly, so callers must pass a non-null entity; an entity counts
        // as keyed once its id is set, which updateKeyAfterInsert does after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type can be refreshed in place,
        // which the setter-based readEntity below carries out.
        return true;
    }
    
    /**
     * Builds a new entity from one cursor row whose DEVICE_MESSAGE columns start at offset,
     * passing the 44 values to the constructor in ordinal order; the offset lets the same code
     * read these columns when they do not begin at cursor column 0.
     */
    @Override
    public DeviceMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull and mapped to null; boolean columns use
        // getShort(...) != 0, so any non-zero stored value, such as 2, reads back as true; long
        // and int columns skip the null check because createTable declares them NOT NULL.
        DeviceMessage entity = new DeviceMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // modelId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devId
            cursor.getLong(offset + 8), // updateTime
            cursor.getLong(offset + 9), // createTime
            cursor.getLong(offset + 10), // musicInfoInsertTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imgPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localImgPath
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subModelId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deviceSoftVersion
            cursor.getShort(offset + 15) != 0, // doubleBattery
            cursor.getShort(offset + 16) != 0, // isSupportNoise
            cursor.getShort(offset + 17) != 0, // isSupportSimpleNoise
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subscript
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // deviceModel
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // btVersion
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // deviceVersion
            cursor.getShort(offset + 22) != 0, // haveClickedMusicFmTips
            cursor.getInt(offset + 23), // isSupportFm
            cursor.getInt(offset + 24), // isSupportWear
            cursor.getInt(offset + 25), // isSupportHdRecord
            cursor.getInt(offset + 26), // isShowAudioCenter
            cursor.getInt(offset + 27), // isShowSmartCallVolume
            cursor.getInt(offset + 28), // isShowBigVolume
            cursor.getInt(offset + 29), // isShowBigVolumeNew
            cursor.getInt(offset + 30), // isShowHealthAlerts
            cursor.getInt(offset + 31), // isShowLowLatency
            cursor.getInt(offset + 32), // isShowLargeEarMode
            cursor.getInt(offset + 33), // isShowEqAdjust
            cursor.getInt(offset + 34), // isShowMorningGreeting
            cursor.getInt(offset + 35), // isShowShortAudio
            cursor.getInt(offset + 36), // isShowPinchChat
            cursor.getInt(offset + 37), // isShowSuperRemind
            cursor.getInt(offset + 38), // isShowSmartGreeting
            cursor.getInt(offset + 39), // isShowQuickRemind
            cursor.getInt(offset + 40), // isShowSmartQuality
            cursor.getInt(offset + 41), // isShowHDCall
            cursor.getInt(offset + 42), // isShowHearing
            cursor.getInt(offset + 43) // isShowVoiceWakeup
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, with the same offsets
     * and conversions as the constructor-based readEntity above; the instance is kept, so
     * references held elsewhere see the new values.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceMessage entity, int offset) {
        // The id is reset as well, so a NULL _id leaves the entity without a key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModifyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModelId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Time columns are read with getLong and no null check, relying on their NOT NULL
        // declaration.
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setMusicInfoInsertTime(cursor.getLong(offset + 10));
        entity.setImgPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalImgPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubModelId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceSoftVersion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Booleans are restored with the same non-zero test used when building a new entity.
        entity.setDoubleBattery(cursor.getShort(offset + 15) != 0);
        entity.setIsSupportNoise(cursor.getShort(offset + 16) != 0);
        entity.setIsSupportSimpleNoise(cursor.getShort(offset + 17) != 0);
        entity.setSubscript(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeviceModel(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBtVersion(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDeviceVersion(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHaveClickedMusicFmTips(cursor.getShort(offset + 22) != 0);
        // Int columns at offsets 23 to 43 are copied directly, in ordinal order.
        entity.setIsSupportFm(cursor.getInt(offset + 23));
        entity.setIsSupportWear(cursor.getInt(offset + 24));
        entity.setIsSupportHdRecord(cursor.getInt(offset + 25));
        entity.setIsShowAudioCenter(cursor.getInt(offset + 26));
        entity.setIsShowSmartCallVolume(cursor.getInt(offset + 27));
        entity.setIsShowBigVolume(cursor.getInt(offset + 28));
        entity.setIsShowBigVolumeNew(cursor.getInt(offset + 29));
        entity.setIsShowHealthAlerts(cursor.getInt(offset + 30));
        entity.setIsShowLowLatency(cursor.getInt(offset + 31));
        entity.setIsShowLargeEarMode(cursor.getInt(offset + 32));
        entity.setIsShowEqAdjust(cursor.getInt(offset + 33));
        entity.setIsShowMorningGreeting(cursor.getInt(offset + 34));
        entity.setIsShowShortAudio(cursor.getInt(offset + 35));
        entity.setIsShowPinchChat(cursor.getInt(offset + 36));
        entity.setIsShowSuperRemind(cursor.getInt(offset + 37));
        entity.setIsShowSmartGreeting(cursor.getInt(offset + 38));
        entity.setIsShowQuickRemind(cursor.getInt(offset + 39));
        entity.setIsShowSmartQuality(cursor.getInt(offset + 40));
        entity.setIsShowHDCall(cursor.getInt(offset + 41));
        entity.setIsShowHearing(cursor.getInt(offset + 42));
        entity.setIsShowVoiceWakeup(cursor.getInt(offset + 43));
     }
    
    /**
     * Runs after an insert with the row id SQLite assigned; storing it gives the entity an id that
     * matches its row, so later getKey and hasKey calls see it, and the returned value is the key
     * for that entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceMessage entity, long rowId) {
        // rowId is boxed into the Long id: an entity inserted with id 7 gets rowId 7 and keeps 7,
        // while one inserted with a null id now holds the new row id.
        entity.setId(rowId);
        return rowId;
    }
    
}
