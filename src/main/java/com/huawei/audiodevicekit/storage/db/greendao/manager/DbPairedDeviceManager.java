/*
 * Stores Bluetooth pairing rows per headset, with the headset MAC and the audio device MAC
 * encrypted by DeviceFieldCipher. Matching happens in memory after decryption, not in the query:
 * each lookup loads the whole table. insertOrReplaceDeviceList replaces one headset's rows in a
 * single transaction. It first deletes them through clearCacheList, then inserts encrypted copies
 * of the new list. A headset MAC that fails BluetoothUtils.checkMac is ignored.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.text.TextUtils;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbPairedDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbPairedDeviceInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbPairedDeviceManager {
    private static final String TAG = DbPairedDeviceManager.class.getSimpleName();

    public static void clearCacheList(String headSetMac) {
        LogUtils.d(TAG, "clearCacheList");
        if (!BluetoothUtils.checkMac(headSetMac)) {
            return;
        }
        // Caches plaintext by ciphertext, so rows that share one stored value are decrypted once.
        // An empty decrypt result is not cached and is decrypted again for the next row.
        Map<String, String> plainHeadsetMacMap = new HashMap<>();
        List<DbPairedDeviceInfo> dbDeviceInfos = getReadDao().loadAll();
        for (DbPairedDeviceInfo dbPairedDeviceInfo : dbDeviceInfos) {
            String plainHeadSetMac = plainHeadsetMacMap.get(dbPairedDeviceInfo.getHeadsetMac());
            if (TextUtils.isEmpty(plainHeadSetMac)) {
                plainHeadSetMac = DeviceFieldCipher.decrypt(dbPairedDeviceInfo.getHeadsetMac());
                plainHeadsetMacMap.put(dbPairedDeviceInfo.getHeadsetMac(), plainHeadSetMac);
            }
            if (TextUtils.equals(plainHeadSetMac, headSetMac)) {
                getWriteDao().delete(dbPairedDeviceInfo);
            }
        }
    }

    public static void deleteAll() {
        getReadDao().deleteAll();
    }

    public static List<DbPairedDeviceInfo> findDeviceListByMac(String headSetMac) {
        List<DbPairedDeviceInfo> dataList = new ArrayList<>();
        if (!BluetoothUtils.checkMac(headSetMac)) {
            return dataList;
        }
        Map<String, String> plainMap = new HashMap<>();
        List<DbPairedDeviceInfo> dbDeviceInfos = getReadDao().loadAll();
        for (DbPairedDeviceInfo dbPairedDeviceInfo : dbDeviceInfos) {
            // headSetMac decrypt
            String plainHeadSetMac = plainMap.get(dbPairedDeviceInfo.getHeadsetMac());
            if (TextUtils.isEmpty(plainHeadSetMac)) {
                plainHeadSetMac = DeviceFieldCipher.decrypt(dbPairedDeviceInfo.getHeadsetMac());
                plainMap.put(dbPairedDeviceInfo.getHeadsetMac(), plainHeadSetMac);
            }
            // audioDeviceMac decrypt if need
            if (!BluetoothUtils.checkMac(dbPairedDeviceInfo.getAudioDeviceMac())) {
                String plainAudioMac = plainMap.get(dbPairedDeviceInfo.getAudioDeviceMac());
                if (TextUtils.isEmpty(plainAudioMac)) {
                    plainAudioMac = DeviceFieldCipher.decrypt(dbPairedDeviceInfo.getAudioDeviceMac());
                    plainMap.put(dbPairedDeviceInfo.getAudioDeviceMac(), plainAudioMac);
                }
                // The plaintext is set only on the returned entity; nothing is written back to the
                // table.
                dbPairedDeviceInfo.setAudioDeviceMac(plainAudioMac);
            }
            // add to data list
            if (TextUtils.equals(plainHeadSetMac, headSetMac)) {
                dataList.add(dbPairedDeviceInfo);
            }
        }
        return dataList;
    }

    private static DbPairedDeviceInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbPairedDeviceInfoDao();
    }

    private static DbPairedDeviceInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbPairedDeviceInfoDao();
    }

    /**
     * 新增（替换）蓝牙配对信息数据
     *
     * @param dataList 添加数据
     */
    public static void insertOrReplaceDeviceList(List<DbPairedDeviceInfo> dataList, String headSetMac) {
        LogUtils.d(TAG, "insertOrReplaceDeviceList");
        // A null list or an invalid MAC returns without touching the table. An empty list still
        // deletes every row for this headset.
        if (dataList == null || !BluetoothUtils.checkMac(headSetMac)) {
            return;
        }
        // runInTx commits the delete and all the inserts together.
        getWriteDao().getSession().runInTx(() -> {
            clearCacheList(headSetMac);
            String cipherHeadsetMac = DeviceFieldCipher.encrypt(headSetMac);
            for (DbPairedDeviceInfo deviceInfo : dataList) {
                // The passed entities are changed in place and hold ciphertext once this returns.
                deviceInfo.setHeadsetMac(cipherHeadsetMac);
                deviceInfo.setAudioDeviceMac(DeviceFieldCipher.encrypt(deviceInfo.getAudioDeviceMac()));
                getWriteDao().insert(deviceInfo);
            }
        });
    }
}
