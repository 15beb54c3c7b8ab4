/*
 * Keeps the device center's view of paired audio devices in step with system Bluetooth, the local
 * device database and the cloud device list. Devices come in through addDevice (from the bonded
 * list, system BR connections and bond callbacks), through the database load, and through cloud
 * sync. A device is cached in messageByMac once its database record is loaded or saved.
 * initDeviceCardData then registers state and notify listeners and opens the SPP data channel.
 * Listener callbacks route through onAclChanged, onHfpChanged, onA2dpChanged, onDataChannelChanged
 * and onBondChanged, which push state to the DeviceListManager and, on the first SPP connection,
 * fetch device info, battery, wear state and capabilities.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.bluetooth.BondHelper;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.device.base.listener.ISysConnectionListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCSwitchStatusInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;
import com.huawei.audiodevicekit.bigdata.api.BigDataApi;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.core.hdrecord.HdRecordService;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.devicecenter.devicemanager.DeviceListManager;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceStatusReportHelper;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceSyncHelper;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GestureUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;
import com.huawei.common.devicesync.DeviceCloudManager;
import com.huawei.common.permission.BtPermissionUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.SubRoomManager;
import com.huawei.mvp.model.MvpModel;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The per-MAC state lives in ConcurrentHashMaps and the lists are synchronized, because Bluetooth
 * callbacks, executor tasks and ThreadUtils posts all read and write it.
 */
public class DeviceCenterRepository implements MvpModel {

    private static final String TAG = "DeviceCenterRepository";
    /**
     * Static, so every instance shares it. It guards the find-index-then-remove steps in
     * removeDevice and the iteration in refreshAllDevices.
     */
    private static final Object lock = new Object();

    private final AudioBluetoothApi bluetoothApi;
    /**
     * Receives every list, connection, A2DP, wear and battery change this class observes.
     */
    private final DeviceListManager deviceStateReporter;
    private final AudioSupportApi audioSupportApi;
    private final BluetoothManager bluetoothManager;
    /**
     * Per-MAC store of ability and state values read by the capability checks. For abilities, 1
     * means supported and 2 means unsupported; refreshConnectAbility stores -1 on failure.
     */
    private final DeviceAbilityManager settingsStore;
    /**
     * May be null; every call on it is null-checked.
     */
    private final DeviceListView listener;
    private PrivacyStatementApiService privacyStatementService;
    private MusicFmService musicFmService;
    private WearSettingService wearSettingService;
    private HdRecordService hdRecordService;
    private EqAdjustService eqAdjustService;
    /**
     * Only removeDevice removes from it and refreshAllDevices iterates it, each under lock.
     */
    private List<DeviceMessage> deviceList = Collections.synchronizedList(new ArrayList<>());
    private List<DeviceMessage> secondaryDeviceList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Per MAC: 1 once the first-connection work in onDataChannelChanged has run for the current
     * SPP link, 0 after any other data-channel state. A missing entry counts as 0. Cleared
     * whenever the bonded list is reloaded.
     */
    private ConcurrentHashMap<String, Integer> sppConnectedFlags = new ConcurrentHashMap<>();
    /**
     * MAC to cached DeviceMessage, read by getDeviceMessage. Filled by checkDeviceBonded and
     * addToDb, and emptied per device on unbond or local removal. Most handlers return early when
     * a MAC has no entry here.
     */
    private ConcurrentHashMap<String, DeviceMessage> messageByMac;
    /**
     * Per MAC: 1 after connectSpp starts a connection, 2 once its single delayed retry has run.
     * Any other value stops further retries.
     */
    private ConcurrentHashMap<String, Integer> sppRetryCounts;
    /**
     * Called with the result of the HD record capability query. On support it asks the service for
     * the current state with the no-argument call.
     */
    private final HdRecordService.IHdRecordCallback hdRecordCallback = new HdRecordService.IHdRecordCallback() {
        @Override
        public void onHdRecordCapResult(boolean isSupported) {
            LogUtils.d(TAG, "onHdRecordStateChange:" + isSupported);
            if (isSupported && hdRecordService != null) {
                hdRecordService.getHdRecordState();
            }
        }
    };
    /**
     * MACs bonded while the app was in the background, newest first. They are drained by
     * addRecentlyBondedDevices and dropped by release.
     */
    private LinkedList<String> recentlyBondedMacs = new LinkedList<>();
    /**
     * Bond callback registered in loadDevicesFromSys under the key "DeviceCenter" and removed in
     * release.
     */
    private final BondHelper.BondStateCallback bondStateCallback = (device) -> {
        LogUtils.i(TAG, "BondStateCallback");
        // Handling is posted with a 1 ms delay, so it runs outside the bond callback. The
        // foreground check is therefore made at run time.
        ThreadUtils.postDelayed(() -> {
            String macAddress = device.getAddress();
            if (AppUtils.isAppForeground()) {
                addDevice(macAddress);
            } else if (!recentlyBondedMacs.contains(macAddress)) {
                recentlyBondedMacs.offerFirst(macAddress);
            }
        }, 1L);
    };

    public DeviceCenterRepository(DeviceListView listener) {
        // All of these come from singletons and the service locator. The four services may be null
        // when their modules are absent, and each use checks for that.
        this.bluetoothApi = AudioBluetoothApi.getInstance();
        this.deviceStateReporter = DeviceListManager.getInstance();
        this.settingsStore = DeviceAbilityManager.getInstance();
        this.audioSupportApi = AudioSupportApi.getInstance();
        this.bluetoothManager = BluetoothManager.getInstance();
        this.listener = listener;
        musicFmService = ServiceLocator.getService(MusicFmService.class);
        wearSettingService = ServiceLocator.getService(WearSettingService.class);
        hdRecordService = ServiceLocator.getService(HdRecordService.class);
        eqAdjustService = ServiceLocator.getService(EqAdjustService.class);
        messageByMac = new ConcurrentHashMap<>();
        sppRetryCounts = new ConcurrentHashMap<>();
        // Registered once per instance under TAG. Only the BR-connected event is handled; the data
        // connect and disconnect events are ignored here.
        bluetoothApi.registerSysConnectionEvent(TAG, new ISysConnectionListener() {
            @Override
            public void onDeviceBRConnected(String mac, boolean isConnected) {
                if (!BluetoothUtils.checkMac(mac)) {
                    return;
                }
                // A MAC that bluetoothManager does not accept is ignored here, as in
                // loadBondedDevicesTask.
                if (!bluetoothManager.checkIsHuaweiDevice(mac)) {
                    LogUtils.i(TAG, "find not support device");
                    return;
                }
                // BR connections seen in the background are simply dropped. Unlike bond events,
                // they are not queued.
                if (!AppUtils.isAppForeground()) {
                    LogUtils.i(TAG, "App running background, no need to validate yet");
                    return;
                }
                if (isConnected) {
                    addDevice(mac);
                }
            }

            @Override
            public void onDeviceDataConnected(String s, BaseDevice baseDevice) {

            }

            @Override
            public void onDeviceDataDisconnected(String s) {

            }
        });
    }

