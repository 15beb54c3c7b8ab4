/*
 * Reads and updates per-device firmware version records keyed by Bluetooth MAC. Every MAC lookup
 * goes through findDeviceInfoByMac, which loads the whole table and matches the MAC even when the
 * stored value is in cipher form; the update methods then change fields on the found entity and
 * write it back by key. Entities pass through DeviceDataEncryptor.decryptDeviceInfo before each
 * write and through encryptDeviceInfo after each read. A MAC rejected by BluetoothUtils.checkMac
 * makes each MAC-taking method return without touching the table.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.crypto.DeviceDataEncryptor;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbDeviceInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.List;

public class DbDeviceInfoDaoManager {
    private static final String TAG = "DbDeviceInfoDaoManager";

    /**
     * 获取可以操作的表格
     *
     * @return DbDeviceInfoDao
     */
    private static DbDeviceInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbDeviceInfoDao();
    }

    private static DbDeviceInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbDeviceInfoDao();
    }

    /**
     * 更新数据
     *
     * @param mac              设备mac地址
     * @param currentVersionCode 当前固件版本Code
     */
    public static void updateCurrentVersionByMac(String mac, String currentVersionCode) {
        // The MAC is logged only after BluetoothUtils.convertMac. Both a valid MAC and a non-empty
        // version code are required.
        LogUtils.d(TAG, "updateCurrentVersionByMac mac = " + BluetoothUtils.convertMac( mac)
                + ",currentVersion = " + currentVersionCode);
        if (!BluetoothUtils.checkMac( mac) || TextUtils.isEmpty(currentVersionCode)) {
            LogUtils.d(TAG, "mac or currentVersion value error!");
            return;
        }
        // If no row exists for the MAC, nothing is written; update never creates a row.
        DbDeviceInfo dbDeviceInfo = findDeviceInfoByMac(mac);
        if (dbDeviceInfo != null) {
            dbDeviceInfo.setCurrentVersionCode(currentVersionCode);
            // The entity returned by findDeviceInfoByMac has already been through
            // encryptDeviceInfo, so it is run through decryptDeviceInfo before being written.
            DeviceDataEncryptor.decryptDeviceInfo(dbDeviceInfo);
            getWriteDao().update(dbDeviceInfo);
        }
    }

    /**
     * 更新数据
     *
     * @param mac             mac地址
     * @param isNewVersionDownload 是否已下载新版本
     */
    public static void updateNewVersionStateByMac(String mac, boolean isNewVersionDownload) {
        LogUtils.d("updateNewVersionStateByMac mac = " + BluetoothUtils.convertMac( mac)
                + ",isNewVersionDownload = " + isNewVersionDownload);
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        DbDeviceInfo dbDeviceInfo = findDeviceInfoByMac(mac);
        if (dbDeviceInfo != null) {
            // Stored as an int flag, where true becomes 1 and false becomes 0. The update time is
            // refreshed as well.
            dbDeviceInfo.setIsNewVersionDownload(isNewVersionDownload ? 1 : 0);
            dbDeviceInfo.setUpdateTime(System.currentTimeMillis());
            DeviceDataEncryptor.decryptDeviceInfo(dbDeviceInfo);
            getWriteDao().update(dbDeviceInfo);
        }
    }

    /**
     * 更新数据
     *
     * @param mac             mac地址
     * @param hasNewVersion       是否有新版本
     * @param versionId       versionId
     * @param currentVersionCode 当前固件versionCode
     */
    public static void updateVersionIdByMac(String mac, boolean hasNewVersion, long versionId,
                                            String currentVersionCode) {
        LogUtils.d(TAG, "updateVersionIdByMac mac = " + BluetoothUtils.convertMac( mac)
                + ",hasNewVersion = " + hasNewVersion + ",versionId = " + versionId
                + ",currentVersionCode = " + currentVersionCode);
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }

        DbDeviceInfo dbDeviceInfo = findDeviceInfoByMac(mac);
        if (dbDeviceInfo != null) {
            // hasNewVersion decides which id field receives versionId. For example, (true, 42)
            // sets newVersionId to 42 and leaves currentVersionId unchanged, while (false, 42)
            // sets currentVersionId to 42 instead.
            dbDeviceInfo.setHasNewVersion(hasNewVersion ? 1 : 0);
            if (hasNewVersion) {
                dbDeviceInfo.setNewVersionId(versionId);
            } else {
                dbDeviceInfo.setCurrentVersionId(versionId);
            }
            // A null or empty currentVersionCode keeps the stored code, so callers can update only
            // the ids.
            if (!TextUtils.isEmpty(currentVersionCode)) {
                dbDeviceInfo.setCurrentVersionCode(currentVersionCode);
            }
            dbDeviceInfo.setUpdateTime(System.currentTimeMillis());
            DeviceDataEncryptor.decryptDeviceInfo(dbDeviceInfo);
            getWriteDao().update(dbDeviceInfo);
        }
    }

    /**
     * insert into deviceInfo data
     *
     * @param dbDeviceInfo deviceInfo data
     */
    public static void insertDeviceInfo(DbDeviceInfo dbDeviceInfo) {
        LogUtils.d(TAG, "insertDeviceInfo");
        // A null entity, or one whose MAC fails checkMac, is dropped without logging an error.
        if (dbDeviceInfo == null || !BluetoothUtils.checkMac(dbDeviceInfo.getMac())) {
            return;
        }
        // The entity is converted for storage and written with insert-or-replace, so an existing
        // row with the same key is overwritten. It is then run back through encryptDeviceInfo so
        // the caller's object ends in the same form that reads return.
        DeviceDataEncryptor.decryptDeviceInfo(dbDeviceInfo);
        getWriteDao().insertOrReplace(dbDeviceInfo);
        DeviceDataEncryptor.encryptDeviceInfo(dbDeviceInfo);
    }

    /**
     * query all data from db
     *
     * @return List<DbDeviceInfo> Lists of DeviceInfo
     */
    public static List<DbDeviceInfo> findAll() {
        // Each loaded entity is passed through encryptDeviceInfo, matching what
        // findDeviceInfoByMac returns.
        List<DbDeviceInfo> dbDeviceInfoList = getReadDao().loadAll();
        if (dbDeviceInfoList != null) {
            for (DbDeviceInfo dbDeviceInfo : dbDeviceInfoList) {
                DeviceDataEncryptor.encryptDeviceInfo(dbDeviceInfo);
            }
        }
        return dbDeviceInfoList;
    }

    /**
     * delete all deviceInfo data
     */
    public static void deleteAll() {
        // Removes every row. No exception is caught here, so a SQLite failure reaches the caller.
        getWriteDao().deleteAll();
    }

    /**
     * Query the deviceInfo of the device from db by the mac address.
     *
     * @param mac device mac address
     * @return DbDeviceInfo data of the device
     */
    public static DbDeviceInfo findDeviceInfoByMac(String mac) {
        LogUtils.d(TAG, "findDeviceInfoByMac mac = " + BluetoothUtils.convertMac( mac));
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.d(TAG, "mac value error!");
            return null;
        }
        DbDeviceInfo dbDeviceInfo = null;
        // Scans every row, so cost grows with table size, and takes the first row whose plain MAC
        // equals mac. String.equals is case-sensitive, so "AA:BB:CC:DD:EE:FF" does not match a row
        // holding "aa:bb:cc:dd:ee:ff".
        for (DbDeviceInfo item : getReadDao().loadAll()) {
            String macStr = item.getMac();
            // stored mac may be in cipher form
            if (!BluetoothAdapter.checkBluetoothAddress(macStr)) {
                macStr = DeviceFieldCipher.decrypt(macStr);
            }
            if (mac.equals(macStr)) {
                dbDeviceInfo = item;
                break;
            }
        }
        // Also runs when no row matched; in that case the local is still null and null is
        // returned.
        DeviceDataEncryptor.encryptDeviceInfo(dbDeviceInfo);
        return dbDeviceInfo;
    }

    /**
     * delete the device information of scanning equipment from db by the mac address.
     *
     * @param mac device mac address
     */
    public static void deleteByMac(String mac) {
        LogUtils.d("deleteByMac mac = " + BluetoothUtils.convertMac( mac));
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        // The lookup by plain MAC finds the row even when its stored MAC is ciphered, and the
        // delete then acts on that entity's key.
        DbDeviceInfo dbDeviceInfo = findDeviceInfoByMac(mac);
        if (dbDeviceInfo != null) {
            getWriteDao().delete(dbDeviceInfo);
        }
    }
}
