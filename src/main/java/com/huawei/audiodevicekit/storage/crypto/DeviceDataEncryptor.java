/*
 * Converts the MAC, SN and device ID fields of device, device-message and silent-upgrade records
 * in place between stored and plain form. The encrypt methods run stored values through
 * DeviceFieldCipher.decrypt and memoize results in static caches. The decrypt methods run plain
 * values through DeviceFieldCipher.encrypt without caching. The shape of a value decides whether
 * it is converted: a value BluetoothUtils.checkMac accepts, or an SN of 16 characters or fewer,
 * counts as plain. Every method is static synchronized, so calls to them never run concurrently,
 * and a null record is ignored.
 */
package com.huawei.audiodevicekit.storage.crypto;

import android.text.TextUtils;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 加解密工具类
 *
 */
public class DeviceDataEncryptor {
    /**
     * These caches are keyed by the stored (cipher) value and hold its DeviceFieldCipher plain
     * text. The MAC cache is shared by all three record types, so a MAC cached for one type is
     * reused for the others.
     */
    private static ConcurrentHashMap<String, String> sEncryptedMacCache = new ConcurrentHashMap<>();

    /**
     * Same keying as the MAC cache, for SN values; only the miss branches of the encrypt methods
     * write it and nothing in this class removes entries, so it grows by one entry per distinct
     * stored SN.
     */
    private static ConcurrentHashMap<String, String> sEncryptedSnCache = new ConcurrentHashMap<>();

    /**
     * Device ID counterpart, shared by encryptDeviceInfo and encryptUpgradeRecord.
     */
    private static ConcurrentHashMap<String, String> sEncryptedDeviceIdCache = new ConcurrentHashMap<>();

    /**
     * 对MAC，SN加密
     *
     * @param deviceMessage DeviceMessage
     */
    public synchronized static void encryptMessage(DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        String originMac = deviceMessage.getDeviceMac();
        if (!TextUtils.isEmpty(originMac)) {
            // A hit needs a non-empty cached value, so an entry whose conversion produced an empty
            // string is converted again on each call.
            if (sEncryptedMacCache.containsKey(originMac)
                    && !TextUtils.isEmpty(sEncryptedMacCache.get(originMac))) {
                deviceMessage.setDeviceMac(sEncryptedMacCache.get(originMac));
            } else {
                // On a miss the converted value is cached first; the field itself is converted
                // only when checkMac rejects the stored value, so a value already shaped like a
                // MAC is left as is.
                sEncryptedMacCache.put(originMac, DeviceFieldCipher.decrypt(originMac));
                deviceMessage.setDeviceMac(!BluetoothUtils.checkMac(originMac)
                        ? DeviceFieldCipher.decrypt(originMac) : originMac);
            }
        }
        // Runs whether or not the MAC was converted: an empty MAC, missing from the start or
        // produced by the conversion, deletes the message through DbDeviceMessageDaoManager, yet
        // the SN below is still converted on the in-memory object.
        if (TextUtils.isEmpty(deviceMessage.getDeviceMac())) {
            LogUtils.w("EncryptAndDecryUtils", "device mac is empty, delete device !");
            DbDeviceMessageDaoManager.deleteDevice(deviceMessage);
        }
        String originSn = deviceMessage.getSn();
        if (!TextUtils.isEmpty(originSn)) {
            if (sEncryptedSnCache.containsKey(originSn) && !TextUtils.isEmpty(sEncryptedSnCache.get(originSn))) {
                deviceMessage.setSn(sEncryptedSnCache.get(originSn));
            } else {
                sEncryptedSnCache.put(originSn, DeviceFieldCipher.decrypt(originSn));
                // Only SNs longer than 16 characters are converted; e.g. a 12-character SN stays
                // unchanged while a 24-character one is replaced by its DeviceFieldCipher.decrypt
                // result.
                deviceMessage.setSn(originSn.length() > 16
                        ? DeviceFieldCipher.decrypt(originSn) : originSn);
            }
        }
    }

