/*
 * Entity row that also implements UserData, exposing its fields through both bean-style getters
 * and the interface's short accessors, and linking lazily to a DbUserInfo through accountId and to
 * a DeviceMessage through deviceId. Once __setDaoSession attaches a DaoSession, the relation
 * getters load the linked row on demand and cache it against the key they used. The delete,
 * refresh and update methods forward to the matching DAO. Without a session those calls throw
 * DaoException instead of touching the database.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

import com.huawei.audiodevicekit.storage.db.greendao.UserData;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoSession;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbMusicInfoV2Dao;

import org.greenrobot.greendao.DaoException;

public class DbMusicInfoV2 implements UserData {

    private Long id;

    /**
     * Key for the userInfo relation; changing it through setAccountId leaves the cached DbUserInfo
     * in place until getUserInfo notices that the key differs from userInfo__resolvedKey.
     */
    private Long accountId;

    /**
     * Key for the deviceMessage relation, handled the same way as accountId.
     */
    private Long deviceId;

    private String featureId;

    private String dataType;

    private boolean isUploaded;

    private long createAt;

    private long updateAt;

    private String cloudId;

    private String info;

    /**
     * One field backs getIsUploadToHwMusic, isUploadToHwMusic, setIsUploadToHwMusic and
     * setUploadToHwMusic, so a write through either setter is seen by both getters.
     */
    private boolean isUploadToHwMusic;

    private String productId;

    /**
     * Cached relation targets; the constructors leave them null, and only the relation getters and
     * setters fill them.
     */
    private DbUserInfo userInfo;

    private DeviceMessage deviceMessage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DbMusicInfoV2Dao myDao;

    /** Used to resolve relations */
    private transient Long userInfo__resolvedKey;

    /** Used to resolve relations */
    private transient Long deviceMessage__resolvedKey;

    /**
     * Sets only the stored columns; the relation caches stay empty and no session is attached, so
     * the entity starts detached.
     */
    public DbMusicInfoV2(Long id, Long accountId, Long deviceId, String featureId, String dataType,
            boolean isUploaded, long createAt, long updateAt, String cloudId, String info, boolean isUploadToHwMusic,
            String productId) {
        this.id = id;
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.featureId = featureId;
        this.dataType = dataType;
        this.isUploaded = isUploaded;
        this.createAt = createAt;
        this.updateAt = updateAt;
        this.cloudId = cloudId;
        this.info = info;
        this.isUploadToHwMusic = isUploadToHwMusic;
        this.productId = productId;
    }

    public DbMusicInfoV2() {
    }

    /** To-one relationship, resolved on first access (and again when the key changes). */
    public DbUserInfo getUserInfo() {
        // Reloads when nothing has been resolved yet or the key has changed: with accountId moved
        // from 5 to 7 and a resolved key of 5, the equality check fails and row 7 is loaded. When
        // accountId is null the resolved key is also stored as null, so every later call takes the
        // load path again.
        Long __key = this.accountId;
        if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so two threads may both query; the lock only keeps
            // the cached object and its key paired.
            DbUserInfo userInfoNew = daoSession.getDbUserInfoDao().load(__key);
            synchronized (this) {
                userInfo = userInfoNew;
                userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    /** To-one relationship, resolved on first access (and again when the key changes). */
    public DeviceMessage getDeviceMessage() {
        // Same caching scheme as getUserInfo, driven by deviceId and deviceMessage__resolvedKey.
        Long __key = this.deviceId;
        if (deviceMessage__resolvedKey == null || !deviceMessage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceMessage deviceMessageNew = daoSession.getDeviceMessageDao().load(__key);
            synchronized (this) {
                deviceMessage = deviceMessageNew;
                deviceMessage__resolvedKey = __key;
            }
        }
        return deviceMessage;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, refresh and update throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getDbMusicInfoV2Dao() : null;
    }

    /**
     * These UserData accessors return the same fields as the matching get methods.
     */
    @Override
    public Long accountId() {
        return accountId;
    }

    @Override
    public String cloudId() {
        return cloudId;
    }

    @Override
    public long createAt() {
        return createAt;
    }

    @Override
    public String dataType() {
        return dataType;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public Long deviceId() {
        return deviceId;
    }

    @Override
    public String featureId() {
        return featureId;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public String getCloudId() {
        return this.cloudId;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public String getDataType() {
        return this.dataType;
    }

    public Long getDeviceId() {
        return this.deviceId;
    }

    public String getFeatureId() {
        return this.featureId;
    }

    public Long getId() {
        return this.id;
    }

    public String getInfo() {
        return this.info;
    }

    public boolean getIsUploadToHwMusic() {
        return this.isUploadToHwMusic;
    }

    public boolean getIsUploaded() {
        return this.isUploaded;
    }

    public String getProductId() {
        return this.productId;
    }

    public long getUpdateAt() {
        return this.updateAt;
    }

    @Override
    public Long id() {
        return id;
    }

    public boolean isUploadToHwMusic() {
        return isUploadToHwMusic;
    }

    @Override
    public boolean isUploaded() {
        return isUploaded;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    /** Sets the to-one relationship and its key. */
    public void setDeviceMessage(DeviceMessage deviceMessage) {
        synchronized (this) {
            this.deviceMessage = deviceMessage;
            // Copies the target's id into deviceId and marks it as resolved, so a following
            // getDeviceMessage returns this object without querying; passing null clears both the
            // key and the cache.
            deviceId = deviceMessage == null ? null : deviceMessage.getId();
            deviceMessage__resolvedKey = deviceId;
        }
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsUploadToHwMusic(boolean isUploadToHwMusic) {
        this.isUploadToHwMusic = isUploadToHwMusic;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUploadToHwMusic(boolean uploadToHwMusic) {
        this.isUploadToHwMusic = uploadToHwMusic;
    }

    /** Sets the to-one relationship and its key. */
    public void setUserInfo(DbUserInfo userInfo) {
        synchronized (this) {
            this.userInfo = userInfo;
            // Keeps accountId and the resolved key in step with the new target, so a DbUserInfo
            // with id 9 sets both to 9; unlike getUserInfo, this needs no session.
            accountId = userInfo == null ? null : userInfo.getId();
            userInfo__resolvedKey = accountId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public long updateAt() {
        return updateAt;
    }
}
