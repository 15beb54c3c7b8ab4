/*
 * Keeps one shared, ordered list of audio devices and tells registered page callbacks whenever
 * that list or a device's battery, wear, A2DP or connection state changes. Reports reach the list
 * through onDeviceListChange and the other on* methods. Most of them hand work to a background
 * executor that holds a static lock while the list changes. A new MAC is copied into the list,
 * sorted, and given a numeric subscript when earlier entries share its name. A known MAC has its
 * connection state and fields merged in place. registerListeners must run first: it creates the
 * repository and starts Bluetooth initialisation, whose initialisation event then triggers
 * loadDevices.
 */
package com.huawei.audiodevicekit.devicecenter.devicemanager;

import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import router.core.service.api.ServiceLocator;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothEvents;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.device.base.BaseDeviceStates;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.BatteryCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.CompleteCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.CountCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.DataCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.SwitchCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.VersionCallback;
import com.huawei.audiodevicekit.core.pagerender.DeviceDetailService;
import com.huawei.audiodevicekit.devicecenter.connect.DeviceCenterRepository;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceStatusReportHelper;
import com.huawei.audiodevicekit.devicecenter.connection.ObservableConnection;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.api.ParallelSupportApi;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;
import com.huawei.common.aamsdk.AamSdkConfig;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.SubRoomManager;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceTaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.PatternSyntaxException;

/**
 * Process-wide device list manager. It also serves as the DeviceDetailService string callback,
 * where the string it receives is treated as the MAC of a device to remove.
 */
public class DeviceListManager implements DeviceDetailService.StringCallback {
    private static final String TAG = "h";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DeviceListManager instance;

    /**
     * Static monitor that guards structural changes to deviceMessages and every use of repository;
     * writers and the executor tasks all synchronize on it.
     */
    private static final Object lock = new Object();

    /**
     * Device-list observers keyed by page tag; registering again with the same tag replaces the
     * earlier callback.
     */
    private final ConcurrentHashMap<String, DataCallback> deviceChangeListeners = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, BatteryCallback> batteryChangeListeners = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, SwitchCallback> floatingCallbacks = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, VersionCallback> savedDeviceListeners = new ConcurrentHashMap<>();

    /**
     * One ObservableConnection per MAC, created by addDeviceState; updateDeviceStates only
     * forwards to entries already here.
     */
    private final ConcurrentHashMap<String, ObservableConnection> deviceStatesMap = new ConcurrentHashMap<>();

    private DeviceCenterRepository repository;

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Copy-on-write, so loops in notify and lookup methods read a snapshot and do not fail while
     * another thread adds or removes entries.
     */
    private final List<DeviceMessage> deviceMessages = new CopyOnWriteArrayList<>();

    /**
     * Called once when the A2DP profile service first reports ready; a2dpServiceReady blocks
     * repeats until release.
     */
    private CompleteCallback profileListener;

    private boolean a2dpServiceReady = false;

    /**
     * Last adapter value seen. It starts at 0, so a first adapter event with value 0 counts as
     * unchanged and skips the switch.
     */
    private int btStatus = 0;

    private CountCallback btStatusCallback;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private DeviceListManager() {
    }

