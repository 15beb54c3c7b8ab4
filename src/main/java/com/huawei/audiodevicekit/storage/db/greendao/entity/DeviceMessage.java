/*
 * Holds one audio device's record as a greenDAO entity: its identity and version strings,
 * timestamps, image paths, many int feature flags, plus live state such as connection, battery,
 * noise and wear that the all-columns constructor never receives. An instance is built in one of
 * four ways: empty, from a live DeviceInfo, as a partial copy of another DeviceMessage, or from
 * every column value at once. Database actions (delete, refresh, update) and the lazy
 * originalInfos list work only after __setDaoSession has attached a DaoSession. Before that they
 * throw DaoException, and passing null to __setDaoSession detaches the entity again.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoSession;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthOriginalInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DeviceMessageDao;
import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class DeviceMessage extends BaseAudioBean {
    /**
     * Boxed so it can be null until a key is assigned; getOriginalInfos uses it as the owner key
     * for the related rows, and the copy constructor copies it, so a copy points at the same key.
     */
    private Long id;

    private String deviceName;

    /**
     * Kept apart from deviceName and not filtered: unlike setDeviceName, setModifyName stores null
     * or empty values as given.
     */
    private String modifyName;

    /**
     * toString never prints this raw; it passes it through BluetoothUtils.convertMac first.
     */
    private String deviceMac;

    private String sn;

    private String productId;

    private String modelId;

    private String devId;

    private long updateTime;

    /**
     * The DeviceInfo constructor leaves this at 0; only the copy constructor, the all-columns
     * constructor and setCreateTime give it a value.
     */
    private long createTime;

    private long musicInfoInsertTime;

    private String imgPath;

    private String localImgPath;

    private String subModelId;

    private String deviceSoftVersion;

    /**
     * Starts at 0 and is not a parameter of the all-columns constructor, so an instance built from
     * column values reports 0 until setConnState is called.
     */
    private int connState = 0;

    private boolean doubleBattery;

    /**
     * Filled only by setBattery; no constructor sets it and the copy constructor does not carry it
     * over, so a copy starts with null.
     */
    private BatteryPercent battery;

    private boolean isSupportNoise;

    private boolean isSupportOldProtocol;

    /**
     * Defaults to -1 rather than 0, and no constructor sets it, so every fresh instance and every
     * copy reports -1 until setNoiseState runs.
     */
    private int noiseState = -1;

    private int wearState;

    private int a2dpState;

    private String subscript;

    private String deviceModel;

    private String btVersion;

    private String deviceVersion;

    private boolean isSupportSimpleNoise;
    /**
     * 是否点击过展开音乐FM内容入口
     */
    private boolean haveClickedMusicFmTips;

    /**
     * These int flags are only stored and returned; nothing in this class reads their values, so
     * what each number means is settled by the callers.
     */
    private int isSupportFm;
    private int isSupportWear;
    private int isSupportHdRecord;
    private int isShowAudioCenter; // 是否展示音频中心

    private int isShowSmartCallVolume; // 是否展示智能通话音量调节

    private int isShowBigVolume;

    private int isShowBigVolumeNew;

    private int isShowHealthAlerts; // 是否展示健康提醒

    private int isShowLowLatency;

    private int isShowLargeEarMode; // 是否展示大耳模式

    private int isShowEqAdjust; // 是否展示音质调节

    private int isShowMorningGreeting; // 是否展示晨间问候

    private int isShowShortAudio;

    private int isShowPinchChat; // 是否展示捏动聊天

    private int isShowSuperRemind; // 是否展示超级提醒

    private int isShowSmartGreeting; // 是否展示智能问候

    private int isShowQuickRemind; // 是否展示快速提醒

    private int isShowSmartQuality; // 是否展示智能音质

    private int isShowHDCall; // 是否展示HD Call

    private int isShowHearing; // 是否展示听力检测

    private int isShowVoiceWakeup; // 是否展示语音唤醒
    /**
     * Package-private and lazily filled; null means "not loaded yet", which makes getOriginalInfos
     * query on the next call.
     */
    List<DbHealthOriginalInfo> originalInfos;
    /**
     * Both session fields are transient and are set together by __setDaoSession; while they are
     * null the entity counts as detached.
     */
    private transient DaoSession daoSession;
    private transient DeviceMessageDao myDao;

    /**
     * Leaves every field at its default (id null, connState 0, noiseState -1), so the instance is
     * detached and has no key.
     */
    public DeviceMessage() {
    }

    /**
     * Copies only identity, timestamp and version data from the device report; modifyName,
     * createTime, image paths, all int flags and live state keep their defaults, and id stays
     * null. deviceName is assigned directly, so unlike setDeviceName a null or empty name is
     * stored.
     */
    public DeviceMessage(@NonNull DeviceInfo deviceInfo) {
        deviceName = deviceInfo.getDeviceName();
        deviceMac = deviceInfo.getDeviceBtMac();
        sn = deviceInfo.getDeviceSn();
        productId = deviceInfo.getDeviceProductId();
        modelId = deviceInfo.getDeviceModelId();
        devId = deviceInfo.getDeviceId();
        updateTime = deviceInfo.getUpdateTime();
        subModelId = deviceInfo.getDeviceSubModelId();
        deviceSoftVersion = deviceInfo.getDeviceSoftVersion();
        subscript = deviceInfo.getSubscript();
        deviceModel = deviceInfo.getDeviceModel();
        btVersion = deviceInfo.getBtVersion();
        deviceVersion = deviceInfo.getDeviceVersion();
    }

    /**
     * Copies a subset: id, names of identity and version fields, times, imgPath, localImgPath,
     * doubleBattery, connState and both noise-support flags. It leaves out modifyName,
     * musicInfoInsertTime, battery, noiseState, wearState, a2dpState, isSupportOldProtocol,
     * haveClickedMusicFmTips, every int flag, originalInfos and the DAO session. The copy
     * therefore starts detached, and delete, refresh, update or getOriginalInfos on it throw
     * DaoException.
     */
    public DeviceMessage(DeviceMessage deviceMsg) {
        this.id = deviceMsg.id;
        this.deviceName = deviceMsg.deviceName;
        this.deviceMac = deviceMsg.deviceMac;
        this.sn = deviceMsg.sn;
        this.productId = deviceMsg.productId;
        this.modelId = deviceMsg.modelId;
        this.devId = deviceMsg.devId;
        this.updateTime = deviceMsg.updateTime;
        this.createTime = deviceMsg.createTime;
        this.imgPath = deviceMsg.imgPath;
        this.subModelId = deviceMsg.subModelId;
        this.deviceSoftVersion = deviceMsg.deviceSoftVersion;
        this.subscript = deviceMsg.subscript;
        this.deviceModel = deviceMsg.deviceModel;
        this.btVersion = deviceMsg.btVersion;
        this.deviceVersion = deviceMsg.deviceVersion;
        this.doubleBattery = deviceMsg.doubleBattery;
        // These reads go through getters while the rest read fields directly; the getters shown
        // are plain returns, so the result is the same.
        this.connState = deviceMsg.getConnState();
        this.isSupportNoise = deviceMsg.isSupportNoise();
        this.isSupportSimpleNoise = deviceMsg.isSupportSimpleNoise;
        this.localImgPath = deviceMsg.getLocalImgPath();
    }

    /**
     * Takes every stored column in a fixed positional order; a caller must keep that exact order
     * when a column is added. connState, noiseState, battery, wearState, a2dpState and
     * isSupportOldProtocol are not parameters, so they keep their field defaults (0, -1, null, 0,
     * 0, false).
     */
    public DeviceMessage(Long id, String deviceName, String modifyName, String deviceMac,
            String sn, String productId, String modelId, String devId, long updateTime,
            long createTime, long musicInfoInsertTime, String imgPath, String localImgPath,
            String subModelId, String deviceSoftVersion, boolean doubleBattery,
            boolean isSupportNoise, boolean isSupportSimpleNoise, String subscript,
            String deviceModel, String btVersion, String deviceVersion,
            boolean haveClickedMusicFmTips, int isSupportFm, int isSupportWear,
            int isSupportHdRecord, int isShowAudioCenter, int isShowSmartCallVolume,
            int isShowBigVolume, int isShowBigVolumeNew, int isShowHealthAlerts,
            int isShowLowLatency, int isShowLargeEarMode, int isShowEqAdjust,
            int isShowMorningGreeting, int isShowShortAudio, int isShowPinchChat,
            int isShowSuperRemind, int isShowSmartGreeting, int isShowQuickRemind,
            int isShowSmartQuality, int isShowHDCall, int isShowHearing, int isShowVoiceWakeup) {
        this.id = id;
        this.deviceName = deviceName;
        this.modifyName = modifyName;
        this.deviceMac = deviceMac;
        this.sn = sn;
        this.productId = productId;
        this.modelId = modelId;
        this.devId = devId;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.musicInfoInsertTime = musicInfoInsertTime;
        this.imgPath = imgPath;
        this.localImgPath = localImgPath;
        this.subModelId = subModelId;
        this.deviceSoftVersion = deviceSoftVersion;
        this.doubleBattery = doubleBattery;
        this.isSupportNoise = isSupportNoise;
        this.isSupportSimpleNoise = isSupportSimpleNoise;
        this.subscript = subscript;
        this.deviceModel = deviceModel;
        this.btVersion = btVersion;
        this.deviceVersion = deviceVersion;
        this.haveClickedMusicFmTips = haveClickedMusicFmTips;
        this.isSupportFm = isSupportFm;
        this.isSupportWear = isSupportWear;
        this.isSupportHdRecord = isSupportHdRecord;
        this.isShowAudioCenter = isShowAudioCenter;
        this.isShowSmartCallVolume = isShowSmartCallVolume;
        this.isShowBigVolume = isShowBigVolume;
        this.isShowBigVolumeNew = isShowBigVolumeNew;
        this.isShowHealthAlerts = isShowHealthAlerts;
        this.isShowLowLatency = isShowLowLatency;
        this.isShowLargeEarMode = isShowLargeEarMode;
        this.isShowEqAdjust = isShowEqAdjust;
        this.isShowMorningGreeting = isShowMorningGreeting;
        this.isShowShortAudio = isShowShortAudio;
        this.isShowPinchChat = isShowPinchChat;
        this.isShowSuperRemind = isShowSuperRemind;
        this.isShowSmartGreeting = isShowSmartGreeting;
        this.isShowQuickRemind = isShowQuickRemind;
        this.isShowSmartQuality = isShowSmartQuality;
        this.isShowHDCall = isShowHDCall;
        this.isShowHearing = isShowHearing;
        this.isShowVoiceWakeup = isShowVoiceWakeup;
    }

    public boolean isDoubleBattery() {
        return doubleBattery;
    }

    public void setDoubleBattery(boolean doubleBattery) {
        this.doubleBattery = doubleBattery;
    }

    public BatteryPercent getBattery() {
        return battery;
    }

    public void setBattery(BatteryPercent battery) {
        this.battery = battery;
    }

    public boolean isSupportNoise() {
        return isSupportNoise;
    }

    /**
     * setIsSupportNoise and setSupportNoise both write isSupportNoise; isSupportNoise() and
     * getIsSupportNoise() both read it, so either pair can be used.
     */
    public void setIsSupportNoise(boolean supportNoise) {
        isSupportNoise = supportNoise;
    }

    public boolean isSupportOldProtocol() {
        return isSupportOldProtocol;
    }

    /**
     * Kept only on the object: no constructor sets it and the copy constructor drops it, but
     * toString prints it.
     */
    public void setSupportOldProtocol(boolean supportOldProtocol) {
        isSupportOldProtocol = supportOldProtocol;
    }

    public String getModelId() {
        return this.modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getDevId() {
        return this.devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSubModelId() {
        return this.subModelId;
    }

    public void setSubModelId(String subModelId) {
        this.subModelId = subModelId;
    }

    public String getDeviceSoftVersion() {
        return this.deviceSoftVersion;
    }

    public void setDeviceSoftVersion(String deviceSoftVersion) {
        this.deviceSoftVersion = deviceSoftVersion;
    }

    public int getConnState() {
        return this.connState;
    }

    public void setConnState(int connState) {
        this.connState = connState;
    }

    public int getNoiseState() {
        return noiseState;
    }

    public void setNoiseState(int noiseState) {
        this.noiseState = noiseState;
    }


    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * TextUtils.isEmpty rejects both null and "", so a blank name never replaces a stored one. For
     * example, after setDeviceName("Buds") a later setDeviceName("") leaves "Buds" in place.
     */
    public void setDeviceName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubscript() {
        return this.subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getBtVersion() {
        return this.btVersion;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getLocalImgPath() {
        return this.localImgPath;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    public boolean isSupportSimpleNoise() {
        return this.isSupportSimpleNoise;
    }

    /**
     * setSupportSimpleNoise and setIsSupportSimpleNoise write the same field, and
     * isSupportSimpleNoise() and getIsSupportSimpleNoise() read it.
     */
    public void setSupportSimpleNoise(boolean isSupportSimpleNoise) {
        this.isSupportSimpleNoise = isSupportSimpleNoise;
    }

    /**
     * Same value as isHaveClickedMusicFmTips; the two getters are interchangeable.
     */
    public boolean getHaveClickedMusicFmTips() {
        return this.haveClickedMusicFmTips;
    }

    public void setHaveClickedMusicFmTips(boolean haveClickedMusicFmTips) {
        this.haveClickedMusicFmTips = haveClickedMusicFmTips;
    }

    public boolean isHaveClickedMusicFmTips() {
        return this.haveClickedMusicFmTips;
    }

    public long getMusicInfoInsertTime() {
        return this.musicInfoInsertTime;
    }

    public void setMusicInfoInsertTime(long musicInfoInsertTime) {
        this.musicInfoInsertTime = musicInfoInsertTime;
    }

    public int getIsSupportFm() {
        return this.isSupportFm;
    }

    public void setIsSupportFm(int isSupportFm) {
        this.isSupportFm = isSupportFm;
    }

    public boolean getIsSupportSimpleNoise() {
        return this.isSupportSimpleNoise;
    }

    public void setIsSupportSimpleNoise(boolean isSupportSimpleNoise) {
        this.isSupportSimpleNoise = isSupportSimpleNoise;
    }

    public int getIsSupportWear() {
        return this.isSupportWear;
    }

    public void setIsSupportWear(int isSupportWear) {
        this.isSupportWear = isSupportWear;
    }

    public int getWearState() {
        return this.wearState;
    }

    public void setWearState(int wearState) {
        this.wearState = wearState;
    }

    public int getA2dpState() {
        return this.a2dpState;
    }

    public void setA2dpState(int a2dpState) {
        this.a2dpState = a2dpState;
    }

    public int getIsSupportHdRecord() {
        return this.isSupportHdRecord;
    }

    public void setIsSupportHdRecord(int isSupportHdRecord) {
        this.isSupportHdRecord = isSupportHdRecord;
    }

    public String getModifyName() {
        return this.modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    /**
     * Returns the same field as isDoubleBattery.
     */
    public boolean getDoubleBattery() {
        return this.doubleBattery;
    }

    public boolean getIsSupportNoise() {
        return this.isSupportNoise;
    }

    public void setSupportNoise(boolean supportNoise) {
        isSupportNoise = supportNoise;
    }

    @Override
    public String toString() {
        // Prints a chosen subset of fields: deviceName, modifyName, sn, localImgPath,
        // musicInfoInsertTime, wear and a2dp state and every int flag are left out. battery is
        // printed through its own toString, or as "null" when unset.
        return "DeviceMessage{" + "deviceMac='" + BluetoothUtils.convertMac(deviceMac) + '\''
                + ", productId='" + productId + '\'' + ", modelId='" + modelId + '\''
                + ", devId='" + devId + '\'' + ", updateTime=" + updateTime + ", createTime="
                + createTime + ", imgPath='" + imgPath + '\'' + ", subModelId='" + subModelId
                + '\'' + ", deviceSoftVersion='" + deviceSoftVersion + '\'' + ", connState="
                + connState + ", doubleBattery=" + doubleBattery + ", battery=" + battery
                + ", isSupportNoise=" + isSupportNoise + ", isSupportOldProtocol="
                + isSupportOldProtocol + ", noiseState=" + noiseState + ", subscript='" + subscript
                + '\'' + ", deviceModel='" + deviceModel + '\'' + ", btVersion='" + btVersion + '\''
                + ", deviceVersion='" + deviceVersion + '\'' + ", isSupportSimpleNoise='"
                + isSupportSimpleNoise + '\'' +
                '}';
    }

    public int getIsShowAudioCenter() {
        return this.isShowAudioCenter;
    }

    public void setIsShowAudioCenter(int isShowAudioCenter) {
        this.isShowAudioCenter = isShowAudioCenter;
    }

    public int getIsShowSmartCallVolume() {
        return this.isShowSmartCallVolume;
    }

    public void setIsShowSmartCallVolume(int isShowSmartCallVolume) {
        this.isShowSmartCallVolume = isShowSmartCallVolume;
    }

    public int getIsShowBigVolume() {
        return this.isShowBigVolume;
    }

    public void setIsShowBigVolume(int isShowBigVolume) {
        this.isShowBigVolume = isShowBigVolume;
    }

    public int getIsShowBigVolumeNew() {
        return this.isShowBigVolumeNew;
    }

    public void setIsShowBigVolumeNew(int isShowBigVolumeNew) {
        this.isShowBigVolumeNew = isShowBigVolumeNew;
    }

    public int getIsShowHealthAlerts() {
        return this.isShowHealthAlerts;
    }

    public void setIsShowHealthAlerts(int isShowHealthAlerts) {
        this.isShowHealthAlerts = isShowHealthAlerts;
    }

    public int getIsShowLowLatency() {
        return this.isShowLowLatency;
    }

    public void setIsShowLowLatency(int isShowLowLatency) {
        this.isShowLowLatency = isShowLowLatency;
    }

    public int getIsShowLargeEarMode() {
        return this.isShowLargeEarMode;
    }

    public void setIsShowLargeEarMode(int isShowLargeEarMode) {
        this.isShowLargeEarMode = isShowLargeEarMode;
    }

    public int getIsShowEqAdjust() {
        return this.isShowEqAdjust;
    }

    public void setIsShowEqAdjust(int isShowEqAdjust) {
        this.isShowEqAdjust = isShowEqAdjust;
    }

    public int getIsShowMorningGreeting() {
        return this.isShowMorningGreeting;
    }

    public void setIsShowMorningGreeting(int isShowMorningGreeting) {
        this.isShowMorningGreeting = isShowMorningGreeting;
    }

    public int getIsShowShortAudio() {
        return this.isShowShortAudio;
    }

    public void setIsShowShortAudio(int isShowShortAudio) {
        this.isShowShortAudio = isShowShortAudio;
    }

    public int getIsShowPinchChat() {
        return this.isShowPinchChat;
    }

    public void setIsShowPinchChat(int isShowPinchChat) {
        this.isShowPinchChat = isShowPinchChat;
    }

    public int getIsShowSuperRemind() {
        return this.isShowSuperRemind;
    }

    public void setIsShowSuperRemind(int isShowSuperRemind) {
        this.isShowSuperRemind = isShowSuperRemind;
    }

    public int getIsShowSmartGreeting() {
        return this.isShowSmartGreeting;
    }

    public void setIsShowSmartGreeting(int isShowSmartGreeting) {
        this.isShowSmartGreeting = isShowSmartGreeting;
    }

    public int getIsShowQuickRemind() {
        return this.isShowQuickRemind;
    }

    public void setIsShowQuickRemind(int isShowQuickRemind) {
        this.isShowQuickRemind = isShowQuickRemind;
    }

    public int getIsShowSmartQuality() {
        return this.isShowSmartQuality;
    }

    public void setIsShowSmartQuality(int isShowSmartQuality) {
        this.isShowSmartQuality = isShowSmartQuality;
    }

    public int getIsShowHDCall() {
        return this.isShowHDCall;
    }

    public void setIsShowHDCall(int isShowHDCall) {
        this.isShowHDCall = isShowHDCall;
    }

    public int getIsShowHearing() {
        return this.isShowHearing;
    }

    public void setIsShowHearing(int isShowHearing) {
        this.isShowHearing = isShowHearing;
    }

    public int getIsShowVoiceWakeup() {
        return this.isShowVoiceWakeup;
    }

    public void setIsShowVoiceWakeup(int isShowVoiceWakeup) {
        this.isShowVoiceWakeup = isShowVoiceWakeup;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<DbHealthOriginalInfo> getOriginalInfos() {
        // Double-checked loading: the query runs outside the lock, and the result is stored only
        // if no other thread has stored one meanwhile. Two threads may both query, but the first
        // stored list wins and later results are dropped.
        if (originalInfos == null) {
            final DaoSession daoSession = this.daoSession;
            // Throws for any instance not yet attached, for example one just built from a
            // DeviceInfo or produced by the copy constructor.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbHealthOriginalInfoDao targetDao = daoSession.getDbHealthOriginalInfoDao();
            // Loads the related rows whose owner key equals this entity's id.
            List<DbHealthOriginalInfo> originalInfosNew = targetDao._queryDeviceMessage_OriginalInfos(id);
            // Locks the same monitor as the synchronized resetOriginalInfos, so a reset cannot
            // land between the null check and the assignment.
            synchronized (this) {
                if (originalInfos == null) {
                    originalInfos = originalInfosNew;
                }
            }
        }
        // Every later call returns the same cached list until resetOriginalInfos clears it.
        return originalInfos;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOriginalInfos() {
        // Only clears the cache; it does not query anything. The next getOriginalInfos call needs
        // an attached session, or it throws.
        originalInfos = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Only myDao is checked here, and __setDaoSession sets it together with daoSession, so
        // these three methods and getOriginalInfos agree on whether the entity is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from the database; values held only on the object, such as
        // battery or connState, are not touched by the entity code shown here.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both fields at once, detaching the entity, so later delete,
        // refresh, update or lazy-load calls throw DaoException.
        myDao = daoSession != null ? daoSession.getDeviceMessageDao() : null;
    }
}