    /**
     * 加密设备信息
     *
     * @param deviceInfo DeviceInfo
     */
    public synchronized static void encryptDeviceInfo(DbDeviceInfo deviceInfo) {
        // Unlike encryptMessage, an empty MAC deletes nothing here; the three fields are handled
        // independently.
        if (deviceInfo == null) {
            return;
        }
        String originMac = deviceInfo.getMac();
        //设备mac加密
        if (!TextUtils.isEmpty(originMac)) {
            if (sEncryptedMacCache.containsKey(originMac)
                    && (!TextUtils.isEmpty(sEncryptedMacCache.get(originMac)))) {
                deviceInfo.setMac(sEncryptedMacCache.get(originMac));
            } else {
                sEncryptedMacCache.put(originMac, DeviceFieldCipher.decrypt(originMac));
                deviceInfo.setMac(!BluetoothUtils.checkMac(originMac)
                        ? DeviceFieldCipher.decrypt(originMac) : originMac);
            }
        }

        // 设备SN加密, 长度不超过16位的SN保持不变
        String originSn = deviceInfo.getSn();
        if (!TextUtils.isEmpty(originSn)) {
            if (sEncryptedSnCache.containsKey(originSn)
                    && (!TextUtils.isEmpty(sEncryptedSnCache.get(originSn)))) {
                deviceInfo.setSn(sEncryptedSnCache.get(originSn));
            } else {
                sEncryptedSnCache.put(originSn, DeviceFieldCipher.decrypt(originSn));
                deviceInfo.setSn(originSn.length() <= 16 ?  originSn
                        : DeviceFieldCipher.decrypt(originSn));
            }
        }

        //设备DeviceId加密
        String originDeviceId = deviceInfo.getDeviceId();
        if (!TextUtils.isEmpty(originDeviceId)) {
            if (sEncryptedDeviceIdCache.containsKey(originDeviceId)
                    && (!TextUtils.isEmpty(sEncryptedDeviceIdCache.get(originDeviceId)))) {
                deviceInfo.setDeviceId(sEncryptedDeviceIdCache.get(originDeviceId));
            } else {
                sEncryptedDeviceIdCache.put(originDeviceId, DeviceFieldCipher.decrypt(originDeviceId));
                // On a miss, a device ID shaped like a MAC is kept, and when ProductInfo reports
                // isSmartLife the stored ID is kept too, so only non-MAC IDs outside that product
                // are converted.
                deviceInfo.setDeviceId(!BluetoothUtils.checkMac(originDeviceId)
                        && (!ProductInfo.getInstance().isSmartLife())
                        ? DeviceFieldCipher.decrypt(originDeviceId) : originDeviceId);
            }
        }
    }

    /**
     * 加密静默升级信息
     *
     * @param silentUpgradeRecord recod
     */
    public synchronized static void encryptUpgradeRecord(DbSilentUpgradeRecord silentUpgradeRecord) {
        // Same field rules as encryptDeviceInfo, except that the device ID conversion ignores
        // ProductInfo.isSmartLife.
        if (silentUpgradeRecord == null) {
            return;
        }
        String originMac = silentUpgradeRecord.getMac();
        //设备静默升级信息mac加密
        if (!TextUtils.isEmpty(originMac)) {
            if (sEncryptedMacCache.containsKey(originMac)
                    && (!TextUtils.isEmpty(sEncryptedMacCache.get(originMac)))) {
                silentUpgradeRecord.setMac(sEncryptedMacCache.get(originMac));
            } else {
                sEncryptedMacCache.put(originMac, DeviceFieldCipher.decrypt(originMac));
                silentUpgradeRecord.setMac(!BluetoothUtils.checkMac(originMac)
                        ? DeviceFieldCipher.decrypt(originMac) : originMac);
            }
        }

        String originSn = silentUpgradeRecord.getSn();
        //设备静默升级信息SN加密
        if (!TextUtils.isEmpty(originSn)) {
            if (sEncryptedSnCache.containsKey(originSn)
                    && (!TextUtils.isEmpty(sEncryptedSnCache.get(originSn)))) {
                silentUpgradeRecord.setSn(sEncryptedSnCache.get(originSn));
            } else {
                sEncryptedSnCache.put(originSn, DeviceFieldCipher.decrypt(originSn));
                silentUpgradeRecord.setSn(originSn.length() <= 16 ?  originSn
                        : DeviceFieldCipher.decrypt(originSn));
            }
        }

        //设备静默升级信息DeviceId加密
        String originDeviceId = silentUpgradeRecord.getDeviceId();
        if (!TextUtils.isEmpty(originDeviceId)) {
            if (sEncryptedDeviceIdCache.containsKey(originDeviceId)
                    && (!TextUtils.isEmpty(sEncryptedDeviceIdCache.get(originDeviceId)))) {
                silentUpgradeRecord.setDeviceId(sEncryptedDeviceIdCache.get(originDeviceId));
            } else {
                sEncryptedDeviceIdCache.put(originDeviceId, DeviceFieldCipher.decrypt(originDeviceId));
                silentUpgradeRecord.setDeviceId(!BluetoothUtils.checkMac(originDeviceId)
                        ? DeviceFieldCipher.decrypt(originDeviceId) : originDeviceId);
            }
        }
    }