    /**
     * Allows only letters, digits, spaces and '+', with at least one character; names that fail
     * are left out of subscript numbering because they become part of a regex later.
     */
    private boolean isLegalName(String name) {
        return name.matches("[ 0-9A-Za-z+]+");
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls cheap, and the
     * second check inside the class monitor stops two threads from both creating an instance.
     */
    public static DeviceListManager getInstance() {
        if (instance == null) {
            synchronized (DeviceListManager.class) {
                if (instance == null) {
                    instance = new DeviceListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the live deviceMessages list itself to every callback, so receivers see later changes
     * to it as well.
     */
    private void notifyDeviceListChanged() {
        if (this.deviceChangeListeners.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "mOnDevicesChangeCallbackList.size: " + this.deviceChangeListeners.size());
        for (String key : this.deviceChangeListeners.keySet()) {
            DataCallback callback = this.deviceChangeListeners.get(key);
            if (callback != null) {
                callback.onData(this.deviceMessages);
            }
        }
    }

    /**
     * Passes the MAC straight through to each saved-device listener's onVersion; nothing in the
     * list changes here.
     */
    public void notifySavedDeviceChanged(String mac) {
        if (this.savedDeviceListeners.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "mOnSavedDeviceChangeCallbackList.size: " + this.savedDeviceListeners.size());
        for (Map.Entry<String, VersionCallback> entry :
            this.savedDeviceListeners.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onVersion(mac);
            }
        }
    }

    /**
     * Forwards the floating-window switch state to every callback registered through
     * registerListeners.
     */
    public void notifyFloatingStatus(boolean open) {
        if (this.floatingCallbacks.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "mOpenFloatingCallBackList.size: " + this.floatingCallbacks.size());
        for (String key : this.floatingCallbacks.keySet()) {
            SwitchCallback switchCallback = this.floatingCallbacks.get(key);
            if (switchCallback != null) {
                switchCallback.onSwitch(open);
            }
        }
    }

    /**
     * Music app and audio assistant builds skip the list update. onBatteryChange still reports the
     * battery and notifies the battery listeners in those builds.
     */
    private void updateBattery(String mac, BatteryPercent batteryPercent) {
        if (ProductInfo.getInstance().isMusicApp() || ProductInfo.getInstance().isAudioAssistant()) {
            LogUtils.e(TAG, "don't refresh");
            return;
        }
        // Only the first entry with this MAC is updated; an unknown MAC just logs and sends no
        // notification.
        DeviceMessage device = findDeviceByMac(mac);
        if (device != null) {
            device.setBattery(batteryPercent);
            notifyDeviceListChanged();
        } else {
            LogUtils.i(TAG, "device is null");
        }
    }

    private void initBluetooth() {
        // A single listener handles every Bluetooth event. The initialisation event loads devices,
        // adapter events are handled next, and an unchanged adapter state returns before the A2DP
        // check.
        this.bluetoothApi.initBluetooth(ContextUtils.getAppContext(), (event, value) -> {
            if (event == BluetoothEvents.INITIALIZATION_EVENT) {
                loadDevices();
            }
            if (handleAdapterEvent(event, value)) {
                return;
            }
            handleA2dpEvent(event, value);
        });
    }

    /**
     * Acts only on an A2DP profile-service event with value 0, and only the first time after start
     * or release.
     */
    private void handleA2dpEvent(BluetoothEvents event, int value) {
        if (event != BluetoothEvents.A2DP_PROFILE_SERVICE_EVENT || value != 0) {
            return;
        }
        if (this.a2dpServiceReady) {
            return;
        }
        this.a2dpServiceReady = true;
        if (this.profileListener != null) {
            this.profileListener.onComplete();
        }
    }

    /**
     * Returns true only when an adapter event repeats the current state, so the caller stops.
     * btStatusCallback still receives every adapter value, repeats included.
     */
    private boolean handleAdapterEvent(BluetoothEvents event, int value) {
        if (event != BluetoothEvents.BLUETOOTH_ADAPTER_EVENT) {
            return false;
        }
        if (this.btStatusCallback != null) {
            this.btStatusCallback.onCount(value);
        }
        if (this.btStatus == value) {
            return true;
        }
        // Values 0 and 1 are logged as on and off. Off marks every entry as disconnected and
        // notifies observers. Any other value is only logged, but it is still stored as the new
        // status.
        switch (value) {
            case 0:
                LogUtils.d(TAG, "btStatusChangeView:state = STATE_ON");
                break;
            case 1:
                LogUtils.d(TAG, "btStatusChangeView:state = STATE_OFF");
                if (this.deviceMessages != null && this.deviceMessages.size() > 0) {
                    for (DeviceMessage message : this.deviceMessages) {
                        message.setConnState(BluetoothProfile.STATE_DISCONNECTED);
                    }
                }
                notifyDeviceListChanged();
                break;
            default:
                LogUtils.d(TAG, "btStatusChangeView:default");
                break;
        }
        this.btStatus = value;
        return false;
    }

    /**
     * The stored MAC may be encrypted, so a MAC that fails the format check is decrypted once, and
     * the call stops if it is still invalid. With the adapter off, no per-device merge happens:
     * entries still connecting are reset and observers are told.
     */
    private void resetDeviceState(DeviceMessage message, boolean a2dpStateChanged, boolean deviceStateChanged,
        boolean deviceStatusChanged) {
        if (message == null) {
            return;
        }
        LogUtils.i(TAG, BluetoothUtils.convertMac(message.getDeviceMac()) + " resetDeviceState: " + deviceStateChanged);
        String deviceMac = message.getDeviceMac();
        if (!BluetoothUtils.checkMac(deviceMac)) {
            deviceMac = DeviceFieldCipher.decrypt(message.getDeviceMac());
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            return;
        }
        if (BluetoothManager.getInstance().isBtAdapterEnable()) {
            updateDeviceState(message, a2dpStateChanged, deviceStateChanged, deviceStatusChanged, deviceMac);
        } else {
            clearConnectedStates();
            notifyDeviceListChanged();
        }
    }

    /**
     * Swaps the first matching entry with index 0, so the entry that was first takes the matched
     * slot. For [A, B, C] with C matching, the result is [C, B, A]; the caller re-sorts
     * afterwards.
     */
    private void moveToFront(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        DeviceMessage connectedDevice = null;
        for (int index = 0; index < this.deviceMessages.size(); index++) {
            connectedDevice = this.deviceMessages.get(index);
            if (connectedDevice == null) {
                continue;
            }
            if (deviceMac.equals(connectedDevice.getDeviceMac())) {
                Collections.swap(this.deviceMessages, index, 0);
                return;
            }
        }
    }

    /**
     * Only entries in the connecting state are changed, to disconnected; connected entries keep
     * their state.
     */
    private void clearConnectedStates() {
        if (this.deviceMessages != null && this.deviceMessages.size() > 0) {
            for (DeviceMessage item : this.deviceMessages) {
                if (item == null) {
                    continue;
                }
                if (item.getConnState() == BluetoothProfile.STATE_CONNECTING) {
                    item.setConnState(BluetoothProfile.STATE_DISCONNECTED);
                }
            }
        }
    }

    /**
     * Connected entries come first, then connecting, then disconnected, because this uses the
     * descending order of the BluetoothProfile state constants. Within the same state, the newest
     * createTime comes first. The live list is sorted in one step, so a reader that does not hold
     * lock never sees it empty.
     */
    private void sortDevices() {
        Collections.sort(this.deviceMessages, (DeviceMessage o1, DeviceMessage o2) -> {
            // A null entry compares equal to everything, so it keeps its position relative to its
            // neighbours.
            if (o1 == null || o2 == null) {
                return 0;
            }
            boolean connectStatusChanged = (o2.getConnState() != o1.getConnState());
            if (connectStatusChanged) {
                // Higher state value first: comparing a disconnected entry (0) with a connected
                // one (2) gives 2 - 0 = 2, so the connected entry sorts ahead.
                return o2.getConnState() - o1.getConnState();
            }
            // Same state: a createTime of 200 sorts ahead of 100.
            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        });
    }

    /**
     * Recomputes each entry's "(n)" suffix from the current list order. Entries with a user-set
     * modifyName get no subscript. A subscript that already holds a number is cleared and then
     * rebuilt, so the suffix disappears when the earlier duplicate is gone.
     */
    private void refreshSubscripts() {
        try {
            if (this.deviceMessages == null || this.deviceMessages.size() <= 0) {
                return;
            }
            for (int i = 0; i < this.deviceMessages.size(); i++) {
                DeviceMessage deviceMessage = this.deviceMessages.get(i);
                if (deviceMessage == null) {
                    continue;
                }
                // The entry itself is in the list, so this check fails only for an empty name, and
                // such an entry's subscript is cleared.
                if (!containsName(deviceMessage.getDeviceName())) {
                    deviceMessage.setSubscript("");
                } else if (!TextUtils.isEmpty(deviceMessage.getModifyName())) {
                    deviceMessage.setSubscript("");
                } else {
                    String sub = deviceMessage.getSubscript();
                    String deviceName = deviceMessage.getDeviceName();
                    if (TextUtils.isEmpty(deviceName)) {
                        continue;
                    }
                    if (!isLegalName(deviceName)) {
                        LogUtils.i(TAG, "not legal");
                        continue;
                    }
                    // Clears an old "(n)" before recounting. updateSubscript writes a new one only
                    // when it finds a match, so a lone name ends with an empty subscript.
                    if (!TextUtils.isEmpty(sub)) {
                        if (sub.contains("(")) {
                            deviceMessage.setSubscript("");
                        }
                    }

                    updateSubscript(i, deviceMessage, deviceName);
                    // Saves the recomputed subscript to the database so it survives a restart.
                    DbDeviceMessageDaoManager.updateSubscript(deviceMessage);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e(TAG, "ArrayIndexOutOfBoundsException error");
        } catch (ConcurrentModificationException ee) {
            LogUtils.e(TAG, "ConcurrentModificationException error");
        }
    }

    /**
     * Counts how many entries before index i carry the same base name, so the first occurrence
     * gets no suffix and the next ones get (1), (2) and so on, in list order.
     */
    private void updateSubscript(int i, DeviceMessage deviceMessage, String deviceName) {
        int num = 0;
        for (int j = 0; j < i; j++) {
            DeviceMessage deviceMessageForJ = this.deviceMessages.get(j);
            String deviceNameForJ = deviceMessageForJ.getDeviceName();
            if (TextUtils.isEmpty(deviceNameForJ)) {
                continue;
            }
            try {
                // For deviceName "Buds 3" this matches "Buds 3", "Buds 3+", "Buds 3(2)" and "Buds
                // 3+(1)", but not "Buds 3 Pro" or "Buds 3(12)", because the parentheses allow only
                // one digit.
                String name = deviceName + "[+]?(\\([0-9]\\))?";
                if (deviceNameForJ.matches(name) && deviceNameForJ.contains(deviceName)) {
                    LogUtils.d(TAG, "deviceNameForI==>" + deviceName + " deviceNameForJ:" + deviceNameForJ);
                    num++;
                }
            } catch (PatternSyntaxException e) {
                LogUtils.i(TAG, "PatternSyntaxException");
            }
        }
        LogUtils.d(TAG, "sub:" + num);
        // Example: names [X, X, X] give the third entry num = 2, so it gets the subscript "(2)".
        if (num != 0) {
            deviceMessage.setSubscript("(" + num + ")");
        }
    }

    /**
     * Queues a one-off resource check for the product ID; devices without a product ID are
     * skipped.
     */
    private void requestResourceCheck(DeviceMessage device) {
        if (device == null) {
            return;
        }
        String productId = device.getProductId();
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // The task key is the product ID followed by "_res", and the current time serves as the
        // first constructor argument.
        NetworkRequest request =
            new NetworkRequest(System.currentTimeMillis(), productId, productId + "_res",
            ResourceTaskType.APP_RESOURCE_CHECK);
        request.setNeedsRefresh(false);
        ResourceObservable.getInstance().addRequestTask(request);
    }

    private void addDevice(DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        // The list keeps its own copy, so later changes to the caller's object do not alter the
        // stored entry.
        DeviceMessage newMessage = new DeviceMessage(deviceMessage);
        synchronized (lock) {
            // Checked under the lock: the config callback may add the same device from another
            // thread at the same time.
            if (isDeviceExists(newMessage)) {
                return;
            }
            // Inserted at the front and then sorted, so its final place depends on connection
            // state and createTime, not on arrival order.
            this.deviceMessages.add(0, newMessage);
            sortDevices();
            refreshSubscripts();
            // The SDK config is initialised once at least one listed MAC is reported connected by
            // the Bluetooth API.
            if (isAnyDeviceConnected()) {
                AamSdkConfig.getInstance().init(ContextUtils.getAppContext());
            }
            LogUtils.d(TAG, "add device:" + BluetoothUtils.convertMac(newMessage.getDeviceMac()) + " now size:"
                + this.deviceMessages.size() + " battery:" + newMessage.isDoubleBattery() + " sub:"
                + newMessage.getSubscript() + " noise:" + newMessage.isSupportNoise());
            // Music app and audio assistant builds do not refresh every device after an add; other
            // builds ask the repository to refresh all devices.
            if (!ProductInfo.getInstance().isMusicApp() && !ProductInfo.getInstance().isAudioAssistant()) {
                refreshAllDevices();
            }
            notifyDeviceListChanged();
        }
    }

    /**
     * Compares every entry with a matching MAC. A connect report sets the state to connected and
     * moves the entry to the front; a disconnect report sets it to disconnected. The state changes
     * only when a2dpStateChanged is also true. Observers are notified, after a re-sort, only if
     * something actually changed.
     */
    private void updateDeviceState(DeviceMessage message, boolean a2dpStateChanged, boolean deviceStateChanged,
        boolean deviceStatusChanged, String deviceMac) {
        DeviceMessage device;
        boolean isUpdate = false;
        for (int index = 0; index < this.deviceMessages.size(); index++) {
            device = this.deviceMessages.get(index);
            if (device == null) {
                continue;
            }
            if (deviceMac.equals(device.getDeviceMac())) {
                if (deviceStateChanged) {
                    if (a2dpStateChanged) {
                        if (device.getConnState() != BluetoothProfile.STATE_CONNECTED) {
                            device.setConnState(BluetoothProfile.STATE_CONNECTED);
                            isUpdate = true;
                            LogUtils.d(TAG, "device connect state change:" + deviceStateChanged);
                            moveToFront(deviceMac);
                        }
                    }
                    // Runs on every connect report for a matching entry, even when the stored
                    // state was already connected.
                    AamSdkConfig.getInstance().init(ContextUtils.getAppContext());
                } else {
                    if (a2dpStateChanged) {
                        if (device.getConnState() != BluetoothProfile.STATE_DISCONNECTED) {
                            device.setConnState(BluetoothProfile.STATE_DISCONNECTED);
                            isUpdate = true;
                            LogUtils.d(TAG, "device connect state change:" + deviceStateChanged);
                        }
                    }
                }
                // Field merging happens for both connect and disconnect reports, and its result is
                // combined with any earlier state change.
                isUpdate = mergeDeviceInfo(message, deviceStatusChanged, isUpdate, device);
            }
        }
        if (isUpdate) {
            sortDevices();
            LogUtils.d(TAG, "device has diff:" + this.deviceMessages.size());
            notifyDeviceListChanged();
        }
    }

    /**
     * Copies each non-empty field that differs from the stored entry and returns true if the
     * incoming flag was already true or any field changed. A name or image change reruns subscript
     * numbering.
     */
    private boolean mergeDeviceInfo(DeviceMessage message, boolean deviceStatusChanged, boolean isUpdate,
        DeviceMessage device) {
        if (!TextUtils.isEmpty(message.getDevId()) && !message.getDevId().equals(device.getDevId())) {
            device.setDevId(message.getDevId());
            LogUtils.d(TAG, "device connect deviceId change:");
            isUpdate = true;
        }
        if (!TextUtils.isEmpty(message.getDeviceName()) && !message.getDeviceName().equals(device.getDeviceName())) {
            device.setDeviceName(message.getDeviceName());
            refreshSubscripts();
            LogUtils.d(TAG, "device connect deviceName change:");
            isUpdate = true;
        }
        if (!TextUtils.isEmpty(message.getModifyName()) && !message.getModifyName().equals(
            device.getModifyName())) {
            device.setModifyName(message.getModifyName());
            LogUtils.d(TAG, "device connect modifyName change:");
            isUpdate = true;
        }
        // The image is replaced only when the caller marks the report as a cloud change; both the
        // remote and the local image path are copied together.
        if (!TextUtils.isEmpty(message.getImgPath()) && !message.getImgPath().equals(device.getImgPath())
            && deviceStatusChanged) {
            device.setImgPath(message.getImgPath());
            device.setLocalImgPath(message.getLocalImgPath());
            refreshSubscripts();
            LogUtils.d(TAG, "device imagePath change:" + message.getImgPath());
            isUpdate = true;
        }
        // The noise flag is compared without an emptiness guard, so an incoming false clears a
        // stored true.
        if (message.isSupportNoise() != device.isSupportNoise()) {
            device.setSupportNoise(message.isSupportNoise());
            LogUtils.d(TAG, "device noise control change:");
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * Returns true for a null message or an invalid MAC, so the caller never adds such a message
     * as a new device.
     */
    private boolean isDeviceExists(DeviceMessage message) {
        if (message == null) {
            return true;
        }
        String deviceMac = message.getDeviceMac();
        if (TextUtils.isEmpty(deviceMac) || !BluetoothUtils.checkMac(deviceMac)) {
            return true;
        }
        // Scans a snapshot copy so the match is decided against a fixed set of entries.
        List<DeviceMessage> copyList = new ArrayList<>(this.deviceMessages);
        for (int i = 0; i < copyList.size(); i++) {
            if (copyList.get(i) == null) {
                continue;
            }
            if (deviceMac.equals(copyList.get(i).getDeviceMac())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the message has no image path, the product config is fetched first and the device is
     * added from that callback. The device is still added when the config has no logo, only
     * without filled image paths.
     */
    private void prepareAndAddDevice(DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        LogUtils.i(
            TAG, BluetoothUtils.convertMac(deviceMessage.getDeviceMac())
                + " checkDeviceValid: "
                + deviceMessage.isSupportNoise());
        if (TextUtils.isEmpty(deviceMessage.getImgPath())) {
            LogUtils.d(TAG, "imgPath null warning");
            AudioSupportApi.getInstance().getAudioConfig(deviceMessage.getProductId(),
                configBean -> {
                    if (configBean.deviceLogo == null) {
                        LogUtils.d(TAG, "error configbean-->devicelogo null");
                        addDevice(deviceMessage);
                        return;
                    }
                    // No help record for the product leaves subProdIds empty, and the image lookup
                    // then uses only the product and sub-model IDs.
                    DbMainHelp dbMainHelp = DbMainHelpDaoManager.queryDevice(deviceMessage.getProductId());
                    String subProdIds = "";
                    if (dbMainHelp != null) {
                        subProdIds = dbMainHelp.getSubProdIds();
                    }
                    String imgPath = SubRoomManager.getImageBitmap(subProdIds, deviceMessage.getProductId(),
                        deviceMessage.getSubModelId());
                    String localImgPath = SubRoomManager.loadLocalPic(deviceMessage.getProductId(),
                        deviceMessage.getSubModelId());
                    deviceMessage.setImgPath(imgPath);
                    deviceMessage.setLocalImgPath(localImgPath);
                    addDevice(deviceMessage);
                });
        } else {
            addDevice(deviceMessage);
        }
    }

    /**
     * Prefix match: "Buds" matches an entry named "Buds 3".
     */
    private boolean containsName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            LogUtils.e(TAG, "containName deviceName is null");
            return false;
        }
        for (DeviceMessage mes :
            this.deviceMessages) {
            if (mes == null) {
                continue;
            }
            if (TextUtils.isEmpty(mes.getDeviceName())) {
                continue;
            }
            if (mes.getDeviceName().startsWith(deviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the executor under the lock and scans from the end, so only the last entry with this
     * MAC is removed; the break ends the scan after one removal.
     */
    public void removeDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        ExecutorHolder.getInstance().execute(() -> {
            synchronized (DeviceListManager.lock) {
                for (int index = DeviceListManager.this.deviceMessages.size() - 1; index >= 0; index--) {
                    DeviceMessage device = DeviceListManager.this.deviceMessages.get(index);
                    if (!mac.equals(device.getDeviceMac())) {
                        continue;
                    }
                    DeviceListManager.this.deviceMessages.remove(index);
                    // unregisterDevice locks the same monitor again; Java monitors are reentrant,
                    // so this nested lock does not block.
                    unregisterDevice(device);
                    LogUtils.d(DeviceListManager.TAG, "onDeviceListRemove:" + DeviceListManager.this.deviceMessages
                        .size());
                    LogUtils.d(DeviceListManager.TAG, "onDeviceListRemove:mac=" + BluetoothUtils.convertMac(mac));
                    DeviceListManager.this.refreshSubscripts();
                    DeviceListManager.this.notifyDeviceListChanged();
                    break;
                }
            }
        });
    }

    /**
     * Returns the first entry whose MAC equals the given one under StringUtils.equalsNullable, or
     * null when none does.
     */
    private DeviceMessage findDeviceByMac(String mac) {
        for (DeviceMessage device : this.deviceMessages) {
            if (StringUtils.equalsNullable(mac, device.getDeviceMac())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns false for an empty MAC or a MAC not in the list, so listeners treat unknown devices
     * as single-battery.
     */
    private boolean isDoubleBattery(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        for (DeviceMessage device : this.deviceMessages) {
            if (mac.equals(device.getDeviceMac())) {
                return device.isDoubleBattery();
            }
        }
        return false;
    }

    /**
     * Only one adapter status observer is kept; setting a new one replaces the old.
     */
    public void setBtStatusCallback(CountCallback btStatusCallback) {
        this.btStatusCallback = btStatusCallback;
    }

    /**
     * Ignores invalid MACs and any MAC that addDeviceState has not registered.
     */
    public void updateDeviceStates(String mac, BaseDeviceStates deviceStates) {
        if (BluetoothUtils.checkMac(mac)) {
            ObservableConnection observableConnection = this.deviceStatesMap.get(mac);
            if (observableConnection != null) {
                observableConnection.updateStates(deviceStates);
            }
        }
    }

    /**
     * Updates the stored entry immediately on the calling thread, without taking the lock and
     * without re-sorting.
     */
    public void onA2dpStateChange(String mac, int state) {
        LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " onA2dpStateChange: " + state);
        DeviceMessage device = findDeviceByMac(mac);
        if (device != null) {
            device.setA2dpState(state);
            notifyDeviceListChanged();
        } else {
            LogUtils.i(TAG, "device is null");
        }
    }

    /**
     * The list update, status report and ability cache come before the listeners, so listeners
     * reading those see the new value. isDoubleBattery is looked up per listener from the current
     * list.
     */
    public void onBatteryChange(String mac, BatteryPercent batteryPercent) {
        LogUtils.d(
            TAG, "onBatteryChange:" + BluetoothUtils.convertMac(mac)
            + "--batteryPercent:" + GsonUtils.getInstance().serialize(batteryPercent));
        updateBattery(mac, batteryPercent);
        DeviceStatusReportHelper.reportBattery(mac, batteryPercent);
        DeviceAbilityManager.getInstance().setBatteryPercent(mac, batteryPercent);
        if (this.batteryChangeListeners.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "mOnDeviceBatteryChangeCallbackList.size: " + this.batteryChangeListeners.size());
        for (String key : this.batteryChangeListeners.keySet()) {
            BatteryCallback batteryCallback = this.batteryChangeListeners.get(key);
            if (batteryCallback != null) {
                batteryCallback.onBattery(mac, isDoubleBattery(mac), batteryPercent);
            }
        }
    }

    /**
     * Same pattern as onA2dpStateChange: update the first matching entry and notify, or log when
     * the MAC is unknown.
     */
    public void onWearStateChange(String mac, int state) {
        LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " onWearStateChange: " + state);
        DeviceMessage device = findDeviceByMac(mac);
        if (device != null) {
            device.setWearState(state);
            notifyDeviceListChanged();
        } else {
            LogUtils.i(TAG, "device is null");
        }
    }

    /**
     * Also writes the state into the caller's message before copying it to the stored entry; the
     * connection state and order stay unchanged.
     */
    public void onDeviceA2dpStateChange(DeviceMessage deviceMessage, int state) {
        ExecutorHolder.getInstance().execute(() -> {
            synchronized (DeviceListManager.lock) {
                if (deviceMessage == null || DeviceListManager.this.deviceMessages == null) {
                    return;
                }
                String mac = deviceMessage.getDeviceMac();
                if (!BluetoothUtils.checkMac(mac)) {
                    return;
                }
                deviceMessage.setA2dpState(state);
                DeviceMessage device = findDeviceByMac(deviceMessage.getDeviceMac());
                if (device != null) {
                    device.setA2dpState(deviceMessage.getA2dpState());
                    LogUtils.d(
                        DeviceListManager.TAG, "device connect a2dp state change: " + deviceMessage.getA2dpState());
                    DeviceListManager.this.notifyDeviceListChanged();
                } else {
                    LogUtils.e(DeviceListManager.TAG, "onDeviceA2dpStateChange device is null");
                }
            }
        });
    }

    /**
     * Entry point for connection reports. Decrypts the MAC if needed, then marks the message as
     * connected when deviceStateChanged is true and disconnected otherwise. An unknown MAC is
     * added, and a resource check is requested for it; a known MAC is merged.
     */
    public void onDeviceListChange(DeviceMessage deviceMessage, boolean a2dpStateChanged, boolean
        deviceStateChanged, boolean isCloudChanged) {
        ExecutorHolder.getInstance().execute(() -> {
            synchronized (DeviceListManager.lock) {
                if (deviceMessage == null || DeviceListManager.this.deviceMessages == null) {
                    return;
                }
                String deviceMac = deviceMessage.getDeviceMac();
                if (!BluetoothUtils.checkMac(deviceMac)) {
                    deviceMac = DeviceFieldCipher.decrypt(deviceMessage.getDeviceMac());
                }
                if (!BluetoothUtils.checkMac(deviceMac)) {
                    return;
                }
                // Writes the plain MAC back into the message so list lookups and duplicate checks
                // compare plain values.
                deviceMessage.setDeviceMac(deviceMac);
                LogUtils.i(
                    DeviceListManager.TAG,
                    BluetoothUtils.convertMac(deviceMessage.getDeviceMac()) + " onDeviceListChange: "
                        + deviceStateChanged);
                if (deviceStateChanged) {
                    deviceMessage.setConnState(BluetoothProfile.STATE_CONNECTED);
                } else {
                    deviceMessage.setConnState(BluetoothProfile.STATE_DISCONNECTED);
                }

                if (!isDeviceExists(deviceMessage)) {
                    // Adding may finish later in the config callback, after this lock is released,
                    // which is why addDevice repeats the existence check.
                    prepareAndAddDevice(deviceMessage);
                    requestResourceCheck(deviceMessage);
                } else {
                    // isCloudChanged is passed as the status flag that allows the image path to be
                    // replaced.
                    resetDeviceState(deviceMessage, a2dpStateChanged, deviceStateChanged, isCloudChanged);
                }
            }
        });
    }

    @Override
    public void onResult(String mac) {
        LogUtils.d(TAG, "onNotifyDeviceDelete ==");
        // Removal runs asynchronously on the executor, so the device may still be listed right
        // after this returns.
        removeDevice(mac);
    }

    public void registerListener(String pageTag, DataCallback callback) {
        registerListeners(pageTag, callback, null, null);
    }

    /**
     * Creates the repository the first time it is called. It then registers the callbacks under
     * pageTag, with a null battery or switch callback left unregistered, and hooks the detail
     * service's delete callback. Every call restarts Bluetooth initialisation.
     */
    public void registerListeners(String pageTag, DataCallback callback, BatteryCallback batteryCallback,
        SwitchCallback switchCallback) {
        synchronized (lock) {
            if (repository == null) {
                repository = new DeviceCenterRepository(null);
            }
            if (ProductInfo.getInstance().isSmartLife() || ProductInfo.getInstance().isMusicApp()) {
                ParallelSupportApi.setIsAppSupportParallel(true);
                //仅手机部分连接
                ParallelSupportApi.setIsPhoneOnlyPartial(true);
            }
            addDeviceListener(pageTag, callback);
            if (switchCallback != null) {
                this.floatingCallbacks.put(pageTag, switchCallback);
            }
            if (batteryCallback != null) {
                this.batteryChangeListeners.put(pageTag, batteryCallback);
            }
            DeviceDetailService deviceDetailService =
                (DeviceDetailService) ServiceLocator.getService("/pagerender/service/DeviceDetailApiHelper");
            if (deviceDetailService != null) {
                deviceDetailService.setCallback(this);
            } else {
                LogUtils.i(TAG, "deviceDetailService is null");
            }
            initBluetooth();
        }
    }

    public void addRecentlyBonded() {
        if (this.repository == null) {
            return;
        }
        this.repository.addRecentlyBondedDevices();
    }

    /**
     * Add a listener for bluetooth device changing.
     *
     * @param pageTag  page tag
     * @param callback listener
     */
    public void addDeviceListener(String pageTag, DataCallback callback) {
        // Empty tags and null callbacks are rejected, so the map holds only usable entries.
        if (TextUtils.isEmpty(pageTag)) {
            LogUtils.w(TAG, "Adding empty tag");
            return;
        }
        if (callback == null) {
            LogUtils.w(TAG, "Adding NULL listener");
            return;
        }
        this.deviceChangeListeners.put(pageTag, callback);
    }

    public void addDeviceState(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "invalid mac:" + BluetoothUtils.convertMac(mac));
            return;
        }
        // The first registration for a MAC is kept; later calls do not replace its
        // ObservableConnection.
        if (this.deviceStatesMap.containsKey(mac)) {
            return;
        }
        this.deviceStatesMap.put(
            mac, new ObservableConnection(this.bluetoothApi.getDeviceStates(mac)));
    }

    /**
     * Uses the same map as registerListeners, so either call can replace the battery callback for
     * a tag.
     */
    public void registerBatteryListener(String pageTag, BatteryCallback callback) {
        if (TextUtils.isEmpty(pageTag)) {
            LogUtils.w(TAG, "NULL pageTag registering battery change listener");
            return;
        }
        if (callback == null) {
            LogUtils.w(TAG, "NULL listener registering battery change listener");
            return;
        }
        this.batteryChangeListeners.put(pageTag, callback);
    }

    public void registerSavedDeviceListener(String tag, VersionCallback callback) {
        if (TextUtils.isEmpty(tag)) {
            LogUtils.w(TAG, "NULL pageTag registering saved device change listener");
            return;
        }
        if (callback == null) {
            LogUtils.w(TAG, "NULL listener registering saved device change listener");
            return;
        }
        this.savedDeviceListeners.put(tag, callback);
    }

    /**
     * Removes the list, battery and floating callbacks for the tag; a saved-device listener under
     * the same tag stays registered.
     */
    public void removeDeviceListener(String pageTag) {
        if (TextUtils.isEmpty(pageTag)) {
            LogUtils.w(TAG, "Removing empty tag");
            return;
        }
        this.deviceChangeListeners.remove(pageTag);
        this.batteryChangeListeners.remove(pageTag);
        this.floatingCallbacks.remove(pageTag);
    }

    public void unregisterDevice(DeviceMessage deviceMessage) {
        synchronized (lock) {
            if (this.repository == null) {
                return;
            }
            this.repository.unregisterDevice(deviceMessage);
        }
    }

    /**
     * Listeners and the device list are cleared before the lock is taken. Clearing the ready flag
     * lets the next A2DP ready event notify profileListener again. Expects registerListeners to
     * have created the repository.
     */
    public void release() {
        this.deviceChangeListeners.clear();
        this.batteryChangeListeners.clear();
        this.floatingCallbacks.clear();
        this.deviceMessages.clear();
        synchronized (lock) {
            this.repository.release();
            this.repository = null;
        }
        this.a2dpServiceReady = false;
    }

    public void syncCloudDevices() {
        synchronized (lock) {
            if (this.repository == null) {
                return;
            }
            this.repository.syncCloudDevices(ContextUtils.getAppContext());
        }
    }

    /**
     * Sends the current list to observers first, then loads from the database, the system
     * Bluetooth stack and the cloud. These sources report back through onDeviceListChange.
     */
    public void loadDevices() {
        synchronized (lock) {
            LogUtils.d(TAG, "device size = " + this.deviceMessages.size());
            notifyDeviceListChanged();
        }
        synchronized (lock) {
            if (this.repository == null) {
                return;
            }
            this.repository.loadDevicesFromDb();
            this.repository.loadDevicesFromSys();
            this.repository.syncCloudDevices(ContextUtils.getAppContext());
        }
    }

    /**
     * Does nothing until registerListeners has created the repository.
     */
    public void refreshAllDevices() {
        synchronized (lock) {
            if (this.repository == null) {
                return;
            }
            this.repository.refreshAllDevices();
        }
    }

    /**
     * Asks the Bluetooth API for live connection status by MAC instead of reading each entry's
     * stored connState.
     */
    public boolean isAnyDeviceConnected() {
        if (this.deviceMessages.size() == 0) {
            return false;
        }
        for (int i = 0; i < this.deviceMessages.size(); i++) {
            DeviceMessage deviceMessage = this.deviceMessages.get(i);
            if (deviceMessage == null) {
                continue;
            }
            if (AudioBluetoothApi.getInstance().isDeviceConnected(deviceMessage.getDeviceMac())) {
                return true;
            }
        }
        return false;
    }
}
