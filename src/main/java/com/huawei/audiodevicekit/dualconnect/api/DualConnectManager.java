/*
 * Keeps one manager per bonded-device address and sits between a UI listener and two per-address
 * collaborators. PairedDevicesManager supplies the device list, and DeviceConnectRepository
 * reports connect and disconnect progress. List updates are mirrored into pairedDevices, and
 * connection events become numeric status codes; both are posted to the single registered
 * PairedDeviceCallback on the main thread. initState starts three independent asynchronous
 * queries: the local MAC, the connect ability and the multi-link switch. Their answers update
 * linkAbility, the local-only list and the prefer-latest flag in whatever order they return.
 * registerListener must run before events can reach the UI.
 */
package com.huawei.audiodevicekit.dualconnect.api;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.StringResult;
import com.huawei.audiodevicekit.core.callbacks.IntCallback;
import com.huawei.audiodevicekit.dualconnect.api.callback.BooleanCallback;
import com.huawei.audiodevicekit.dualconnect.api.callback.Callbacks;
import com.huawei.audiodevicekit.dualconnect.api.callback.PairedDeviceCallback;
import com.huawei.audiodevicekit.dualconnect.api.callback.ValueCallback;
import com.huawei.audiodevicekit.dualconnect.constant.DualConnectConstant;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.repository.DeviceConnectContract;
import com.huawei.audiodevicekit.dualconnect.repository.DeviceConnectRepository;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 核心功能，双连接建立，管理
 *
 */
public class DualConnectManager implements ContextHolder, DeviceConnectContract.DeviceConnectCallback {
    private static final String TAG = "HadkDualConnectAPI";

    /**
     * Shared registry keyed by bonded-device address. Because it is a ConcurrentHashMap, a null
     * key throws NullPointerException.
     */
    private static Map<String, DualConnectManager> instances = new ConcurrentHashMap<String, DualConnectManager>();

    /**
     * Cached copy of the list last sent to the listener. The same list object is passed to the
     * listener, so later clears and refills are visible through that reference.
     */
    private List<PairedDeviceInfo> pairedDevices = new CopyOnWriteArrayList<PairedDeviceInfo>();
    /**
     * Holds only one listener; each registerListener call replaces the previous one.
     */
    private PairedDeviceCallback listener;

    /**
     * Stays 0 until queryConnectAbility answers, and a failed query also leaves it at 0. Values
     * below 2 select the local-only list and the full-profile disconnect path.
     */
    private int linkAbility;
    private String deviceAddress;

    private DualConnectManager() {
    }

    /**
     * Observer registered with PairedDevicesManager. Full list updates and removals reload
     * pairedDevices, while moves are only logged.
     */
    private DeviceListListener<PairedDeviceInfo> deviceListener = new DeviceListListener<PairedDeviceInfo>() {
        @Override
        public void onListUpdated(ArrayList<PairedDeviceInfo> list) {
            LogUtils.i(TAG, "updateList");
            // Before the cache is refreshed, the local host MAC is cached or re-queried from the
            // same list.
            syncLocalHostMac(list);
            refreshPairedDevices(list);

        }

        @Override
        public void onItemMoved(PairedDeviceInfo deviceInfo, int toPosition) {
            LogUtils.i(TAG, "notifyItemMoved");
        }

        @Override
        public void onItemRemoved(PairedDeviceInfo deviceInfo) {
            LogUtils.i(TAG, "notifyItemRemoved");
            // A null list makes refreshPairedDevices reload the display list from
            // PairedDevicesManager instead of using the event data.
            refreshPairedDevices(null);
        }

        @Override
        public void onItemUpdated(PairedDeviceInfo device, int reportType) {
            LogUtils.i(TAG, "update device - " + reportType);
            // Only name reports are handled. If the device is missing from the cache, the whole
            // list is reloaded; otherwise only a state change with code 7 is sent.
            if (reportType == DualConnectConstant.DeviceReportType.DEVICE_NAME) {
                if (!containsDevice(device)) {
                    refreshPairedDevices(null);
                } else {
                    notifyDeviceState(device, 7);
                }
            }
        }
    };

    private void notifyPairedDevices(List<PairedDeviceInfo> pairedDeviceInfos) {
        // An empty list is never delivered. If a refresh leaves the cache empty, the listener
        // keeps showing its previous list.
        if (listener == null || pairedDeviceInfos == null || pairedDeviceInfos.size() == 0) {
            return;
        }
        ThreadUtils.runInMain(() -> listener.onDeviceListChanged(pairedDeviceInfos));
    }

    /**
     * Shared path for the repository callbacks. It drops the event when no listener is registered
     * or the device is null, and otherwise posts the code to the main thread.
     */
    private void notifyDeviceState(PairedDeviceInfo device, int status) {
        if (listener == null || device == null) {
            return;
        }
        ThreadUtils.runInMain(() -> listener.onDeviceStateChanged(device, status));
    }

