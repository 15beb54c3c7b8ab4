/*
 * Keeps one shared record of which bound audio device is current and passes device-list reports on
 * to registered listeners. initDeviceCenter gets a DeviceCenterService through ARouter and
 * subscribes to its device-state reports. Under one lock, each report is checked first for a newly
 * inserted database row and then for a reconnect. Either check can move the current MAC through
 * setCurrentDeviceMac, which notifies the callbacks in mCallback and stores the device's database
 * id in SpUtils on a single-thread executor. Most other public methods hand off to the service and
 * only log when it was never obtained; signStatementListener turns privacy-statement results into
 * screen navigation.
 */
package com.huawei.audiogenesis.api;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.core.devicecenter.DeviceCenterService;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiogenesis.ui.view.AccountCenterActivity;

import router.core.service.api.ServiceLocator;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device manage interface
 *
 */
public class DeviceManageApi {

    /**
     * Device list change listener
     */
    public interface IOnDeviceListChangeListener {
        /**
         * Device list change listener method, notified whenever the device list is reported;
         * changed is true when a device was reconnected or newly added
         *
         * @param changed 有设备重连或者新增时为true
         * @param devices 当前全部已绑定设备
         */
        void onListChange(boolean changed, List<DeviceMessage> devices);
    }

    /**
     * Current device change callback
     *
     */
    public interface IDeviceChangeCallback {
        /**
         * Notify when the current device changes/connects
         *
         * @param currentDeviceMac 当前设备Mac地址
         */
        void onDeviceChange(String currentDeviceMac);
    }

    private static final String TAG = "DeviceManageApi";
    /**
     * Volatile so the double-checked getInstance never hands another thread a partly constructed
     * instance.
     */
    private static volatile DeviceManageApi mInstance;

    /**
     * SpUtils key holding the database id, not the MAC, of the current device; saveCurrentDevice
     * writes it and getCurrentDeviceMacFromSp reads it.
     */
    private static final String CUR_DEVICE = "cur_device";
    /**
     * Copy-on-write, so onCurrentDeviceMacChange can iterate while destroy clears the list without
     * a ConcurrentModificationException.
     */
    private final List<IDeviceChangeCallback> mCallback = new CopyOnWriteArrayList<>();
    /**
     * Serialises report handling, so tempDbDeviceCount, isFirstTime and the state map are read and
     * written by one report at a time.
     */
    private static final Object LOCK = new Object();
    /**
     * Last known connection state per MAC, the baseline checkReconnectDevice compares each report
     * against; checkDeviceListCount resyncs it whenever the report size differs.
     */
    private final ConcurrentHashMap<String, Integer> mDeviceConnectStateMap = new ConcurrentHashMap<>();
    /**
     * Empty until a device is chosen; setCurrentDeviceMac compares against it to drop repeated
     * values.
     */
    private String mCurrentDeviceMac = "";
    /**
     * Created lazily and set back to null by destroy, so a later initWorkingThread builds a fresh
     * executor.
     */
    private ExecutorService mWorkingThread;
    /**
     * The first report only seeds tempDbDeviceCount, so rows already in the database are never
     * reported as newly inserted.
     */
    private boolean isFirstTime = true;
    private int tempDbDeviceCount;
    private DeviceCenterService deviceCenterService;
    private final ConcurrentHashMap<String, IOnDeviceListChangeListener> mOnListChangeListeners =
            new ConcurrentHashMap<>();
    private PrivacyStatementApiService privacyStatementApiService;

    private DeviceManageApi() {
    }

