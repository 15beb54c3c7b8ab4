/*
 * Stores one silent-upgrade record per Bluetooth MAC through greenDAO, taking the readable session
 * for queries and the writable session for changes from the STGreenDaoManager singleton. Every
 * update method except updateNewVersionByDeviceSn follows the same path: it checks the MAC with
 * BluetoothUtils.checkMac, finds the row with findSilentUpgradeRecordByMac, changes fields, passes
 * the record through DeviceDataEncryptor.decryptUpgradeRecord and writes it with update. The MAC
 * lookup scans all rows because a stored MAC that fails checkMac is run through
 * DeviceFieldCipher.decrypt before it is compared. Records returned by the MAC lookup and by
 * findAll first go through encryptUpgradeRecord.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.text.TextUtils;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.crypto.DeviceDataEncryptor;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbSilentUpgradeRecordDao;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.List;

/**
 * 静默升级表操作管理类
 *
 */
public class DbSilentUpgradeRecordDaoManager {
    private static final String TAG = "DbSilentUpgradeRecordDaoManager";

    /**
     * Clears the whole table through the writable DAO, with no exception handling, so database
     * errors reach the caller.
     */
    public static void deleteAll() {
        getWriteDao().deleteAll();
    }

    /**
     * 删除设备
     *
     * @param mac 蓝牙地址
     */
    public static void deleteDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        DbSilentUpgradeRecord recordByMac = findSilentUpgradeRecordByMac(mac);
        if (recordByMac != null) {
            getWriteDao().delete(recordByMac);
        }
    }

    /**
     * Returns every row after applying encryptUpgradeRecord to each one; the null check skips the
     * loop if loadAll yields no list.
     */
    public static List<DbSilentUpgradeRecord> findAll() {
        List<DbSilentUpgradeRecord> dbSilentUpgradeRecords = getReadDao().loadAll();
        if (dbSilentUpgradeRecords != null) {
            for (DbSilentUpgradeRecord record : dbSilentUpgradeRecords) {
                DeviceDataEncryptor.encryptUpgradeRecord(record);
            }
        }
        return dbSilentUpgradeRecords;
    }

    /**
     * Returns the rows exactly as loaded, without the encryptUpgradeRecord step that findAll
     * applies.
     */
    public static List<DbSilentUpgradeRecord> findAllByNotDecrypt() {
        return getReadDao().loadAll();
    }

    /**
     * 根据蓝牙地址获取静默升级信息
     *
     * @param mac 蓝牙地址
     * @return SilentUpgradeRecord
     */
    public static DbSilentUpgradeRecord findSilentUpgradeRecordByMac(String mac) {
        LogUtils.d(TAG, "findSilentUpgradeRecordByMac mac = " + BluetoothUtils.convertMac(mac));
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return null;
        }
        // The MAC cannot be matched in a query, so all rows are loaded and compared in memory; the
        // cost grows with the table size.
        List<DbSilentUpgradeRecord> dbSilentUpgradeRecords = getReadDao().loadAll();
        DbSilentUpgradeRecord dbSilentUpgradeRecord = null;
        for (DbSilentUpgradeRecord record : dbSilentUpgradeRecords) {
            // Null rows are skipped so one bad entry does not stop the scan.
            if (record == null) {
                continue;
            }
            String decryptMac = record.getMac();
            // A stored MAC that already passes checkMac is compared as it is; any other value is
            // decrypted first, so rows in either form can match.
            if (!BluetoothUtils.checkMac(decryptMac)) {
                decryptMac = DeviceFieldCipher.decrypt(record.getMac());
            }
            if (TextUtils.equals(mac, decryptMac)) {
                dbSilentUpgradeRecord = record;
                // Stops at the first match, so if two rows share a MAC the earlier one in load
                // order wins.
                break;
            }
        }
        // Runs even when nothing matched, so it also receives null.
        DeviceDataEncryptor.encryptUpgradeRecord(dbSilentUpgradeRecord);
        return dbSilentUpgradeRecord;
    }

    /**
     * 根据设备Sn号获取静默升级信息
     *
     * @param deviceSn 设备Sn号
     * @return SilentUpgradeRecord
     */
    public static DbSilentUpgradeRecord findSilentVersionInfoByDeviceSn(String deviceSn) {
        LogUtils.d(TAG, "findSilentVersionInfoByDeviceSn");
        List<DbSilentUpgradeRecord> dbSilentUpgradeRecords = getReadDao().loadAll();
        DbSilentUpgradeRecord silentUpgradeRecord = null;
        // Unlike the MAC lookup, this loop has no null-row check, and it decrypts every stored
        // serial before comparing.
        for (DbSilentUpgradeRecord record : dbSilentUpgradeRecords) {
            String sn = DeviceFieldCipher.decrypt(record.getSn());
            // A null or empty deviceSn never matches, so such a call returns null after scanning
            // all rows.
            if (!TextUtils.isEmpty(deviceSn) && deviceSn.equals(sn)) {
                silentUpgradeRecord = record;
                break;
            }
        }
        if (silentUpgradeRecord != null) {
            LogUtils.d(TAG, "silentUpgradeRecord is not null");
        }
        // The record is returned as loaded, without the encryptUpgradeRecord step used by the MAC
        // lookup.
        return silentUpgradeRecord;
    }

    /**
     * 查询所有支持静默升级的设备信息
     *
     * @return SilentUpgradeRecord
     */
    public static List<DbSilentUpgradeRecord> findSupportSilentUpgradeRecords() {
        // Filters in SQL on the support flag equal to 1; the rows come back without any
        // DeviceDataEncryptor step.
        return getReadDao().queryBuilder()
            .where(DbSilentUpgradeRecordDao.Properties.IsSupportSilentUpgrade.eq(1))
            .build()
            .list();
    }

    /**
     * Fetched on each call rather than cached, so every call goes to the current session held by
     * STGreenDaoManager.
     */
    private static DbSilentUpgradeRecordDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbSilentUpgradeRecordDao();
    }

    private static DbSilentUpgradeRecordDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbSilentUpgradeRecordDao();
    }

    /**
     * 插入静默升级信息
     *
     * @param silentUpgradeRecord 静默升级信息
     */
    public static void insertSilentUpgradeRecord(DbSilentUpgradeRecord silentUpgradeRecord) {
        LogUtils.d("dbSilentUpgradeRecord = ");
        // Null records and records whose MAC fails checkMac are dropped without logging.
        if (silentUpgradeRecord == null || !BluetoothUtils.checkMac(silentUpgradeRecord.getMac())) {
            return;
        }
        // The record goes through decryptUpgradeRecord before insertOrReplace and through
        // encryptUpgradeRecord afterwards; insertOrReplace overwrites any row with the same key.
        DeviceDataEncryptor.decryptUpgradeRecord(silentUpgradeRecord);
        getWriteDao().insertOrReplace(silentUpgradeRecord);
        DeviceDataEncryptor.encryptUpgradeRecord(silentUpgradeRecord);
    }

    public static boolean isSupportSilentUpgrade(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return false;
        }
        DbSilentUpgradeRecord silentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        // No row for the MAC counts as supported, so only a stored flag other than 1 gives false;
        // an invalid MAC gives false.
        return silentUpgradeRecord == null || (silentUpgradeRecord.getIsSupportSilentUpgrade() == 1);
    }

    /**
     * 根据蓝牙地址更新当前版本号
     *
     * @param mac     蓝牙地址
     * @param version 当前版本号
     */
    public static boolean updateCurrentVersionByMac(String mac, String version) {
        LogUtils.d(TAG,
            "updateCurrentVersionByMac mac = " + BluetoothUtils.convertMac(mac) + ",version = " + version);
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return false;
        }
        DbSilentUpgradeRecord dbSilentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        // Returns true only when a row was found and written; a valid MAC with no row gives false.
        if (dbSilentUpgradeRecord != null) {
            dbSilentUpgradeRecord.setCurVersion(version);
            DeviceDataEncryptor.decryptUpgradeRecord(dbSilentUpgradeRecord);
            getWriteDao().update(dbSilentUpgradeRecord);
            return true;
        }
        return false;
    }

    /**
     * 根据蓝牙地址更新下载地址
     *
     * @param downloadPath 最新版本固件SD卡路径
     * @param mac          蓝牙地址
     */
    public static boolean updateDownloadStateByMac(String mac, String downloadPath) {
        LogUtils.d(TAG,
            "updateNewVersionByMac mac = " + BluetoothUtils.convertMac(mac) + ",downloadPath = " + downloadPath);
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return false;
        }
        DbSilentUpgradeRecord dbSilentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        if (dbSilentUpgradeRecord != null) {
            // Marks the firmware as downloaded and stamps both times; they come from two separate
            // clock reads, so they can differ by a millisecond.
            dbSilentUpgradeRecord.setIsDownload(1);
            dbSilentUpgradeRecord.setDownloadPath(downloadPath);
            dbSilentUpgradeRecord.setLastQueryTime(System.currentTimeMillis());
            dbSilentUpgradeRecord.setUpdateTime(System.currentTimeMillis());

            DeviceDataEncryptor.decryptUpgradeRecord(dbSilentUpgradeRecord);
            getWriteDao().update(dbSilentUpgradeRecord);
            return true;
        }
        return false;
    }

    /**
     * 根据设备Sn号更新最新版本号
     *
     * @param deviceSn   设备Sn号
     * @param newVersion 最新版本号
     */
    public static void updateNewVersionByDeviceSn(String deviceSn, String newVersion) {
        LogUtils.d(TAG, "updateNewVersionByDeviceSn newVersion = " + newVersion);
        // No MAC check here; an empty or unmatched serial leaves the table unchanged.
        DbSilentUpgradeRecord silentUpgradeRecord = findSilentVersionInfoByDeviceSn(deviceSn);
        if (silentUpgradeRecord != null) {
            silentUpgradeRecord.setNewVersion(newVersion);
            LogUtils.i(TAG,
                "device old version = " + silentUpgradeRecord.getCurVersion() + ", new version = "
                    + silentUpgradeRecord.getNewVersion());
            DeviceDataEncryptor.decryptUpgradeRecord(silentUpgradeRecord);
            getWriteDao().update(silentUpgradeRecord);
        }
    }

    /**
     * 根据蓝牙地址更新最新版本号
     *
     * @param mac        蓝牙地址
     * @param newVersion 最新版本号
     */
    public static void updateNewVersionByMac(String mac, long versionId, String newVersion) {
        LogUtils.d(TAG,
            "updateNewVersionByMac mac = " + BluetoothUtils.convertMac(mac) + ",versionId = " + versionId
                + ",newVersion = " + newVersion);
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        DbSilentUpgradeRecord silentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        if (silentUpgradeRecord != null) {
            // Stores the latest version and its id, then updates the row.
            silentUpgradeRecord.setNewVersion(newVersion);
            silentUpgradeRecord.setVersionId(versionId);
            silentUpgradeRecord.setUpdateTime(System.currentTimeMillis());
            DeviceDataEncryptor.decryptUpgradeRecord(silentUpgradeRecord);
            getWriteDao().update(silentUpgradeRecord);
        }
    }

    /**
     * 根据蓝牙地址更新静默升级信息
     *
     * @param mac                    蓝牙地址
     * @param isSupportSilentUpgrade 是否支持静默升级
     */
    public static boolean updateSilentUpgradeRecordByMac(String mac, boolean isSupportSilentUpgrade) {
        LogUtils.d(TAG, "updateSilentUpgradeRecordByMac mac =" + BluetoothUtils.convertMac(mac)
            + ",isSupportSilentUpgrade = " + isSupportSilentUpgrade);
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return false;
        }
        DbSilentUpgradeRecord dbSilentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        if (dbSilentUpgradeRecord != null) {
            dbSilentUpgradeRecord.setIsSupportSilentUpgrade(isSupportSilentUpgrade ? 1 : 0);
            DeviceDataEncryptor.decryptUpgradeRecord(dbSilentUpgradeRecord);
            getWriteDao().update(dbSilentUpgradeRecord);
            return true;
        }
        return false;
    }

    public static void updateVersionIdVersionNameByMac(String mac, long versionId,
        String versionName) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        DbSilentUpgradeRecord silentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        if (silentUpgradeRecord != null) {
            // Writes versionName into the current version field, not the newest version.
            silentUpgradeRecord.setCurVersion(versionName);
            silentUpgradeRecord.setVersionId(versionId);
            silentUpgradeRecord.setUpdateTime(System.currentTimeMillis());

            DeviceDataEncryptor.decryptUpgradeRecord(silentUpgradeRecord);
            getWriteDao().update(silentUpgradeRecord);
        }
    }

    /**
     * 根据蓝牙地址更新当前版本号、下载地址、最新版本号
     *
     * @param mac 蓝牙地址
     */
    public static void updateVersionInfoByMac(String mac) {
        LogUtils.d(TAG, "updateVersionIdByMac mac = " + BluetoothUtils.convertMac(mac));
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        DbSilentUpgradeRecord dbSilentUpgradeRecord = findSilentUpgradeRecordByMac(mac);
        if (dbSilentUpgradeRecord != null) {
            // Moves the pending version into the current one and clears the download state; for
            // example current "1.0" and new "1.1" become current "1.1", new "", download flag 0,
            // path "" and updated flag 1. If new is empty, current stays "1.0".
            String newVersion = dbSilentUpgradeRecord.getNewVersion();
            dbSilentUpgradeRecord.setCurVersion(
                TextUtils.isEmpty(newVersion) ? dbSilentUpgradeRecord.getCurVersion() : newVersion);
            dbSilentUpgradeRecord.setNewVersion("");
            dbSilentUpgradeRecord.setIsDownload(0);
            dbSilentUpgradeRecord.setDownloadPath("");
            dbSilentUpgradeRecord.setIsUpdated(1);
            dbSilentUpgradeRecord.setUpdateTime(System.currentTimeMillis());
            DeviceDataEncryptor.decryptUpgradeRecord(dbSilentUpgradeRecord);
            getWriteDao().update(dbSilentUpgradeRecord);
        }
    }
}