    @Override
    public void onConnected(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onDeviceConnected");
        notifyDeviceState(deviceInfo, 9);
    }

    /**
     * With ability 2 or more the real list comes from PairedDevicesManager. Otherwise, including
     * after a failed query that yields 0, the cache is replaced by a single entry built from this
     * phone's adapter name. That entry has type 1 and connection state 1, and an empty name is
     * used when there is no adapter.
     */
    private void addLocalDeviceInfo() {
        if (linkAbility >= 2) {
            return;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String deviceName = bluetoothAdapter != null ? bluetoothAdapter.getName() : "";
        PairedDeviceInfo deviceInfo = new PairedDeviceInfo();
        deviceInfo.setPdlDeviceName(deviceName);
        deviceInfo.setPdlDeviceType(1);
        deviceInfo.setPdlDeviceConnState(1);
        pairedDevices.clear();
        pairedDevices.add(deviceInfo);
        notifyPairedDevices(pairedDevices);
    }

    /**
     * 双连接初始化
     */
    public void initState() {
        // Once the local MAC is known, the display list is checked. If its first entry's address
        // differs from that MAC, the manager is asked to re-publish the list.
        fetchLocalMac(new ValueCallback<String>() {
            @Override
            public void onResult(String mac) {
                LogUtils.i(TAG, "getLocalMac = " + BluetoothUtils.convertMac(mac));
                List<PairedDeviceInfo> devices = PairedDevicesManager.getInstance(deviceAddress).getDisplayList();
                if (devices.size() > 0 && !StringUtils.equalsNullable(devices.get(0).getPdlDeviceAddr(), mac)) {
                    PairedDevicesManager.getInstance(deviceAddress).notifyDeviceListChanged();
                }
            }
        });

        queryConnectAbility(new IntCallback() {
            @Override
            public void onSelected(int linkAbility) {
                // The field is set before addLocalDeviceInfo runs because that method reads it.
                DualConnectManager.this.linkAbility = linkAbility;
                addLocalDeviceInfo();
            }
        });

        queryMultiLinkSwitch(new BooleanCallback() {
            @Override
            public void onResult(boolean isOpen) {
                LogUtils.i(TAG, "getMultiLinkSwitch = " + isOpen);
                // The headset's switch state becomes the manager's prefer-latest flag. A failed
                // query reports false.
                PairedDevicesManager.getInstance(deviceAddress).setPreferLatest(isOpen);
            }
        });
    }

    /**
     * Runs in order: the repository handles the SPP disconnect, the manager's count is reset, and
     * then the active device, if any, is stored with connection state 0.
     */
    public void release() {
        DeviceConnectRepository.getInstance(deviceAddress).onSppDisconnect();
        PairedDevicesManager.getInstance(deviceAddress).resetCount();
        persistCurrentDevice();
    }

    /**
     * 注册回调
     *
     * @param callback 回调
     */
    public void registerListener(PairedDeviceCallback callback) {
        // The listener is set before the observers are added, so events those registrations
        // trigger can already be delivered. Each call adds this instance as an observer and
        // repository callback again.
        listener = callback;
        LogUtils.i(TAG, "registerPairedDeviceChangeListener");
        PairedDevicesManager.getInstance(deviceAddress).addObserver(this, deviceListener);
        DeviceConnectRepository.getInstance(deviceAddress).addCallback(this);
    }

    /**
     * 设置音频自动切换状态
     *
     * @param mac       蓝牙地址
     * @param isOpenMbb 开关
     */
    public void setAudioAutoSwitchState(String mac, boolean isOpenMbb) {
        MbbCmdApi.getDefault().setAudioAutoSwitchState(mac, isOpenMbb);
    }

    /**
     * 设置自动连接
     *
     * @param mac           蓝牙地址
     * @param isAutoConnect 开关
     */
    public void setAutoConnect(String mac, boolean isAutoConnect) {
        // The flag picks one of two separate MbbCmdApi commands for the given address.
        if (isAutoConnect) {
            MbbCmdApi.getDefault().allowPdlDeviceAutoConnect(mac);
        } else {
            MbbCmdApi.getDefault().notAllowPdlDeviceAutoConnect(mac);
        }
    }

    @Override
    public void onDisconnected(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onDeviceDisconnected");
        notifyDeviceState(deviceInfo, 10);
    }

    @Override
    public void onDisconnectFailed(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onBusinessStateChanged");
        notifyDeviceState(deviceInfo, 2);
    }

    @Override
    public void onConnectFailed(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onConnectFailed");
        notifyDeviceState(deviceInfo, 11);
    }

    /**
     * Always reports active, so the repository callbacks are never skipped on this check.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * 双连接 连接
     *
     * @param deviceInfo deviceInfo
     */
    public void connectDevice(PairedDeviceInfo deviceInfo) {
        DeviceConnectRepository.getInstance(deviceAddress).connectDevice(deviceInfo);
    }

    /**
     * 双连接 断开
     *
     * @param deviceInfo deviceInfo
     */
    public void disconnectDevice(PairedDeviceInfo deviceInfo) {
        // The repository can disconnect a single device only when ability is 2 or more. Otherwise
        // the argument is ignored, and SPP, A2DP and HFP of this manager's own bonded address are
        // all disconnected.
        if (linkAbility >= 2) {
            DeviceConnectRepository.getInstance(deviceAddress).disconnectDevice(deviceInfo);
        } else {
            LogUtils.i(TAG, "Ability not support disConnect");
            disconnectAllProfiles(deviceAddress);
        }
    }

    public PairedDeviceInfo getActiveDevice() {
        return PairedDevicesManager.getInstance(deviceAddress).getConnectedDevice();
    }

    public PairedDeviceInfo getPrimaryDevice() {
        return PairedDevicesManager.getInstance(deviceAddress).getPrimaryDevice();
    }

    /**
     * 查询连接能力
     */
    public int getConnectAbility() {
        // Returns the cached value without querying. It reads 0 until initState's query has
        // answered.
        return linkAbility;
    }

    @Override
    public void onDisconnecting(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onDeviceDisconnecting");
        notifyDeviceState(deviceInfo, 8);
    }

    /**
     * 查询连接能力
     */
    public void queryConnectAbility(IntCallback callback) {
        // The callback is invoked on whatever thread the response uses, not posted to main.
        // Failure reports 0, which callers treat as the lowest ability.
        MbbCmdApi.getDefault().getConnectAbility(new IRspListener<IntegerResult>() {
            @Override
            public void onSuccess(IntegerResult deviceResult) {
                int linkManagementAbility = deviceResult.getResult();
                LogUtils.i(TAG, "getLinkManagementAbility - " + linkManagementAbility);
                callback.onSelected(linkManagementAbility);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.i(TAG, "getLinkManagementAbility - failed: " + errorCode);
                callback.onSelected(0);
            }
        });
    }

    /**
     * 查询本机地址
     */
    public void fetchLocalMac(ValueCallback<String> callback) {
        // Lookup order: the in-memory primary MAC, then the encrypted value stored under
        // local_host_mac, then a query to the headset. A stored value that decrypts to a valid MAC
        // also becomes the current primary MAC, so the next call returns at the first step.
        String deviceMac = PairedDevicesManager.getPrimaryMac();
        if (BluetoothUtils.checkMac(deviceMac)) {
            callback.onResult(deviceMac);
            return;
        }

        String encryptAddr = SpUtils.getInstance().getString("local_host_mac");
        if (TextUtils.isEmpty(encryptAddr)) {
            // When the stored value is missing or decrypts to an invalid MAC, the headset is
            // queried. Its answer may be an empty string.
            fetchLocalAddress(callback);
        } else {
            String localHostMac = DeviceFieldCipher.decrypt(encryptAddr);
            if (BluetoothUtils.checkMac(localHostMac)) {
                PairedDevicesManager.setCurrentPrimaryMac(localHostMac);
                callback.onResult(localHostMac);
            } else {
                fetchLocalAddress(callback);
            }
        }
    }

    /**
     * 查询双连接开关
     */
    public void queryMultiLinkSwitch(BooleanCallback callback) {
        MbbCmdApi.getDefault().queryDoubleConnectStatus(new IRspListener<IntegerResult>() {
            @Override
            public void onSuccess(IntegerResult deviceResult) {
                LogUtils.d(TAG, "getMultiLinkSwitch deviceResult = " + deviceResult);
                // Only a result of exactly 1 means on. For example, 0 or 2 both yield false, and a
                // failed query also yields false.
                callback.onResult(deviceResult.getResult() == 1);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "getMultiLinkSwitch errorCode = " + errorCode);
                callback.onResult(false);
            }
        });
    }