    /**
     * Get device management api instance
     *
     * @return the instance of DeviceManageApi 实例
     */
    public static DeviceManageApi getInstance() {
        // Double-checked locking: the unlocked test skips synchronisation once the instance
        // exists, and the second test stops two racing threads from both constructing one.
        if (mInstance == null) {
            synchronized (DeviceManageApi.class) {
                if (mInstance == null) {
                    mInstance = new DeviceManageApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Resyncs the state map when its size differs from the report. A shrink rebuilds the map and
     * returns true so the caller reports a change; a growth overwrites every entry and returns
     * false. Example: map holds A, B and C, report holds A and B: map becomes A and B, returns
     * true. Map holds A, report holds A and B: both are put and it returns false, so the later
     * loop sees no state difference.
     */
    private boolean checkDeviceListCount(List<DeviceMessage> deviceList) {
        if (mDeviceConnectStateMap.size() > deviceList.size()) {
            mDeviceConnectStateMap.clear();
            for (DeviceMessage deviceMessage : deviceList) {
                mDeviceConnectStateMap.put(deviceMessage.getDeviceMac(), deviceMessage.getConnState());
            }
            LogUtils.i(TAG, "device list count reduce");
            return true;
        } else if (mDeviceConnectStateMap.size() < deviceList.size()) {
            for (DeviceMessage deviceMessage : deviceList) {
                mDeviceConnectStateMap.put(deviceMessage.getDeviceMac(), deviceMessage.getConnState());
            }
            LogUtils.i(TAG, "device list count increase");
        }
        return false;
    }

    /**
     * Detects a newly added database row by comparing the row count with the last count seen.
     * Example: last count 2, count now 3: stores 3, makes the last inserted MAC current and
     * returns true. If the count drops to 1, it only stores 1 and returns false.
     */
    private boolean checkNewlyInsertDevice(int dbDeviceCount) {
        if (isFirstTime) {
            tempDbDeviceCount = dbDeviceCount;
            isFirstTime = false;
        }
        if (tempDbDeviceCount < dbDeviceCount) {
            tempDbDeviceCount = dbDeviceCount;
            String lastInsertDeviceMac = DbDeviceMessageDaoManager.getLastInsertDeviceMac();
            LogUtils.i(TAG, "last insert mac = " + BluetoothUtils.convertMac(lastInsertDeviceMac));
            setCurrentDeviceMac(lastInsertDeviceMac);
            return true;
        } else if (tempDbDeviceCount > dbDeviceCount) {
            tempDbDeviceCount = dbDeviceCount;
        }
        return false;
    }

    /**
     * Returns true only when some device's state changed from a non-connected value (connecting
     * included) while the current device is known and not connected; that device then becomes
     * current. Example: current A is disconnected and B goes from disconnected to connected: B's
     * entry is updated and B becomes current. Returning early leaves later changed entries of the
     * same report unrecorded, so the next report sees them as changes again.
     */
    private boolean checkReconnectDevice(List<DeviceMessage> deviceMessages) {
        if (checkDeviceListCount(deviceMessages)) {
            return true;
        }
        for (String keyMac : mDeviceConnectStateMap.keySet()) {
            for (DeviceMessage deviceMessage : deviceMessages) {
                if (TextUtils.equals(keyMac, deviceMessage.getDeviceMac())) {
                    Integer before = mDeviceConnectStateMap.get(keyMac);

                    // Only devices whose connection state changed are handled
                    if (before == null || before.intValue() == deviceMessage.getConnState()) {
                        continue;
                    }
                    LogUtils.v(TAG, "map put mac = " + BluetoothUtils.convertMac(keyMac) + " state = " + deviceMessage.getConnState());
                    // The map is updated before the current device's state is read, so if the
                    // changed device is the current one, its new state is the one tested.
                    mDeviceConnectStateMap.put(keyMac, deviceMessage.getConnState());
                    // If the currently logged in device is already in a connected state when
                    // it is connected, it will be skipped directly.
                    // If the currently logged in device is in the Disconnected state,
                    // if it is disconnected, it will be skipped directly.
                    // If the reconnection is a device that is not the currently logged in device,
                    // it will directly update the currently logged in device.

                    Integer mac = mDeviceConnectStateMap.get(mCurrentDeviceMac);
                    // The current MAC may not be in the map, for instance while it is still empty;
                    // then nothing switches.
                    if (mac == null) {
                        return false;
                    }
                    if (mac == BluetoothProfile.STATE_CONNECTED) {
                        LogUtils.i(TAG, "current device is connected");
                        return false;
                    }
                    LogUtils.i(TAG, BluetoothUtils.convertMac(keyMac) + " connect state = " + before);
                    // A device that was connected and changed state, usually a disconnect, does
                    // not take over, and the scan goes on to other MACs.
                    if (before != BluetoothProfile.STATE_CONNECTED) {
                        setCurrentDeviceMac(keyMac);
                        LogUtils.i(TAG, BluetoothUtils.convertMac(keyMac) + " reconnect");
                        return true;
                    }
                }
            }
        }
        LogUtils.i(TAG, "no device reconnect");
        return false;
    }

    /**
     * Add device bonded recently.
     */
    public void addDeviceBondedRecently() {
        if (deviceCenterService != null) {
            deviceCenterService.refreshDevices();
        } else {
            LogUtils.e(TAG, "addDeviceBondedRecently - deviceCenterService is null");
        }
    }

    /**
     * Destroy
     */
    public void destroy() {
        // Releases the service, clears the devices registered with AudioBluetoothApi, and drops
        // callbacks and listeners so no more notifications go out. shutdown still lets already
        // queued saveCurrentDevice writes finish.
        LogUtils.i(TAG, "destroy");
        if (deviceCenterService != null) {
            deviceCenterService.release();
        } else {
            LogUtils.e(TAG, "deviceCenterService is null");
        }

        AudioBluetoothApi.getInstance().clearRegisteredDevices();
        mCallback.clear(); // When destroyed, the callback is cleared synchronously
        mOnListChangeListeners.clear();
        if (mWorkingThread != null) {
            mWorkingThread.shutdown();
            mWorkingThread = null;
        }
    }

    /**
     * 获取云侧当前账号下的所有设备
     */
    public void getAllCloudDevices() {
        LogUtils.d(TAG, "getAllCloudDevices");
        if (deviceCenterService != null) {
            deviceCenterService.startScan();
        } else {
            LogUtils.e(TAG, "deviceCenterService is null");
        }
    }

    /**
     * 获取当前设备地址
     *
     * @return currentDeviceMac 当前设备Mac地址
     */
    public String getCurrentDeviceMac() {
        return mCurrentDeviceMac;
    }

    /**
     * Gets current device mac from sp.
     *
     * @return currentDeviceMac 当前设备Mac地址
     */
    public String getCurrentDeviceMacFromSp() {
        // Reads the id stored by saveCurrentDevice, defaulting to -1 when none was saved. A
        // missing row gives an empty MAC. A stored value that fails BluetoothUtils.checkMac is
        // passed through DeviceFieldCipher.decrypt before it is returned.
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDeviceById(SpUtils.getInstance().getInt(CUR_DEVICE, -1));
        String currentDeviceMac = deviceMessage == null ? "" : deviceMessage.getDeviceMac();
        if (!BluetoothUtils.checkMac(currentDeviceMac)) {
            currentDeviceMac = DeviceFieldCipher.decrypt(currentDeviceMac);
        }
        LogUtils.i(TAG, "getCurrentDeviceMacFromSp: " + BluetoothUtils.convertMac(currentDeviceMac));
        return currentDeviceMac;
    }

    /**
     * Gets working thread.
     *
     * @return the working thread 设备设置线程池
     */
    public ExecutorService getWorkingThread() {
        // Creates the executor if needed, so callers get a usable one even after destroy.
        initWorkingThread();
        return mWorkingThread;
    }

    /**
     * Init device center.
     */
    public void initDeviceCenter() {
        LogUtils.i(TAG, "initDeviceCenter");
        deviceCenterService = (DeviceCenterService) ARouter.getInstance()
                .build("/devicecenter/service/DeviceCenterRouterApi").navigation();
        // If the route does not resolve, the field stays null and no state subscription is made,
        // so later service-backed calls only log.
        if (deviceCenterService == null) {
            return;
        }
        deviceCenterService.queryDeviceState(TAG, data -> {
            List<DeviceMessage> deviceMessages = ConvertUtils.castList(data, DeviceMessage.class);
            int dbDeviceCount = DbDeviceMessageDaoManager.queryAllDeviceCount();
            int listSize = deviceMessages.size();
            LogUtils.i(TAG, "dbDeviceCount = " + dbDeviceCount + " listSize = " + listSize);
            // A report with fewer devices than the database holds is dropped without notifying
            // listeners. Example: 3 database rows and 2 reported devices.
            if (listSize < dbDeviceCount) {
                return;
            }
            synchronized (LOCK) {
                // A new insert takes precedence: listeners get changed=true and the reconnect
                // check is skipped, so the state map is resynced on a later report.
                if (checkNewlyInsertDevice(dbDeviceCount)) {
                    LogUtils.i(TAG, "has newly insert device");
                    onListChange(deviceMessages, true);
                    return;
                }
                onListChange(deviceMessages, checkReconnectDevice(deviceMessages));
            }
        });
    }

    /**
     * Init working thread.
     */
    public void initWorkingThread() {
        if (mWorkingThread == null) {
            // A single thread runs queued current-device writes in the order they were submitted.
            mWorkingThread = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Tag 1 opens the home route, with device extras when data is present; tag 2 opens the account
     * centre; tag 3 opens the add-device screen; any other tag does nothing. Data must be a
     * DeviceMessage or null, or the cast throws.
     */
    private void jumpToActivityByTag(int tag, BaseAudioBean deviceInfo) {
        LogUtils.d(TAG, "jumpToActivityByTag:" + tag);
        Context context = ContextUtils.getAppContext();
        Intent intent = new Intent();
        DeviceMessage deviceMessage = (DeviceMessage) deviceInfo;
        switch (tag) {
            case 1:
                if (deviceMessage != null) {
                    ARouter.getInstance().build("/genesisapp/activity/GenesisHomeActivity")
                            .withString("deviceName", deviceMessage.getDeviceName())
                            .withString("subscript", deviceMessage.getSubscript())
                            .withString("mac", deviceMessage.getDeviceMac())
                            .withString("productId", deviceMessage.getProductId())
                            .withString("subModelId", deviceMessage.getSubModelId())
                            .withBoolean("isCheckedStatement", true)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/genesisapp/activity/GenesisHomeActivity")
                            .withBoolean("isCheckedStatement", true)
                            .navigation();
                }
                break;

            case 2:
                intent.setClass(context, AccountCenterActivity.class);
                LogUtils.i(TAG, "go to pager:my");
                if (deviceMessage != null) {
                    intent.putExtra("deviceName", deviceMessage.getDeviceName());
                    intent.putExtra("mac", deviceMessage.getDeviceMac());
                    intent.putExtra("productId", deviceMessage.getProductId());
                }
                // The activity is started from the application context, not an Activity, which
                // Android only allows with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;

            case 3:
                intent.setClass(context, AudioAppAddDeviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void onCurrentDeviceMacChange(String currentDeviceMac) {
        // The field is set before callbacks run, so a callback calling getCurrentDeviceMac already
        // sees the new value.
        mCurrentDeviceMac = currentDeviceMac;
        for (IDeviceChangeCallback callback : mCallback) {
            callback.onDeviceChange(mCurrentDeviceMac);
        }
    }

    private void onListChange(List<DeviceMessage> deviceMessages, boolean changed) {
        for (String key : mOnListChangeListeners.keySet()) {
            IOnDeviceListChangeListener listener = mOnListChangeListeners.get(key);
            // Covers a listener unregistered between reading the key set and the get.
            if (listener == null) {
                continue;
            }
            listener.onListChange(changed, deviceMessages);
        }
    }

    /**
     * Refresh device list. 通知刷新耳机列表
     */
    public void refreshAudioDeviceList() {
        LogUtils.d(TAG, "refreshAudioDeviceList");
        if (deviceCenterService != null) {
            deviceCenterService.reloadDevices();
        } else {
            LogUtils.e(TAG, "deviceCenterService is null");
        }
    }

    /**
     * Register device list change listener.
     *
     * @param keySign  回调标签
     * @param listener 设备列表改变回调监听
     */
    public void registerDeviceListChangeListener(String keySign, IOnDeviceListChangeListener listener) {
        // An empty key or null listener is ignored, and the first listener for a key stays until
        // unregistered; a second registration with that key is silently dropped.
        if (StringUtils.isEmpty(keySign) || listener == null) {
            return;
        }
        if (mOnListChangeListeners.get(keySign) != null) {
            return;
        }
        mOnListChangeListeners.put(keySign, listener);
    }

    /**
     * Save current device. 保存当前设备信息到sp
     *
     * @param deviceMac 当前设备Mac地址
     */
    public void saveCurrentDevice(String deviceMac) {
        initWorkingThread();
        // The database lookup runs on the working thread. An unknown MAC stores nothing, so the
        // previously saved id remains.
        mWorkingThread.execute(() -> {
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
            if (deviceMessage != null) {
                SpUtils.getInstance().putInt(CUR_DEVICE, deviceMessage.getId().intValue());
            }
        });
    }

    /**
     * 设置当前设备地址并通知回调
     *
     * @param currentDeviceMac 当前设备Mac地址
     */
    public void setCurrentDeviceMac(String currentDeviceMac) {
        // TextUtils.equals treats two nulls as equal; an unchanged MAC triggers neither callbacks
        // nor a stored write.
        if (TextUtils.equals(currentDeviceMac, mCurrentDeviceMac)) {
            return;
        }
        onCurrentDeviceMacChange(currentDeviceMac);
        // Memory and callbacks change at once, while the stored id is written later, so
        // getCurrentDeviceMacFromSp may briefly return the old device.
        saveCurrentDevice(currentDeviceMac);
    }

    /**
     * Sign statement.
     */
    public void signStatementListener() {
        privacyStatementApiService = (PrivacyStatementApiService) ServiceLocator.
                getService("/privacystatement/service/PrivacyStatementHelper");
        LogUtils.d(TAG, "signStatementListener");
        if (privacyStatementApiService == null) {
            LogUtils.e(TAG, "privacyStatementApiService is null");
            return;
        }
        // When every statement is confirmed, the experience-programme flag is stored as true and
        // any target tag is opened. Otherwise the flag is stored as false and only tag 1, the home
        // screen, still opens.
        privacyStatementApiService.setSignStatementListener((isAllConfirmed, isSigned, tag, data) -> {

            // 无跳转目标
            if (tag == -1) {
                return;
            }
            if (isAllConfirmed) {
                // 加入体验计划
                SpUtils.getInstance().putBoolean("isJoinExperienceProgram", true);

                jumpToActivityByTag(tag, data);
            } else {
                // 不加入体验计划,仅首页继续跳转
                SpUtils.getInstance().putBoolean("isJoinExperienceProgram", false);
                if (tag == 1) {
                    jumpToActivityByTag(tag, data);
                }
            }
        });
    }

    /**
     * Un register device list change listener.
     *
     * @param keySign 回调标签
     */
    public void unregisterDeviceListChangeListener(String keySign) {
        // An empty key is ignored; removing a key that is not present changes nothing.
        if (StringUtils.isEmpty(keySign)) {
            return;
        }
        mOnListChangeListeners.remove(keySign);
    }

    /**
     * Callback contract that receives a device list through onListSort.
     */
    public interface IOnDeviceSortListener {
        /**
         * List sort.
         *
         * @param devices the devices需要排序的设备列表
         */
        void onListSort(List<DeviceMessage> devices);
    }
}