    /**
     * 获取设备信息
     *
     * @param mac 蓝牙mac
     */
    private void fetchDeviceInfo(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        MbbCmdApi.getDefault().getDeviceInfo(mac, new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // The MAC and the local alias override whatever the device reported, so the stored
                // name follows the phone's alias for the device.
                deviceInfo.setDeviceBtMac(mac);
                deviceInfo.setDeviceName(BluetoothDeviceHelper.getAlias(mac));
                String tempModelId = deviceInfo.getDeviceModel();
                // Two lookups: the reported model gives a modelId, and the modelId gives a
                // productId. Support is then judged on the productId.
                String modelId = ProductHelper.getModelIdByDeviceModel(tempModelId);
                String productId = ProductHelper.getProductIdByModelId(modelId);
                LogUtils.d(TAG, "onSuccess:" + productId + ",tempModelId = " + tempModelId + ",modelId = " + modelId);
                if (!TypeUtils.isSupportDevice(productId)) {
                    // Disconnects SPP and unregisters the MAC. No database record is touched.
                    removeUnsupportedDevice(mac);
                    return;
                }
                LogUtils.i(TAG, "checkDb mac = " + BluetoothUtils.convertMac(mac));
                DeviceMessage checkDb = DbDeviceMessageDaoManager.queryDevice(mac);
                LogUtils.i(TAG, "checkDb = " + checkDb);
                // A false result means the stored record already matches the device (same
                // sub-model and name, SN present). In that case nothing is stored and the PSI
                // check is skipped.
                if (!updateDeviceInfo(deviceInfo, productId, checkDb, mac)) {
                    return;
                }
                // Runs only for a new device, or for a known device whose record updateDeviceInfo
                // just changed or left alone because no sub-model id was reported.
                storeDeviceMessage(deviceInfo, productId, checkDb, mac);
                LogUtils.d(TAG, "PSI:getDeviceInfo:checkReportPSI");
                checkReportPsi(mac);
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    /**
     * 移除本地缓存的过期设备
     *
     * @param deviceMessage 缓存的设备
     * @param cloudList     云侧拉取的设备
     */
    private void removeStaleDevice(DeviceMessage deviceMessage, List<DeviceInfo> cloudList) {
        // Cached records with a missing or invalid MAC are kept.
        if (deviceMessage == null || !BluetoothUtils.checkMac(deviceMessage.getDeviceMac())) {
            return;
        }
        // 当前缓存的设备在云侧存在直接返回
        for (DeviceInfo item : cloudList) {
            if (item != null && !TextUtils.isEmpty(item.getDeviceId())
                    && item.getDeviceId().equals(deviceMessage.getDevId())) {
                return;
            }
        }
        // 当前缓存的设备在本机仍在绑定列表，不移除
        Set<String> set = bluetoothApi.getBondedDevices();
        if (set != null) {
            for (String mac : set) {
                if (BluetoothUtils.checkMac(mac) && deviceMessage.getDeviceMac().equals(mac)) {
                    return;
                }
            }
        }
        // 以上条件都不满足，移除设备
        DbDeviceMessageDaoManager.deleteDevice(deviceMessage.getDeviceMac());
        deviceStateReporter.removeDevice(deviceMessage.getDeviceMac());
    }

    private void checkWearDetection(String addr) {
        // A missing wear module only logs, so card setup goes on without wear detection.
        if (wearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
        } else {
            // DeviceSettingCallback receives this repository and the MAC, so wear events are tied
            // to the right device.
            wearSettingService.bindWearListener(addr, new DeviceSettingCallback(this, addr));
        }
    }

    private void storeDeviceMessage(DeviceInfo deviceInfo, String productId, DeviceMessage checkDb, String mac) {
        // With no database record, the device is saved from the audio config. Passing true lets
        // addToDb try the cloud upload.
        if (checkDb == null) {
            LogUtils.d(TAG, "checkDb is null==");
            audioSupportApi.getAudioConfig(productId, bean -> addToDb(deviceInfo, bean, true));
        } else {
            LogUtils.i(TAG, "checkDb is exist, update db");
            // checkDb is written back with whatever updateDeviceInfo changed on it: image paths,
            // sub-model, name and possibly SN.
            DbDeviceMessageDaoManager.updateDevice(checkDb);
            // An empty devId means the device has no cloud record id yet. Its state is pushed and
            // an upload is tried, which stores the returned record id on success.
            if (TextUtils.isEmpty(checkDb.getDevId())) {
                boolean isConnected = bluetoothApi.isDeviceConnected(mac);
                updateDeviceState(checkDb, isConnected);
                uploadDeviceIfValid(checkDb);
            } else {
                LogUtils.d(TAG, "checkDb.getDevId() = " + checkDb.getDevId());
            }
        }
    }

    private void checkDeviceFromCloud(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        String mac = deviceInfo.getDeviceBtMac();
        // Cloud entries with an invalid MAC or no product id cannot be matched or configured, so
        // they are skipped.
        if (!BluetoothUtils.checkMac(mac) || TextUtils.isEmpty(deviceInfo.getDeviceProductId())) {
            return;
        }
        LogUtils.d(TAG, "checkDeviceFromCloud:" + BluetoothUtils.convertMac(mac));
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        if (deviceMessage == null) {
            // A cloud device unknown locally is only added when this phone is bonded with it.
            // Unbonded cloud entries are ignored.
            if (!BluetoothDeviceHelper.isDeviceBonded(mac)) {
                return;
            }
            // Passing false means addToDb does not upload again, since the device already comes
            // from the cloud.
            audioSupportApi.getAudioConfig(deviceInfo.getDeviceProductId(), bean -> addToDb(deviceInfo, bean, false));
        } else {
            String devId = deviceInfo.getDeviceId();
            String deviceName = deviceInfo.getDeviceName();
            // Example: local devId "A" with cloud devId "B" triggers an update. So does local name
            // empty with cloud name "Buds". Equal ids and a non-empty local name leave the record
            // as it is.
            if ((!TextUtils.isEmpty(devId) && !devId.equals(deviceMessage.getDevId())) || (!TextUtils.isEmpty(deviceName) && TextUtils.isEmpty(deviceMessage.getDeviceName()))) {
                deviceMessage.setDevId(deviceInfo.getDeviceId());
                deviceMessage.setDeviceName(deviceInfo.getDeviceName());
                DbDeviceMessageDaoManager.updateDevice(deviceMessage);
                boolean isConnected = bluetoothApi.isDeviceConnected(deviceMessage.getDeviceMac());
                updateDeviceState(deviceMessage, isConnected);
            }
        }
    }

    private boolean checkDeviceBonded(DeviceMessage deviceMessage) {
        // A true result means "keep the device". Null records, unreadable MACs and an unknown bond
        // list all return true, so loadDevicesFromDbTask only removes devices that are shown to be
        // unbonded.
        if (deviceMessage == null) {
            LogUtils.i(TAG, "checkDeviceIfBounded:deviceMessage is null");
            return true;
        }
        String deviceMac = deviceMessage.getDeviceMac();
        if (!BluetoothUtils.checkMac(deviceMac)) {
            // The stored MAC may be in encrypted form. When it does not parse, the decrypted value
            // is tried; if that also fails, the record is kept.
            deviceMac = DeviceFieldCipher.decrypt(deviceMac);
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.i(TAG, "checkDeviceIfBounded:the mac address is incorrect.");
            return true;
        }
        Set<String> bondedList = bluetoothApi.getBondedDevices();
        if (bondedList == null) {
            LogUtils.i(TAG, "checkDeviceIfBounded:bondList is null");
            return true;
        }
        for (String mac : bondedList) {
            if (deviceMac.equals(mac)) {
                boolean isConnected = bluetoothApi.isDeviceConnected(deviceMac);
                // Connection state stored on the record: 2 when an audio profile is connected, 0
                // otherwise.
                deviceMessage.setConnState(isConnected ? 2 : 0);
                // The cache is filled before refreshAudioConfig and initDeviceCardData, because
                // both read getDeviceMessage and do nothing for an uncached MAC.
                messageByMac.put(deviceMac, deviceMessage);
                notifyDeviceState(deviceMessage, true, isConnected);
                refreshAudioConfig(deviceMac);
                initDeviceCardData(deviceMac);
                if (listener != null) {
                    listener.onErrorMessage(deviceMac);
                }
                // Only a connected device without a cloud record id is uploaded. Disconnected ones
                // wait for a later pass.
                if (TextUtils.isEmpty(deviceMessage.getDevId()) && isConnected) {
                    uploadDeviceIfValid(deviceMessage);
                }
                return true;
            }
        }
        LogUtils.i(TAG, "checkDeviceIfBounded:mac is not in bondList");
        return false;
    }

    private void removeUnsupportedDevice(String mac) {
        LogUtils.w(TAG, "device is not support by current app, remove from cache");
        bluetoothApi.disconnectDeviceSpp(mac);
        bluetoothApi.unregisterDevice(mac);
    }

    private void checkEqAdjust(String mac) {
        if (eqAdjustService == null) {
            LogUtils.d(TAG, "eqAdjustService is null");
            return;
        }
        eqAdjustService.init(ContextUtils.getAppContext());
        // The query runs when either the "eqmode" ability or the stored level is missing. When
        // both are already stored, no query is made.
        if (!settingsStore.isAbilityEnabled(mac, "eqmode") || !settingsStore.hasBatteryLevel(mac)) {
            LogUtils.i(TAG, "checkEqAdjust:");
            eqAdjustService.queryPresetList(mac, (isFinished, isSupport, eqMode, eqPreset) -> {
                LogUtils.d(TAG, "checkEqAdjust isSupport:" + isSupport + ",eqMode:" + eqMode.getCode());
                // Every answer records the ability as 1 or 2. The eqMode code is saved only when
                // the query is supported and finished.
                settingsStore.updateAbility(mac, "eqmode", isSupport ? 1 : 2);
                if (isSupport && isFinished) {
                    settingsStore.setBatteryLevel(mac, eqMode.getCode());
                }
            });
        }
    }

    private void saveWearState(String addr, int state) {
        // Any state other than 1 is stored as 2. For example, 0 becomes 2 and 1 stays 1.
        settingsStore.updateState(addr, "wear_detection", state == 1 ? 1 : 2);
    }

    private void checkReportPsi(String mac) {
        LogUtils.d(TAG, "PSI:checkReportPSI");
        // The service is looked up again on each call and kept in the field. Without it, or
        // without agreement to the statement, nothing is reported.
        privacyStatementService = (PrivacyStatementApiService) ServiceLocator.getService("/privacystatement/service/PrivacyStatementHelper");
        if (privacyStatementService == null) {
            LogUtils.e(TAG, "PSI:privacyStatementApiService is null");
            return;
        }
        if (!privacyStatementService.isAgreeStatement()) {
            LogUtils.e(TAG, "PSI:getRequiredInfo has_agree_hw_statement is false");
            return;
        }
        DeviceMessage deviceMessage = getDeviceMessage(mac);
        if (deviceMessage == null) {
            LogUtils.e(TAG, "PSI:deviceMessage is null");
            return;
        }
        OtaService otaService = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
        if (otaService == null) {
            LogUtils.e(TAG, "PSI:otaService is null");
            return;
        }
        LogUtils.d(TAG, "PSI:otaService checkReportPSI");
        // Uses the model, SN, software version and MAC from the cached record. A device that is
        // not cached never gets here.
        otaService.startDownload(deviceMessage.getDeviceModel(), deviceMessage.getSn(), deviceMessage.getDeviceSoftVersion(),
                deviceMessage.getDeviceMac());
    }

    private void handleA2dpState(String mac, int a2dpState) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        DeviceMessage deviceMessage = getDeviceMessage(mac);
        if (deviceMessage != null) {
            LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " a2dpStateChange: " + a2dpState);
            deviceStateReporter.onDeviceA2dpStateChange(deviceMessage, a2dpState);
            // Besides the general A2DP update, the reporter is told that the saved device changed,
            // but only for the connected state.
            if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
                deviceStateReporter.notifySavedDeviceChanged(mac);
            }
        } else {
            LogUtils.e(TAG, "getDeviceMessage failed");
        }
    }

    private void handleCapability(DeviceMessage deviceMessage, String item) {
        // Items come from the audio config check list. An unknown item falls through to default
        // and does nothing.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        String mac = deviceMessage.getDeviceMac();
        switch (item) {
            // The "old_" item asks refreshNoiseState for the older ANC query; "noice_control" asks
            // for the noise reduction mode query.
            case "old_noice_control":
                refreshNoiseState(mac, true);
                break;
            case "noice_control":
                refreshNoiseState(mac, false);
                break;
            case "eqmode":
                checkEqAdjust(mac);
                break;
            case "wear_detection":
                if (wearSettingService == null) {
                    LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
                } else {
                    refreshWearDetection(item, mac, deviceMessage.getProductId());
                }
                break;
            case "audio_connect_center":
                refreshConnectAbility(item, mac);
                break;
            case "hdrecord":
                if (hdRecordService == null) {
                    LogUtils.w(TAG, "unSupport hdrecord detection, please check if the module is imported");
                } else {
                    // The callback is registered before any query, so the capability result can
                    // trigger the follow-up state query.
                    hdRecordService.registerCallback(hdRecordCallback, mac);
                    // Capability unknown: query the capability. Capability known but state not
                    // active: query the state. Both known: nothing to do.
                    if (!settingsStore.isAbilityEnabled(mac, item)) {
                        hdRecordService.getHdRecordCap(mac);
                    } else if (!settingsStore.isStateActive(mac, item)) {
                        hdRecordService.getHdRecordState(mac);
                    } else {
                        LogUtils.d(TAG, "hd cap and state already save");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateDeviceState(DeviceMessage deviceMessage, boolean isConnected) {
        // Always passes checkConnectState true. Records that are null or have no productId are
        // dropped further down.
        notifyDeviceState(deviceMessage, true, isConnected);
    }

    private void connectSpp(String mac) {
        // With no audio profile connected, the device is only marked disconnected, and no SPP
        // attempt or retry is made.
        if (!bluetoothApi.isDeviceConnected(mac)) {
            LogUtils.d(TAG, "a2dp/hfp is not connected");
            DeviceMessage deviceMessage = getDeviceMessage(mac);
            notifyDeviceState(deviceMessage, true, false);
            return;
        } else if (bluetoothApi.getDeviceSppState(mac) == 3) {
            LogUtils.d(TAG, "SPP connect ==");
            fetchDeviceInfo(mac);
            if (getDeviceMessage(mac) != null) {
                updateDeviceState(getDeviceMessage(mac), true);
            }
        } else {
            LogUtils.d(TAG, "connectDeviceSpp");
            bluetoothApi.connectDeviceSpp(mac);
            // Marks the first attempt. The scheduled task below uses it to allow exactly one
            // retry.
            sppRetryCounts.put(mac, 1);
        }
        // SPP 仍未连接时延迟重试一次
        ThreadUtils.schedule(() -> {
            // Example: connect starts and the count becomes 1. After 1000 ms SPP is still not 3,
            // so the count becomes 2 and a second connect is issued. A later run sees 2 and stops.
            // If the branch above was the state-3 one, the count is usually absent and nothing
            // happens.
            Integer count = sppRetryCounts.get(mac);
            if (bluetoothApi.getDeviceSppState(mac) != 3 && count != null
                    && count < 2) {
                sppRetryCounts.put(mac, 2);
                bluetoothApi.connectDeviceSpp(mac);
            }
        }, 1000L, TimeUnit.MILLISECONDS);
    }

    private void notifyDeviceState(DeviceMessage deviceMessage, boolean checkConnectState, boolean isConnected) {
        saveDeviceMessage(deviceMessage, checkConnectState, isConnected, false);
    }

    private void saveDeviceMessage(DeviceMessage deviceMessage, boolean checkConnectState, boolean isConnected,
                                   boolean shouldDownloadImg) {
        // Records without a productId are skipped, so a half-built record never reaches the
        // reporter.
        if (deviceMessage == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceMessage.getProductId())) {
            return;
        }
        deviceStateReporter.onDeviceListChange(deviceMessage, checkConnectState, isConnected, shouldDownloadImg);
    }

    private void handleAclState(String mac, int state) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // For a MAC that is not cached, a connection only opens SPP. onDataChannelChanged can then
        // fetch the device info once the channel is up.
        if (getDeviceMessage(mac) == null) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                bluetoothApi.connectDeviceSpp(mac);
            }
            return;
        }
        if (state == BluetoothProfile.STATE_CONNECTED) {
            bluetoothApi.connectDeviceSpp(mac);
            if (listener != null) {
                listener.onDeviceStateChanged(mac, state);
            }
            updateDeviceState(getDeviceMessage(mac), true);
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // A disconnect of one profile is ignored while another audio profile is still
            // connected, so the card stays connected until all are down.
            if (!bluetoothApi.isDeviceConnected(mac)) {
                if (listener != null) {
                    listener.onDeviceStateChanged(mac, state);
                }
                updateDeviceState(getDeviceMessage(mac), false);
            }
        } else {
            LogUtils.d(TAG, "state = " + state);
        }

    }

    private void deleteDeviceFromCloud(DeviceMessage deviceMessage) {
        // Only records with a cloud record id are deleted from the cloud. The result is only
        // logged, so local removal goes on either way.
        if (!TextUtils.isEmpty(deviceMessage.getDevId())) {
            DeviceCloudManager.getDeviceSynchronizer().deleteDeviceFromCloud(
                    null, deviceMessage.getDevId(), new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            LogUtils.d(TAG, "deleteDevice onSuccess res=" + json);
                        }

                        @Override
                        public void onFail(String msg) {
                            LogUtils.d(TAG, "deleteDevice onFail msg=" + msg);
                        }
                    });
        }
    }

    private void refreshA2dpState(String mac) {
        int a2dpState = bluetoothApi.getDeviceA2dpState(mac);
        LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " getA2dpState: " + a2dpState);
        // The state is read directly from the Bluetooth API rather than from cached data.
        deviceStateReporter.onA2dpStateChange(mac, a2dpState);
    }

    private void refreshAudioConfig(String mac) {
        String productId;
        // Needs a cached record for both the product id and the flags set in the callback;
        // otherwise it does nothing.
        if (getDeviceMessage(mac) == null) {
            return;
        }
        productId = getDeviceMessage(mac).getProductId();
        audioSupportApi.getAudioConfig(productId, bean -> {
            if (bean == null) {
                return;
            }
            boolean isSupportNoise = false;
            boolean isSupportOldProtocol = false;
            boolean isSupportSimpleNoise = false;
            // Without a noiseControl block, all three noise flags stay false.
            if (bean.noiseControl != null) {
                isSupportNoise = bean.noiseControl.isSupportNoiseControl;
                isSupportOldProtocol = bean.noiseControl.isSupportOldProtocal;
                isSupportSimpleNoise = bean.noiseControl.isSupportSimpleNoiseControl;
            }
            DeviceMessage deviceMessage = getDeviceMessage(mac);
            if (deviceMessage == null) {
                return;
            }
            // Without a battery block, none of the flags are written, including the noise ones
            // computed above.
            if (bean.battery == null) {
                return;
            }
            deviceMessage.setDoubleBattery(bean.battery.isSupportDoubleEar);
            deviceMessage.setSupportNoise(isSupportNoise);
            deviceMessage.setSupportOldProtocol(isSupportOldProtocol);
            deviceMessage.setSupportSimpleNoise(isSupportSimpleNoise);
        });
    }

    private void uploadDeviceToCloud(DeviceMessage deviceMessage) {
        DeviceCloudManager.getDeviceSynchronizer().syncDeviceToCloud(null, DeviceSyncHelper.toDeviceInfo(deviceMessage), new CommonCallback<String>() {
            @Override
            public void onSuccess(String recordId) {
                LogUtils.d(TAG, "upload success:");
                // On success, the returned record id becomes the device's devId and is saved. An
                // empty id or the same id leaves the record untouched.
                if (!TextUtils.isEmpty(recordId) && !recordId.equals(deviceMessage.getDevId())) {
                    deviceMessage.setDevId(recordId);
                    DbDeviceMessageDaoManager.updateDevice(deviceMessage);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.d(TAG, "upload failed:" + msg);
            }
        });
    }

    private void refreshConnectAbility(String item, String mac) {
        if (!settingsStore.isAbilityEnabled(mac, item)) {
            // Queried only while the ability is not yet enabled. The raw result is stored, or -1
            // on failure.
            MbbCmdApi.getDefault().getConnectAbility(mac, new IRspListener<IntegerResult>() {
                @Override
                public void onSuccess(IntegerResult result) {
                    settingsStore.updateAbility(mac, item, result.getResult());
                }

                @Override
                public void onFailed(int errorCode) {
                    settingsStore.updateAbility(mac, item, -1);
                }
            });
        }
    }

    private boolean updateDeviceInfo(DeviceInfo deviceInfo, String productId, DeviceMessage checkDb, String mac) {
        String newSubModelId = deviceInfo.getDeviceSubModelId();
        String newDeviceName = deviceInfo.getDeviceName();
        // A new device (no record) or a reply without a sub-model id returns true with no changes,
        // so the caller still goes on to store the device.
        if (checkDb == null || TextUtils.isEmpty(newSubModelId)) {
            return true;
        }
        // Nothing changed: return false, which stops fetchDeviceInfo before storing and the PSI
        // check.
        if (!isDeviceInfoChanged(checkDb, newSubModelId, newDeviceName)) {
            return false;
        }
        String subModelId = deviceInfo.getDeviceSubModelId();
        // The main help record, when present, supplies the sub-product ids used to pick the image;
        // otherwise an empty set of ids is passed.
        DbMainHelp mainHelp = DbMainHelpDaoManager.queryDevice(productId);
        String subPid = "";
        if (mainHelp != null) {
            subPid = mainHelp.getSubProdIds();
        }
        String imgUrl = SubRoomManager.getImageBitmap(subPid, productId, subModelId);
        String localImg = SubRoomManager.loadLocalPic(productId, subModelId);
        LogUtils.d(TAG, "imgUrl=" + imgUrl);
        // The database write runs on the executor. The in-memory record is updated right away
        // below, so the reporter sees the new values before the write lands.
        ExecutorHolder.getInstance().execute(() -> DbDeviceMessageDaoManager.updateDeviceSubModel(mac, newSubModelId,
                imgUrl, localImg));
        checkDb.setImgPath(imgUrl);
        checkDb.setLocalImgPath(localImg);
        checkDb.setSubModelId(newSubModelId);
        LogUtils.i(TAG, "newDeviceName length = " + newDeviceName.length());
        checkDb.setDeviceName(newDeviceName);
        // The SN is only filled when the record has none and the reported SN passes checkSn. An
        // existing SN is never replaced.
        if (TextUtils.isEmpty(checkDb.getSn()) && ProductBasicInfoUtils.checkSn(deviceInfo.getDeviceSn())) {
            LogUtils.i(TAG, "update valid SN");
            checkDb.setSn(deviceInfo.getDeviceSn());
        }
        // An image value made only of digits is not downloaded. Any other value asks the reporter
        // to download the image.
        boolean shouldDownloadImg = !TextUtils.isDigitsOnly(imgUrl);
        LogUtils.d(TAG, "getDeviceInfo imgUrl:" + imgUrl);
        saveDeviceMessage(checkDb, true, bluetoothApi.isDeviceConnected(mac), shouldDownloadImg);
        return true;
    }

    private void refreshWearState(String mac) {
        if (wearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
        } else {
            // The state is read from the wear service and handed to the reporter unchanged.
            int wearState = wearSettingService.getWearState(mac);
            LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " wearState: " + wearState);
            deviceStateReporter.onWearStateChange(mac, wearState);
        }
    }

    private Runnable loadBondedDevicesTask() {
        return () -> {
            // With the adapter off, nothing is loaded and the SPP flags are left as they are.
            if (!bluetoothManager.isBtAdapterEnable()) {
                LogUtils.w(TAG, "Bluetooth adapter turned off");
                return;
            }
            // Clearing the flags makes the next SPP connection of each device run the full
            // first-connection work in onDataChannelChanged again.
            sppConnectedFlags.clear();
            Set<String> bondList = bluetoothApi.getBondedDevices();
            if (bondList == null) {
                return;
            }
            LogUtils.d(TAG, "getDeviceFromSys==success:" + bondList.size());
            for (String mac : bondList) {
                if (!BluetoothUtils.checkMac(mac)) {
                    continue;
                }
                if (!bluetoothManager.checkIsHuaweiDevice(mac)) {
                    LogUtils.i(TAG, "find not support device");
                    continue;
                }
                // Each valid, accepted bonded MAC goes through addDevice, which registers it and
                // drops it again if no audio profile is connected.
                addDevice(mac);
            }
        };
    }

    private void uploadDeviceIfValid(DeviceMessage deviceMessage) {
        LogUtils.d(TAG, "start uploadDeviceToCloud");
        if (deviceMessage == null) {
            return;
        }
        // A record without an SN is never uploaded.
        if (TextUtils.isEmpty(deviceMessage.getSn())) {
            LogUtils.d(TAG, "uploadDeviceToCloud sn is null");
            return;
        }
        LogUtils.d(TAG, "addDevice start\uff1adeviceMessage");
        if (!TypeUtils.isSupportDevice(deviceMessage.getProductId())) {
            LogUtils.d(TAG, "device is not support");
            return;
        }
        // An IllegalArgumentException from building or sending the upload is logged and swallowed,
        // so callers go on.
        try {
            uploadDeviceToCloud(deviceMessage);
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "upload device fail:");
        }
    }

    private Runnable loadDevicesFromDbTask() {
        return () -> {
            // Runs on the executor, started from loadDevicesFromDb and from release.
            List<DeviceMessage> deviceMessageList = DbDeviceMessageDaoManager.queryAllDevice();
            LogUtils.d(TAG, "getDeviceFromDb==success");
            if (deviceMessageList == null) {
                return;
            }
            for (DeviceMessage item : deviceMessageList) {
                if (item == null) {
                    continue;
                }
                // 蓝牙关闭时将设备置为未连接
                if (!bluetoothManager.isBtAdapterEnable()) {
                    updateDeviceState(item, false);
                    continue;
                }
                // 已不在配对列表中的设备需要删除
                if (!checkDeviceBonded(item)) {
                    LogUtils.i(TAG, "found device is unBounded,delete the device: " + BluetoothUtils.convertMac(item.getDeviceMac()));
                    // Only the reporter entry is removed; the database record stays.
                    deviceStateReporter.removeDevice(item.getDeviceMac());
                }
            }
            if (listener != null) {
                // Called after the whole list has been processed, even when the adapter was off.
                listener.onLoadingChanged(true);
            }
        };
    }

    private void fetchDeviceCapabilities(DeviceMessage deviceMessage) {
        // When the store is disabled, no capability is queried for any device.
        if (!settingsStore.isEnabled()) {
            LogUtils.e(TAG, "No need to acquire device capabilities");
            return;
        }
        if (deviceMessage == null) {
            return;
        }
        audioSupportApi.getAudioConfig(deviceMessage.getProductId(), audioConfig -> {
            // Each capability name from the product's config goes to handleCapability with the
            // same record. An empty or null list ends the check.
            List<String> checkList = audioSupportApi.getCheckList(audioConfig);
            if (checkList == null || checkList.size() == 0) {
                LogUtils.i(TAG, "check size null");
                return;
            }
            LogUtils.i(TAG, "getAudioConfig:" + checkList.size());
            for (String item : checkList) {
                handleCapability(deviceMessage, item);
            }
        });
    }

    private void refreshWearDetection(String item, String mac, String productId) {
        // Ability unknown: configure wear detection, recording 2 for a -1 result and 1 for
        // anything else, and saving the state only for a real result. Ability known but state not
        // active: query the state.
        if (!settingsStore.isAbilityEnabled(mac, item)) {
            wearSettingService.setWearConfig(mac, productId, (addr, ret) -> {
                settingsStore.updateAbility(addr, "wear_detection", ret == -1 ? 2 : 1);
                if (ret != -1) {
                    saveWearState(addr, ret);
                }
            });
        } else if (!settingsStore.isStateActive(mac, item)) {
            wearSettingService.queryWear(mac, (addr, state) -> saveWearState(addr, state));
        } else {
            LogUtils.d(TAG, "wear state already save");
        }
    }

    private void initDeviceCardData(String mac) {
        LogUtils.d(TAG, "initDeviceCardData");
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "Trying to register empty device");
            return;
        }
        // The state and notify listeners, wear binding and big-data registration all come before
        // connectSpp. The reporter also gets the device before any SPP attempt.
        registerStatesListener(mac);
        registerDataListener(mac);
        checkWearDetection(mac);
        BigDataApi.registerCapability(mac);
        BigDataApi.registerValueListener(mac);
        deviceStateReporter.addDeviceState(mac);
        connectSpp(mac);
    }

    private void handleIntelligentBusiness(String mac, ReceiveDataEvent event) {
        // The music-mode report is checked before the noise handling and does not need noise
        // support; only mode 1 turns the floating status on.
        if (event.getCommandID() == 84) {
            LogUtils.d(TAG, "music is floating window");
            if (MbbAppLayer.parseMusicModeResult(event.getAppData()).getMode() == 1) {
                deviceStateReporter.notifyFloatingStatus(true);
            }
        }
        // Noise reports are read only for devices whose audio config enabled noise control.
        // Command 3 is used for the old protocol and command 42 otherwise.
        if (getDeviceMessage(mac).isSupportNoise()) {
            if (getDeviceMessage(mac).isSupportOldProtocol()
                    && event.getCommandID() == 3) {
                ANCSwitchStatusInfo ancSwitchStatus = MbbAppLayer.parseANCSwitchChangeNotify(event.getAppData());
                LogUtils.d(TAG, "Report noise: " + ancSwitchStatus.getAncInitiativeState());
                getDeviceMessage(mac).setNoiseState(ancSwitchStatus.getAncInitiativeState());
            } else if (event.getCommandID() == 42) {
                ANCMode2DInfo ancMode2DInfo = MbbAppLayer.parseQueryNoiseReductionMode(event.getAppData());
                LogUtils.d(TAG, "Report noise: " + ancMode2DInfo.getANCModeInfo());
                getDeviceMessage(mac).setNoiseState(ancMode2DInfo.getANCModeInfo());
                // Besides the noise state on the record, the full mode info is written to the
                // settings store.
                settingsStore.updateStates(mac, ancMode2DInfo.getANCMode2DInfo());
            } else {
                LogUtils.i(TAG, "intelligentBusinessHandle getCommandID = " + event.getCommandID());
            }
        }
    }

    private boolean isDeviceInfoChanged(DeviceMessage checkDb, String newSubModelId, String newDeviceName) {
        // Checked in order: sub-model, then name, then missing SN. The first difference returns
        // true.
        if (!TextUtils.equals(newSubModelId, checkDb.getSubModelId())) {
            LogUtils.i(TAG, ObjectUtils.format("device sub model id change, %s -> %s", checkDb.getSubModelId(), newSubModelId));
            return true;
        }
        if (!TextUtils.equals(newDeviceName, checkDb.getDeviceName())) {
            // Only the name lengths are logged, not the names.
            LogUtils.i(TAG, ObjectUtils.format("device name change, %d -> %d",
                    checkDb.getDeviceName() == null ? 0 : checkDb.getDeviceName().length(),
                    newDeviceName.length()));
            return true;
        }
        if (TextUtils.isEmpty(checkDb.getSn())) {
            LogUtils.i(TAG, "db device sn is empty");
            return true;
        }
        LogUtils.i(TAG, "device no change");
        return false;
    }

    private int indexOfDevice(String deviceMac, List<DeviceMessage> deviceList) {
        // -1 means not found. It is also returned for an invalid MAC or a null or empty list, and
        // null entries are skipped.
        if (!BluetoothUtils.checkMac(deviceMac) || deviceList == null || deviceList.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i) == null) {
                continue;
            }
            if (deviceList.get(i).getDeviceMac().equals(deviceMac)) {
                return i;
            }
        }
        return -1;
    }

    private void onA2dpChanged(int a2dpState, String mac) {
        // An A2DP change goes through the HFP path first, and so through handleAclState, before
        // the A2DP-specific report.
        onHfpChanged(a2dpState, mac);
        handleA2dpState(mac, a2dpState);
    }

    private void onAclChanged(int aclState, String mac) {
        LogUtils.d(TAG, "mac = " + BluetoothUtils.convertMac(mac) + "--state = " + aclState);
        // The reporter gets fresh profile states even for uncached MACs; only the handling below
        // needs a cached record.
        deviceStateReporter.updateDeviceStates(mac, bluetoothApi.getDeviceStates(mac));
        if (getDeviceMessage(mac) == null) {
            return;
        }
        switch (aclState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                handleAclState(mac, aclState);
                if (listener != null) {
                    listener.onDeviceStateChanged(mac, aclState);
                }
                break;
            case BluetoothProfile.STATE_CONNECTED:
                // A connected ACL link does nothing here; connecting is left to the profile and
                // data-channel handlers.
                break;
            default:
                LogUtils.i(TAG, "other state: " + aclState);
        }
    }

    private void onBondChanged(String mac, int state, String registeredMac) {
        // The states are refreshed for the MAC this listener was registered with, while the unbond
        // handling uses the MAC that the event reports.
        deviceStateReporter.updateDeviceStates(registeredMac, bluetoothApi.getDeviceStates(registeredMac));
        if (state == BluetoothDevice.BOND_NONE) {
            LogUtils.d(TAG, "onBondStateChange:unBondMac = " + BluetoothUtils.convertMac(mac));
            messageByMac.remove(mac);
            // The value stored under the encrypted MAC key is reset to 0 on unbond.
            SpUtils.getInstance().putLong(CryptoUtils.encrypt(mac), 0L);
            deviceStateReporter.removeDevice(mac);
        }
    }

    private void onDataChannelChanged(int state, String mac) {
        LogUtils.d(TAG, "onDataChannelChanged\uff1amac = " + BluetoothUtils.convertMac(mac) + "--state = " + state);
        // Every data-channel change is reported, before any filtering.
        DeviceStatusReportHelper.reportConnectState(mac, state);
        deviceStateReporter.updateDeviceStates(mac, bluetoothApi.getDeviceStates(mac));
        // The value 3 is treated as the connected data channel here, matching the SPP state checks
        // elsewhere.
        if (state == 3) {
            updateDeviceState(getDeviceMessage(mac), true);
            OtaService otaService = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
            if (otaService != null) {
                // Any pending OTA download for this device is cancelled on each connection.
                otaService.cancelDownload(mac);
            } else {
                LogUtils.e(TAG, "otaService is null");
            }
            int connectFlag = 0;
            Integer flag = sppConnectedFlags.get(mac);
            if (flag != null) {
                connectFlag = flag;
            }
            // The flag makes the work below run once per connection. Example: two state-3 events
            // in a row fetch info and refresh once; the second only repeats the state update and
            // the OTA cancel.
            if (connectFlag != 1) {
                sppConnectedFlags.put(mac, 1);
                if (getDeviceMessage(mac) == null) {
                    LogUtils.d(TAG, "getDeviceMessage is null!!");
                    // An uncached device has no record yet, so fetching its info is what leads to
                    // it being saved and cached.
                    fetchDeviceInfo(mac);
                } else {
                    LogUtils.d(TAG, "onSppConnected -- a2fp/hfp state:" + bluetoothApi.isDeviceConnected(mac));
                    updateDeviceState(getDeviceMessage(mac), true);
                    // A record without a sub-model id gets its info fetched again, so
                    // updateDeviceInfo can fill it.
                    if (TextUtils.isEmpty(getDeviceMessage(mac).getSubModelId())) {
                        LogUtils.d(TAG, "subModelId is null==");
                        fetchDeviceInfo(mac);
                    }
                    LogUtils.d(TAG, "PSI:onDataChannelChanged:checkReportPSI");
                    checkReportPsi(mac);
                }
                // Battery, wear, A2DP and capabilities are refreshed for cached and uncached
                // devices alike.
                refreshRequiredInfo(mac);
            }
        } else {
            // Only a full disconnect marks the card disconnected. Other non-3 states just reset
            // the flag and the stored states.
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                updateDeviceState(getDeviceMessage(mac), false);
            }
            sppConnectedFlags.put(mac, 0);
            // Stored per-device states are cleared, so capability checks query them again after
            // the next connection.
            settingsStore.resetStates(mac);
        }
    }

    private void onHfpChanged(int hfpState, String mac) {
        LogUtils.d(TAG, "mac = " + BluetoothUtils.convertMac(mac) + "--state = " + hfpState);
        deviceStateReporter.updateDeviceStates(mac, bluetoothApi.getDeviceStates(mac));
        // HFP states go through the same connect and disconnect handling as ACL.
        handleAclState(mac, hfpState);
    }

    private void notifyListener(String mac) {
        if (listener != null) {
            // Despite the callback's name, it is used after every battery or noise update to make
            // the view redraw that device.
            listener.onDeviceRemoved(mac);
        }
    }

    public void addRecentlyBondedDevices() {
        // Drains the queue from the front, newest bond first. Each entry is removed before it is
        // added.
        while (!recentlyBondedMacs.isEmpty()) {
            String macAddress = recentlyBondedMacs.pollFirst();
            LogUtils.i(TAG, "addDeviceBondedRecently" + BluetoothUtils.convertMac(macAddress));
            addDevice(macAddress);
        }
    }

    private void addDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }

        // Registered before the connection check; the else branch below unregisters it again when
        // no audio profile is connected.
        bluetoothApi.registerDevice(mac);

        if (bluetoothApi.isDeviceConnected(mac)) {
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            LogUtils.d(TAG, "isConnected device");
            // A device with no record gets full card setup, which also connects SPP. A known
            // device is only reconnected and marked connected.
            if (deviceMessage == null) {
                initDeviceCardData(mac);
            } else {
                if (bluetoothApi.getDeviceSppState(mac) != 3
                        && bluetoothApi.isDeviceConnected(mac)) {
                    bluetoothApi.connectDeviceSpp(mac);
                }
                updateDeviceState(deviceMessage, true);
            }
            // If SPP is already up, the per-connection refresh and PSI check run here, because no
            // new data-channel event will follow for them.
            if (bluetoothApi.getDeviceSppState(mac) == 3) {
                refreshRequiredInfo(mac);
                LogUtils.d(TAG, "PSI:addDevice:checkReportPSI");
                checkReportPsi(mac);
            }
        } else {
            bluetoothApi.unregisterDevice(mac);
        }
    }

    private void addToDb(DeviceInfo deviceInfo, ConfigBean bean, boolean shouldUpload) {
        String deviceMac = deviceInfo.getDeviceBtMac();
        // Both callers supply a MAC from a device info; an invalid one stops the save.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            return;
        }
        LogUtils.d(TAG, "addToDb");
        // A null result means nothing was saved, and the device is neither cached nor shown.
        DeviceMessage deviceMessage = DeviceSyncHelper.saveDevice(deviceInfo, bean, shouldUpload);
        if (deviceMessage == null) {
            return;
        }
        LogUtils.d(TAG, "Adding device to list from BT SYS");
        deviceMessage.setDeviceMac(deviceMac);
        // Cached before refreshAudioConfig, which returns without a cached record.
        messageByMac.put(deviceMac, deviceMessage);

        refreshAudioConfig(deviceMessage.getDeviceMac());
        if (listener != null) {
            listener.onErrorMessage(deviceMessage.getDeviceMac());
        }

        // The "CHECKING" states listener for this MAC is removed once the device is saved.
        bluetoothApi.removeStatesListener(deviceMac, "CHECKING");
        updateDeviceState(deviceMessage, bluetoothApi.isDeviceConnected(deviceMac));

        // Only locally found devices are uploaded; devices that came from the cloud are passed
        // with false.
        if (shouldUpload) {
            uploadDeviceIfValid(deviceMessage);
        }
        if (musicFmService != null) {
            musicFmService.pausePlayback(deviceMac);
        }
        fetchDeviceCapabilities(deviceMessage);
    }

    private void checkCloudDevices(List<DeviceInfo> list) {
        // Entries without a cloud record id are skipped before checkDeviceFromCloud.
        for (DeviceInfo item : list) {
            if (item == null || TextUtils.isEmpty(item.getDeviceId())) {
                continue;
            }
            checkDeviceFromCloud(item);
        }
    }

    private void registerDataListener(String mac) {
        bluetoothApi.registerNotifyListener(mac, "DeviceCenter", (result) -> {
            // Notifications are dropped until the device is cached, so the handlers below can use
            // getDeviceMessage without a null check.
            if (result == null || getDeviceMessage(mac) == null) {
                return;
            }
            switch (result.getServiceID()) {
                case 43:
                    handleIntelligentBusiness(mac, result);
                    notifyListener(mac);
                    break;
                case 1: {
                    // Under service 1, only command 39 is read as a battery report; the reporter
                    // and the cached record both get the value.
                    if (result.getCommandID() == 39) {
                        BatteryPercent batteryPercent = MbbAppLayer.parseGetBatteryPercentResult(result.getAppData());
                        LogUtils.d(TAG, "Report battery: " + batteryPercent.toString());
                        deviceStateReporter.onBatteryChange(mac, batteryPercent);
                        getDeviceMessage(mac).setBattery(batteryPercent);
                        notifyListener(mac);
                    }
                    break;
                }
                default: {
                    LogUtils.d(TAG, "result.getServiceID() = " + result.getServiceID());
                    break;
                }
            }
        });
    }

    private void checkLocalDevices(List<DeviceInfo> list) {
        List<DeviceMessage> deviceMessageList = DbDeviceMessageDaoManager.queryAllDevice();
        // Each stored record is checked against the whole cloud list by removeStaleDevice.
        for (DeviceMessage item : deviceMessageList) {
            removeStaleDevice(item, list);
        }
    }

    private void registerStatesListener(String mac) {
        // The listener keeps the MAC it was registered for, so each callback below is tied to this
        // device.
        bluetoothApi.registerDevice(mac);
        bluetoothApi.registerStatesListener(mac, "DeviceCenter", new IBtDeviceStatesListener() {
            @Override
            public void onBondStateChanged(String deviceMac, int bondState) {
                onBondChanged(deviceMac, bondState, mac);
            }

            @Override
            public void onDeviceHFPChanged(int state) {
                onHfpChanged(state, mac);
            }

            @Override
            public void onDeviceA2DPChanged(int state) {
                onA2dpChanged(state, mac);
            }

            @Override
            public void onDeviceDataChannelChanged(int state) {
                onDataChannelChanged(state, mac);

            }

            @Override
            public void onDeviceACLChanged(int state) {
                onAclChanged(state, mac);
            }
        });
    }

    /**
     * 本地删除设备：移除缓存、注销设备并删除数据库记录
     *
     * @param deviceMessage device
     */
    public void removeDeviceLocally(DeviceMessage deviceMessage) {
        // The record goes first, on the caller's thread: the device list report that follows the
        // removal then counts one device less in the database as well.
        DbDeviceMessageDaoManager.deleteDevice(deviceMessage.getDeviceMac());
        // The cache, reporter and Bluetooth registration are cleared on the executor, after the
        // database row is already gone.
        ExecutorHolder.getInstance().execute(() -> {
            messageByMac.remove(deviceMessage.getDeviceMac());
            deviceStateReporter.removeDevice(deviceMessage.getDeviceMac());
            bluetoothApi.unregisterDevice(deviceMessage.getDeviceMac());
        });
    }

    /**
     * 从设备列表中移除设备并从云侧删除
     *
     * @param deviceMessage 设备
     */
    public void removeDevice(DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        // Gesture settings are cleared by devId before any list or cloud change.
        GestureUtils.clearGestureSettings(deviceMessage.getDevId());
        boolean remove = false;
        boolean removeSecondary = false;
        // Lookup and removal on each list happen under the shared lock. The index is only used
        // inside the lock where it was found, except for the secondary list, where it is read
        // again in a second block.
        synchronized (lock) {
            int index = indexOfDevice(deviceMessage.getDeviceMac(), deviceList);
            if (index != -1) {
                remove = deviceList.remove(deviceList.get(index));
            }
        }
        int secondaryIndex;
        synchronized (lock) {
            secondaryIndex = indexOfDevice(deviceMessage.getDeviceMac(), secondaryDeviceList);
        }
        if (secondaryIndex != -1) {
            synchronized (lock) {
                removeSecondary = secondaryDeviceList.remove(secondaryDeviceList.get(secondaryIndex));
            }
        }
        // Runs whether or not the device was in either list.
        deleteDeviceFromCloud(deviceMessage);

        if (listener != null) {
            // The flags tell the view which lists actually changed; both may be false.
            listener.onDevicesLoaded(deviceList, secondaryDeviceList, remove, removeSecondary);
        }
    }

    public void release() {
        // Pending background bonds are dropped and the bond callback is removed. Then both the
        // database and bonded-list loads are run again on the executor.
        recentlyBondedMacs.clear();
        BondHelper.getInstance().unregisterDeviceBondStateCallback("DeviceCenter");
        ExecutorHolder.getInstance().execute(loadDevicesFromDbTask());
        ExecutorHolder.getInstance().execute(loadBondedDevicesTask());
    }

    /**
     * "Obtaining cloud device"
     */
    public void syncCloudDevices(Context context) {
        // The context parameter is not used; the list comes from the device synchronizer.
        DeviceCloudManager.getDeviceSynchronizer().getDeviceList(new CommonCallback<List<DeviceInfo>>() {
            @Override
            public void onSuccess(List<DeviceInfo> deviceInfos) {
                if (deviceInfos == null) {
                    return;
                }
                LogUtils.i(TAG, "cloud device list size: " + deviceInfos.size());
                // Cloud entries are merged first and stale local records are pruned afterwards,
                // against the same cloud list.
                checkCloudDevices(deviceInfos);
                checkLocalDevices(deviceInfos);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "get all cloud devices fail: " + msg);
            }
        });
    }

    /**
     * 注销设备
     *
     * @param deviceMessage 设备
     */
    public void unregisterDevice(DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        String deviceMac = deviceMessage.getDeviceMac();
        LogUtils.d(TAG, "unregisterDevice==" + BluetoothUtils.convertMac(deviceMac));
        // The sync helper removal runs only for a valid MAC that is still bonded. The local and
        // list removals below always run.
        if (BluetoothUtils.checkMac(deviceMac) && bluetoothApi.isDeviceBonded(deviceMac)) {
            DeviceSyncHelper.removeDevice(deviceMac);
        }
        // Order: database and cache first, then list removal and cloud delete.
        removeDeviceLocally(deviceMessage);
        removeDevice(deviceMessage);
    }

    /**
     * 查询设备电量
     *
     * @param mac mac
     */
    public void refreshBattery(String mac) {
        IRspListener listener = new IRspListener<BatteryPercent>() {
            @Override
            public void onSuccess(BatteryPercent object) {
                // The reporter gets the result before the checks below, so it is updated even when
                // the device is not cached or the result is null.
                deviceStateReporter.onBatteryChange(mac, object);
                DeviceMessage deviceMessage = getDeviceMessage(mac);
                if (deviceMessage == null) {
                    LogUtils.w(TAG, "getBattery fail deviceMessage is empty");
                    return;
                }
                if (object == null) {
                    LogUtils.w(TAG, "getBattery fail object is empty");
                    return;
                }
                LogUtils.d(TAG, "Get device battery successful: " + object.toString());
                deviceMessage.setBattery(object);
                notifyListener(mac);
            }

            @Override
            public void onFailed(int ret) {
            }
        };
        MbbCmdApi.getDefault().getBattery(mac, listener);
    }

    /**
     * 从数据库加载设备
     */
    public void loadDevicesFromDb() {
        LogUtils.d(TAG, "getDeviceFromDb");
        // The database load runs on the executor; its results reach the view through the reporter
        // and onLoadingChanged.
        ExecutorHolder.getInstance().execute(loadDevicesFromDbTask());
    }

    /**
     * 从系统已配对列表加载设备
     */
    public void loadDevicesFromSys() {
        LogUtils.d(TAG, "getDeviceFromSys");
        Context context = ContextUtils.getAppContext();
        boolean btPermission = BtPermissionUtils.isBtPermissionsGranted(context);
        // When AppUtils.sdkAboveThirty is set and the Bluetooth permissions are missing, neither
        // the bonded load nor the bond callback is started.
        if (AppUtils.sdkAboveThirty && !btPermission) {
            LogUtils.e(TAG, "isAndroid12 system and Bt Permissions not Granted");
            return;
        }
        ExecutorHolder.getInstance().execute(loadBondedDevicesTask());
        // The bond callback is registered after the bonded load is queued, and release removes it
        // under the same key.
        BondHelper.getInstance().registerDeviceBondStateCallback("DeviceCenter", bondStateCallback);
    }

    public DeviceMessage getDeviceMessage(String mac) {
        // Invalid MACs return null without touching the map, so callers treat them like uncached
        // devices.
        if (BluetoothUtils.checkMac(mac)) {
            return messageByMac.get(mac);
        } else {
            return null;
        }
    }

    public void refreshNoiseState(String mac, boolean isOldVerion) {
        DeviceMessage deviceMessage = getDeviceMessage(mac);
        IRspListener iRspListener;
        if (deviceMessage == null) {
            return;
        }
        // Only devices whose cached audio config enabled noise control are queried.
        if (!deviceMessage.isSupportNoise()) {
            return;
        }
        // true uses the ANC state query and saves the result as earbud level. false uses the noise
        // reduction mode query and writes its full info to the settings store.
        if (isOldVerion) {
            iRspListener = new IRspListener<Integer>() {
                @Override
                public void onSuccess(Integer res) {
                    LogUtils.d(TAG, res + "============object======");
                    if (res == null) {
                        return;
                    }
                    settingsStore.setEarbudLevel(deviceMessage.getDeviceMac(), res);
                    getDeviceMessage(mac).setNoiseState(res);
                    notifyListener(mac);
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(TAG, errorCode + "============errorCode======");
                }
            };
            MbbCmdApi.getDefault().getANCState(deviceMessage.getDeviceMac(), iRspListener);
        } else {
            iRspListener = new IRspListener<ANCMode2DInfo>() {
                @Override
                public void onSuccess(ANCMode2DInfo info) {
                    int ancModelArray = info.getANCModeInfo();
                    LogUtils.d(TAG, info.toString() + "============ancModelArray======" + ancModelArray);
                    getDeviceMessage(mac).setNoiseState(ancModelArray);
                    notifyListener(mac);
                    settingsStore.updateStates(mac, info.getANCMode2DInfo());
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(TAG, errorCode + "============errorCode======");
                }
            };
            MbbCmdApi.getDefault().queryNoiseReductionMode(deviceMessage.getDeviceMac(), iRspListener);
        }
    }

    public void refreshRequiredInfo(String mac) {
        LogUtils.i(TAG, "getRequiredInfo: " + BluetoothUtils.convertMac(mac));
        refreshBattery(mac);
        refreshWearState(mac);
        refreshA2dpState(mac);
        // Playback is paused only for cached devices, while the refreshes above run for any MAC.
        if (getDeviceMessage(mac) != null) {
            if (musicFmService != null) {
                musicFmService.pausePlayback(mac);
            }
        }
        // Capabilities are read from the database record, not the cache. A MAC with no record ends
        // in fetchDeviceCapabilities' null check.
        fetchDeviceCapabilities(DbDeviceMessageDaoManager.queryDevice(mac));
    }

    public void refreshAllDevices() {
        // The whole refresh loop runs while holding the shared lock, so removeDevice waits until
        // it is done.
        synchronized (lock) {
            for (DeviceMessage item : deviceList) {
                if (item != null) {
                    refreshRequiredInfo(item.getDeviceMac());
                    LogUtils.d(TAG, "PSI:refreshDeviceInfo:checkReportPSI");
                    checkReportPsi(item.getDeviceMac());
                }
            }
        }
    }
}