    /**
     * 刷新列表
     */
    public void refreshDevices() {
        // The cache is reloaded from the manager's current list at once, and then the
        // bonded-device list is requested from the headset. Its answer is expected to arrive later
        // through the list observer.
        refreshPairedDevices(null);
        MbbCmdApi.getDefault().getDevicesBonded();
    }

    public void clearPairedDevices() {
        PairedDevicesManager.getInstance(deviceAddress).registerListener();
    }

    @Override
    public void onConnecting(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onDeviceConnecting");
        notifyDeviceState(deviceInfo, 5);
    }

    /**
     * A null argument means "reload from PairedDevicesManager", which is done only when this
     * manager's address is a valid MAC. With an invalid address the cache is left empty, and
     * notifyPairedDevices then sends nothing.
     */
    private void refreshPairedDevices(ArrayList<PairedDeviceInfo> displayList) {
        pairedDevices.clear();
        if (displayList == null) {
            if (BluetoothUtils.checkMac(deviceAddress)) {
                pairedDevices.addAll(PairedDevicesManager.getInstance(deviceAddress).getDisplayList());
            }
        } else {
            pairedDevices.addAll(displayList);
        }
        notifyPairedDevices(pairedDevices);
    }

    private void syncLocalHostMac(ArrayList<PairedDeviceInfo> list) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }

        // 本机地址在列表中且名称一致时缓存本机地址，否则重新查询
        String deviceName = bluetoothAdapter.getName();
        String primaryMacAddress = PairedDevicesManager.getPrimaryMac();
        PairedDeviceInfo activeDevice = findDeviceByAddress(primaryMacAddress, list);
        if (activeDevice != null && StringUtils.equalsNullable(activeDevice.getPdlDeviceName(), deviceName)) {
            // The MAC is written encrypted, matching the decrypt in fetchLocalMac.
            SpUtils.getInstance().putString("local_host_mac", DeviceFieldCipher.encrypt(primaryMacAddress));
        } else {
            fetchLocalAddress(new ValueCallback<String>() {
                @Override
                public void onResult(String value) {
                    Callbacks.notifyCallback(this, value);
                }
            });
        }
    }

    /**
     * A valid reply is stored as the current primary MAC before the callback runs. A null reply,
     * an invalid MAC or a failed request each give the callback an empty string.
     */
    private void fetchLocalAddress(ValueCallback<String> callback) {
        MbbCmdApi.getDefault().getLocalAddress(new IRspListener<StringResult>() {
            @Override
            public void onSuccess(StringResult deviceResult) {
                if (deviceResult != null && BluetoothUtils.checkMac(deviceResult.getResult())) {
                    String mac = deviceResult.getResult();
                    LogUtils.i(TAG, "LocalAddress = " + BluetoothUtils.convertMac(mac));
                    PairedDevicesManager.setCurrentPrimaryMac(mac);
                    callback.onResult(mac);
                } else {
                    callback.onResult("");
                }
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onResult("");
            }
        });
    }

    /**
     * Returns the first entry whose address matches, or null. TextUtils.equals makes two null
     * addresses count as a match.
     */
    private PairedDeviceInfo findDeviceByAddress(String primaryMacAddress, ArrayList<PairedDeviceInfo> deviceList) {
        for (PairedDeviceInfo deviceInfo : deviceList) {
            if (TextUtils.equals(primaryMacAddress, deviceInfo.getPdlDeviceAddr())) {
                return deviceInfo;
            }
        }
        return null;
    }

    private void persistCurrentDevice() {
        PairedDeviceInfo activeDevice = getActiveDevice();
        // The repository may still report no active device. In that case nothing is stored.
        if (activeDevice == null) {
            return;
        }

        PairedDevicesManager.getInstance(deviceAddress).updateConnState(activeDevice, 0);
    }

    private boolean containsDevice(PairedDeviceInfo device) {
        // Devices with a null or invalid address are treated as absent, which sends name updates
        // for them down the full-reload path.
        if (device == null || !BluetoothUtils.checkMac(device.getPdlDeviceAddr())) {
            return false;
        }

        for (PairedDeviceInfo pairedDevice : pairedDevices) {
            if (TextUtils.equals(pairedDevice.getPdlDeviceAddr(), device.getPdlDeviceAddr())) {
                return true;
            }
        }
        return false;
    }

    private void disconnectAllProfiles(String sppAddr) {
        // An invalid address only logs and returns, so none of the three profile disconnects is
        // attempted.
        if (!BluetoothUtils.checkMac(sppAddr)) {
            LogUtils.d(TAG, "invalid mac: " + BluetoothUtils.convertMac(sppAddr));
            return;
        }
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(sppAddr);
        AudioBluetoothApi.getInstance().disconnectDeviceA2dp(sppAddr);
        AudioBluetoothApi.getInstance().disconnectDeviceHfp(sppAddr);
    }

    /**
     * Lazily creates one manager per key and sets its address before publishing it in the map.
     * Later calls with the same key return that same instance and its state.
     */
    public static DualConnectManager getInstance(String bondDevice) {
        DualConnectManager instance = instances.get(bondDevice);
        if (instance == null) {
            instance = new DualConnectManager();
            instance.deviceAddress = bondDevice;
            instances.put(bondDevice, instance);
        }
        return instance;
    }
}
