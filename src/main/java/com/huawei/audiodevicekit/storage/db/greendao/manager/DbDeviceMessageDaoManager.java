/*
 * Manages the device table of DeviceMessage rows, looked up mostly by Bluetooth MAC. Most update
 * methods follow one pattern: queryDevice finds the row by scanning queryAllDevice, which passes
 * each loaded entity through DeviceDataEncryptor.encryptMessage. The method then runs the entity
 * through decryptMessage, sets the changed fields (and, in most cases, an update time), and writes
 * it with updateDeviceToDb. insertDeviceMessage chooses between that update path and a plain
 * insert. Other methods look rows up by id, devId or creation time, and two bulk deletes remove
 * rows by product support or by the presence of a devId.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.text.TextUtils;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.crypto.DeviceDataEncryptor;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DeviceMessageDao;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * Table operation manager
 *
 */
public class DbDeviceMessageDaoManager {
    private static final String TAG = "DbDeviceMessageDaoManager";

    /**
     * Get the device table that can be operated
     *
     * @return deviceMessageDao
     */
    private static DeviceMessageDao getReadDao() {
        return STGreenDaoManager.getInstance()
                .getCommonReadableDaoSession()
                .getDeviceMessageDao();
    }

    private static DeviceMessageDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDeviceMessageDao();
    }

    /**
     * Clear all data of detached table
     */
    public static void clearData() {
        // greenDAO's detachAll only clears the DAO's cached entities. The rows stay in the table,
        // so later queries reload them from the database.
        getReadDao().detachAll();
    }

    /**
     * insert data into table
     *
     * @param deviceMessage DbDeviceMessage
     */
    public synchronized static void insertDeviceMessage(DeviceMessage deviceMessage) {
        // deviceMessage must not be null, because its MAC is read first; a MAC that fails checkMac
        // ends the call.
        if (!BluetoothUtils.checkMac( deviceMessage.getDeviceMac())) {
            LogUtils.d(TAG, "insertLocalData device mac null");
            return;
        }
        // If a row already exists for the MAC, the call goes to updateDevice, which copies only a
        // fixed set of fields onto it. Other fields of deviceMessage, such as productId or sn, are
        // not saved on that path. Methods marked synchronized share the class lock, and Java's
        // reentrant monitors let this method call queryDevice and updateDevice while holding it.
        DeviceMessage temp = queryDevice(deviceMessage.getDeviceMac());
        if (temp != null) {
            try {
                updateDevice(deviceMessage);
            } catch (Exception e) {
                LogUtils.w(TAG, "insertDeviceMessage eception");
            }
        } else {
            // A new row is converted with decryptMessage and inserted. The entity is then passed
            // back through encryptMessage, so the caller's object is left in the form that reads
            // return.
            DeviceDataEncryptor.decryptMessage(deviceMessage);
            getWriteDao().insert(deviceMessage);
            DeviceDataEncryptor.encryptMessage(deviceMessage);
        }
    }

    /**
     * query all devices from table
     *
     * @return list of device messages
     */
    public synchronized static List<DeviceMessage> queryAllDevice() {
        // Returns an empty list if the query throws, so callers such as queryDevice can iterate
        // without a null check.
        List<DeviceMessage> deviceMessageList = new ArrayList<>();
        try {
            deviceMessageList = getReadDao().queryBuilder().list();
        } catch (Exception e) {
            LogUtils.w(TAG, "queryAllDevice is Failed");
        }

        if (deviceMessageList != null) {
            LogUtils.d(TAG, "getAllDevice size is " + deviceMessageList.size());
            for (DeviceMessage deviceMessage : deviceMessageList) {
                if (deviceMessage != null) {
                    // Every returned entity has been through encryptMessage; the update methods
                    // reverse this with decryptMessage before writing.
                    DeviceDataEncryptor.encryptMessage(deviceMessage);
                }
            }
        }
        return deviceMessageList;
    }

    public synchronized static void deleteDevice(String deviceMac) {
        LogUtils.d(TAG, "deleteByMac mac = " + BluetoothUtils.convertMac( deviceMac));
        if (!BluetoothUtils.checkMac( deviceMac)) {
            LogUtils.d(TAG, "mac value error!");
            return;
        }
        // The row is found by a MAC scan and then deleted through that entity. A failure is logged
        // and swallowed.
        DeviceMessage deviceMessage = queryDevice(deviceMac);
        if (deviceMessage != null) {
            try {
                getWriteDao().delete(deviceMessage);
            } catch (Exception e) {
                LogUtils.w(TAG, "queryAllDevice is Failed");
            }
        }
    }

    public synchronized static void deleteDevice(DeviceMessage deviceMessage) {
        // There is no lookup here: the given entity is deleted as passed, and failures are not
        // caught.
        if (deviceMessage != null) {
            getWriteDao().delete(deviceMessage);
        }
    }

    public synchronized static void updateDevice(DeviceMessage msg) {
        // msg must be non-null. If no row has msg's MAC, nothing happens, so this method never
        // inserts.
        DeviceMessage temp = queryDevice(msg.getDeviceMac());
        if (temp != null) {
            // 将获取到的数据解密
            DeviceDataEncryptor.decryptMessage(temp);
            temp.setDevId(msg.getDevId());
            temp.setDeviceName(msg.getDeviceName());
            temp.setDeviceModel(msg.getDeviceModel());
            temp.setUpdateTime(System.currentTimeMillis());
            // A null subModelId in msg keeps the stored value. Every other copied field overwrites
            // the stored one, even when the new value is null.
            if (msg.getSubModelId() != null) {
                temp.setSubModelId(msg.getSubModelId());
            } else {
                temp.setSubModelId(temp.getSubModelId());
            }
            temp.setImgPath(msg.getImgPath());
            temp.setLocalImgPath(msg.getLocalImgPath());
            // 更新下播放
            temp.setIsSupportFm(msg.getIsSupportFm());
            temp.setHaveClickedMusicFmTips(msg.getHaveClickedMusicFmTips());
            temp.setMusicInfoInsertTime(msg.getMusicInfoInsertTime());

            // 更新是否支持穿戴
            temp.setIsSupportWear(msg.getIsSupportWear());
            //更新是否支持高清录音
            temp.setIsSupportHdRecord(msg.getIsSupportHdRecord());
            // 更新是否支持音效
            temp.setIsShowAudioCenter(msg.getIsShowAudioCenter());
            updateDeviceToDb(temp);
        }
    }

    /**
     * @param deviceMac device mac
     * @return music info insert time of the device
     */
    public static long getInfoLastInsertTime(String deviceMac) {
        DeviceMessage temp = queryDevice(deviceMac);
        // Returns 0 when no row matches or the MAC is invalid, because queryDevice returns null in
        // both cases.
        if (temp == null) {
            return 0;
        }
        return temp.getMusicInfoInsertTime();
    }

    /**
     * @return device mac
     */
    public synchronized static String getDeviceMacById(long id) {
        DeviceMessage deviceMessage = queryDeviceById(id);
        // A stored MAC that fails checkMac is treated as cipher text and passed to
        // DeviceFieldCipher.decrypt; a MAC that passes is returned as stored.
        String mac = deviceMessage == null ? "" : deviceMessage.getDeviceMac();
        return BluetoothUtils.checkMac( mac) ? mac : DeviceFieldCipher.decrypt( mac);
    }

    /**
     * delete devices that do not support the music function
     */
    public synchronized static void deleteMusicUnSupportDevice() {
        // Works on the list from queryAllDevice, so the entities have been through encryptMessage.
        // greenDAO deletes each one by its key.
        List<DeviceMessage> messageList = queryAllDevice();
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (int i = 0; i < messageList.size(); i++) {
            DeviceMessage deviceMessage = messageList.get(i);
            if (deviceMessage == null) {
                continue;
            }
            String productId = deviceMessage.getProductId();
            // Each row whose productId is rejected by TypeUtils.isSupportDevice is removed; null
            // entries are skipped.
            if (!TypeUtils.isSupportDevice(productId)) {
                LogUtils.d(TAG, "deleteMusicUnSupportDevice:productId = " + productId);
                getWriteDao().delete(deviceMessage);
            }
        }
    }

    /**
     * 更新设备图片和电量格式
     *
     * @param msg device message
     */
    public synchronized static void updateDeviceImgAndBattery(DeviceMessage msg) {
        // Only the two image paths and the double-battery flag change here; the update time is
        // left as stored.
        DeviceMessage temp = queryDevice(msg.getDeviceMac());
        if (temp == null) {
            return;
        }
        DeviceDataEncryptor.decryptMessage(temp);

        temp.setImgPath(msg.getImgPath());
        temp.setLocalImgPath(msg.getLocalImgPath());
        temp.setDoubleBattery(msg.isDoubleBattery());
        updateDeviceToDb(temp);
    }

    public static void updateDeviceSubModel(String mac, String subModel,
        String remoteImgUrl, String localImgUrl) {
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        LogUtils.d(TAG, "updata updateDeviceSubModel==" + subModel);
        // Unlike updateDevice, a null subModel here overwrites the stored value. Both image paths
        // are also replaced with the given URLs.
        DeviceMessage temp = queryDevice(mac);
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            temp.setSubModelId(subModel);
            temp.setLocalImgPath(localImgUrl);
            temp.setImgPath(remoteImgUrl);
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    /**
     * @return deviceCount
     */
    public synchronized static int queryAllDeviceCount() {
        // greenDAO returns the count as a long, and it is cast to int here.
        return (int) getReadDao().queryBuilder().count();
    }

    public static void updateDeviceModel(String mac, final String deviceName) {
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        DeviceMessage temp = queryDevice(mac);
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            // The given deviceName is stored in the deviceModel field, not in deviceName.
            temp.setDeviceModel(deviceName);
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    public static void updateDeviceModelId(String mac, final String modelId) {
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        DeviceMessage temp = queryDevice(mac);
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            // Sets modelId only. An invalid MAC or a missing row leaves the table unchanged.
            temp.setModelId(modelId);
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    public static void updateDeviceName(String mac, String deviceName) {
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        DeviceMessage temp = queryDevice(mac);
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            temp.setDeviceName(deviceName);
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    public synchronized static void updateDeviceName(DeviceMessage msg) {
        DeviceMessage temp = queryDevice(msg.getDeviceMac());
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            // Copies the name together with modifyName and subscript from msg; the update time is
            // not refreshed.
            temp.setDeviceName(msg.getDeviceName());
            temp.setModifyName(msg.getModifyName());
            temp.setSubscript(msg.getSubscript());
            updateDeviceToDb(temp);
        }
    }

    public static void updateDeviceInsertTime(String mac, long insertTime) {
        if (!BluetoothUtils.checkMac( mac)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        DeviceMessage temp = queryDevice(mac);
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            // Stores the music info insert time that getInfoLastInsertTime reads back.
            temp.setMusicInfoInsertTime(insertTime);
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    public synchronized static void updateDeviceSN(String btAddressStr, String sn) {
        if (!BluetoothUtils.checkMac( btAddressStr)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        DeviceMessage temp = queryDevice(btAddressStr);
        if (temp != null) {
            // An empty sn, or one longer than 16 characters, is ignored; for example, a
            // 17-character value leaves the stored sn in place. The update time is still refreshed
            // and the row rewritten. decryptMessage runs only on the branch where sn is set.
            if (!TextUtils.isEmpty(sn) && sn.length() <= 16) {
                temp.setSn(sn);
                DeviceDataEncryptor.decryptMessage(temp);
            }
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    public static void updateDeviceSoftVersion(String btAddressStr, String deviceSoftVersion) {
        if (!BluetoothUtils.checkMac( btAddressStr)) {
            LogUtils.e(TAG, "mac value error!");
            return;
        }
        DeviceMessage temp = queryDevice(btAddressStr);
        if (temp != null) {
            DeviceDataEncryptor.decryptMessage(temp);
            // Stores deviceSoftVersion exactly as given, including null.
            temp.setDeviceSoftVersion(deviceSoftVersion);
            temp.setUpdateTime(System.currentTimeMillis());
            updateDeviceToDb(temp);
        }
    }

    private static void updateDeviceToDb(DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        // Any exception from update is logged and swallowed, so callers get no sign that the write
        // failed.
        try {
            getWriteDao().update(deviceMessage);
        } catch (Exception e) {
            LogUtils.w(TAG, "updateDeviceToDb Exception");
        }
    }

    /**
     * query deviceMessage
     *
     * @param deviceId device only id
     * @return DbDeviceMessage
     */
    public synchronized static DeviceMessage queryDeviceByDevId(String deviceId) {
        // A null or empty devId returns null without running a query.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.d(TAG, "devId is null!");
            return null;
        }
        DeviceMessage tmp = null;

        try {
            // unique() expects at most one match. If several rows share the devId, it throws, and
            // the catch turns that into a null result.
            tmp = getReadDao().queryBuilder()
                    .where(DeviceMessageDao.Properties.DevId.eq(deviceId))
                    .unique();
        } catch (Exception e) {
            LogUtils.w(TAG, "queryDeviceByDevId eception");
        }

        if (tmp != null) {
            DeviceDataEncryptor.encryptMessage(tmp);
            return tmp;
        } else {
            return null;
        }
    }

    /**
     * query deviceMessage
     *
     * @param deviceMac device mac
     * @return DbDeviceMessage
     */
    public synchronized static DeviceMessage queryDevice(String deviceMac) {
        LogUtils.d(TAG, "queryDevice mac = " + BluetoothUtils.convertMac( deviceMac));
        if (!BluetoothUtils.checkMac( deviceMac)) {
            LogUtils.d(TAG, "mac value error!");
            return null;
        }
        // Returns the first entity whose getDeviceMac, as returned by queryAllDevice, equals
        // deviceMac under case-sensitive String.equals.
        List<DeviceMessage> deviceMessages = queryAllDevice();
        for (DeviceMessage deviceMessage : deviceMessages) {
            if (deviceMac.equals(deviceMessage.getDeviceMac())) {
                return deviceMessage;
            }
        }
        return null;
    }

    /**
     * queryDeviceById
     *
     * @param id device id
     * @return DbDeviceMessage
     */
    public synchronized static DeviceMessage queryDeviceById(long id) {
        // Unlike the MAC lookups, this returns the row as loaded, without passing it through
        // encryptMessage.
        return getReadDao().queryBuilder()
                .where(DeviceMessageDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * 获取最后插入的设备mac
     */
    public synchronized static String getLastInsertDeviceMac() {
        DeviceMessage ml = getLastInsertDevice();
        // Applies the same MAC handling as getDeviceMacById to the newest row by createTime.
        String mac = ml == null ? "" : ml.getDeviceMac();
        return BluetoothUtils.checkMac( mac) ? mac : DeviceFieldCipher.decrypt( mac);
    }

    /**
     * get last insert Device
     *
     * @return device message
     */
    public synchronized static DeviceMessage getLastInsertDevice() {
        // Sorts newest first by CreateTime and keeps one row, so unique yields that row, or null
        // when the table is empty.
        return getReadDao().queryBuilder()
                .orderDesc(DeviceMessageDao.Properties.CreateTime)
                .limit(1)
                .unique();
    }

    public synchronized static void updateSubscript(final DeviceMessage deviceMessage) {
        DeviceMessage temp = queryDevice(deviceMessage.getDeviceMac());
        if (temp != null) {
            // Only subscript changes here; the update time stays as stored.
            DeviceDataEncryptor.decryptMessage(temp);
            temp.setSubscript(deviceMessage.getSubscript());
            updateDeviceToDb(temp);
        }
    }

    /**
     * 清除云端下载的设备信息
     *
     */
    public static synchronized void deleteCloudDevices() {
        // Rows with a non-empty devId are the ones removed; rows with a null or empty devId are
        // kept. Deletion failures are not caught.
        List<DeviceMessage> messageList = queryAllDevice();
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (int i = 0; i < messageList.size(); i++) {
            DeviceMessage deviceMessage = messageList.get(i);
            if (deviceMessage == null) {
                continue;
            }
            String deviceId = deviceMessage.getDevId();
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            LogUtils.d(TAG, "deleteCloudDevices:deviceId = "
                    + ConvertUtils.getMacOrLength(deviceId));
            getWriteDao().delete(deviceMessage);
        }
    }
}