    /**
     * 对MAC，SN解密
     *
     * @param deviceMessage DeviceMessage
     */
    public synchronized static void decryptMessage(DeviceMessage deviceMessage) {
        // Works in the storing direction: a MAC that passes checkMac and an SN of at most 16
        // characters go through DeviceFieldCipher.encrypt, and anything else is taken as already
        // stored and kept. No cache is touched and an empty MAC does not delete the record.
        if (deviceMessage == null) {
            return;
        }
        String encryptMac = deviceMessage.getDeviceMac();
        if (!TextUtils.isEmpty(encryptMac)) {
            deviceMessage.setDeviceMac(BluetoothUtils.checkMac(encryptMac) ? DeviceFieldCipher.encrypt(encryptMac) : encryptMac);
        }
        String encryptSn = deviceMessage.getSn();
        if (!TextUtils.isEmpty(encryptSn)) {
            // E.g. a 10-character SN is encrypted; a 20-character one is left untouched.
            deviceMessage.setSn(encryptSn.length() <= 16 ? DeviceFieldCipher.encrypt(encryptSn) : encryptSn);
        }
    }

    /**
     * 解密设备信息
     *
     * @param deviceInfo DeviceInfo
     */
    public synchronized static void decryptDeviceInfo(DbDeviceInfo deviceInfo) {
        // Same MAC and SN rules as decryptMessage, plus the device ID.
        if (deviceInfo == null) {
            return;
        }
        String encryptMac = deviceInfo.getMac();
        //设备mac解密
        if (!TextUtils.isEmpty(encryptMac)) {
            deviceInfo.setMac(BluetoothUtils.checkMac(encryptMac) ? DeviceFieldCipher.encrypt(encryptMac) : encryptMac);
        }

        // 设备SN解密, 仅长度不超过16位时解密
        String encryptSn = deviceInfo.getSn();
        if (!TextUtils.isEmpty(encryptSn)) {
            deviceInfo.setSn(encryptSn.length() <= 16 ?  DeviceFieldCipher.encrypt(encryptSn) : encryptSn);
        }

        //设备DeviceId解密
        String encryptDeviceId = deviceInfo.getDeviceId();
        // Unlike the MAC and SN, the device ID has no emptiness check: a null or empty ID goes
        // straight to checkMac, and the result is written back even when unchanged.
        // ProductInfo.isSmartLife plays no part in this direction.
        deviceInfo.setDeviceId(BluetoothUtils.checkMac(encryptDeviceId)
                ? DeviceFieldCipher.encrypt(encryptDeviceId) : encryptDeviceId);
    }

    /**
     * 解密静默升级信息
     *
     * @param silentUpgradeRecord recod
     */
    public synchronized static void decryptUpgradeRecord(DbSilentUpgradeRecord silentUpgradeRecord) {
        // Same conversions as decryptDeviceInfo, including the device ID handled without an
        // emptiness check.
        if (silentUpgradeRecord == null) {
            return;
        }
        String encryptMac = silentUpgradeRecord.getMac();
        //设备静默升级信息mac解密
        if (!TextUtils.isEmpty(encryptMac)) {
            silentUpgradeRecord.setMac(BluetoothUtils.checkMac(encryptMac) ? DeviceFieldCipher.encrypt(encryptMac) : encryptMac);
        }
        String encryptSn = silentUpgradeRecord.getSn();

        //设备静默升级信息SN解密
        if (!TextUtils.isEmpty(encryptSn)) {
            silentUpgradeRecord.setSn(encryptSn.length() <= 16 ?  DeviceFieldCipher.encrypt(encryptSn) : encryptSn);
        }

        //设备静默升级信息DeviceId解密
        String encryptDeviceId = silentUpgradeRecord.getDeviceId();
        silentUpgradeRecord.setDeviceId(BluetoothUtils.checkMac(encryptDeviceId)
                ? DeviceFieldCipher.encrypt(encryptDeviceId) : encryptDeviceId);
    }
}
