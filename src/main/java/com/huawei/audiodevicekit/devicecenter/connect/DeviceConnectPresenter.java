/*
 * Runs the add-device flow for Bluetooth audio devices and reports each stage to a
 * DeviceConnectView. A device comes either from searchDevices, which keeps the supported results,
 * or from connectDevice, which bonds if needed and then opens the profiles or the data channel.
 * registerDeviceListener ties both paths to per-MAC state callbacks that lead to fetchDeviceInfo.
 * That call fills currentDevice, which addDeviceLocally validates and stores before addDevice
 * syncs it to the cloud. The shared state is currentDevice, the found lists and connectStates,
 * whose keys removeStatesListeners unregisters.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.bluetooth.DiscoveryHelper;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceNameUtil;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.common.devicesync.DeviceCloudManager;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.SubRoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flow: a found or chosen MAC gets a state listener. A2DP or HFP connecting opens SPP, and data
 * channel ready calls fetchDeviceInfo, then the local insert, then the cloud sync.
 */
public class DeviceConnectPresenter implements DeviceConnectContract {

    private static final String TAG = DeviceConnectPresenter.class.getSimpleName();

    private final DeviceConnectView view;

    /**
     * Replaced by connectDevice and by each successful fetchDeviceInfo, then read by
     * addDeviceLocally, addDevice and the cloud sync, so those steps must run after one of them
     * has set it.
     */
    private DeviceInfo currentDevice;

    /**
     * Keys are the MACs that were given a state listener, so removeStatesListeners can unregister
     * each one; the flag turns true on bond, A2DP or HFP connect, or data ready.
     */
    private final Map<String, Boolean> connectStates = new ConcurrentHashMap<>();

    /**
     * Last MAC passed to fetchDeviceInfo. It is cleared only when that request fails, so otherwise a
     * later request for the same MAC is ignored.
     */
    private String connectingMac;

    /**
     * Supported devices from the current search, one per valid MAC; fetchDeviceInfo copies
     * product, model and name from the entry with the same MAC.
     */
    private final List<DeviceInfo> foundDevices = new ArrayList<>();

    /**
     * Used as a set of the MACs already in foundDevices, so a repeated scan result adds no
     * duplicate entry.
     */
    private final Map<String, String> foundMacs = new ConcurrentHashMap<>();

    private final AudioBluetoothApi mApi;

    public DeviceConnectPresenter(DeviceConnectView view) {
        this.view = view;
        mApi = AudioBluetoothApi.getInstance();
    }

    @Override
    public void fetchDeviceInfo(String btMac) {
        if (!TextUtils.isEmpty(connectingMac) && connectingMac.equals(btMac)) {
            LogUtils.d(TAG, "getDeviceInfo device is added");
            return;
        }
        connectingMac = btMac;
        LogUtils.d(TAG, "getDeviceInfo");
        MbbCmdApi.getDefault().getDeviceInfo(btMac, new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                LogUtils.d(TAG, "getDeviceInfoSuccess：onSuccess");
                // Keeps the requested MAC when the reply's MAC is not valid, so the lookup below
                // and the stored row use a usable address.
                if (!BluetoothUtils.checkMac(deviceInfo.getDeviceBtMac())) {
                    deviceInfo.setDeviceBtMac(btMac);
                }
                currentDevice = deviceInfo;
                deviceInfo.setDeviceStatus(2);
                if (BluetoothUtils.checkMac(deviceInfo.getDeviceBtMac())) {
                    // Overlays IDs and name from the scan result with the same MAC. The name
                    // prefers the system alias; an empty alias falls back to the spreading name
                    // from the scan. A device reached only through connectDevice, with no search,
                    // has no match and keeps the reply's values.
                    for (int i = 0; i < foundDevices.size(); i++) {
                        DeviceInfo foundDevice = foundDevices.get(i);
                        if (BluetoothUtils.checkMac(foundDevice.getDeviceBtMac()) && btMac.equals(foundDevice.getDeviceBtMac())) {
                            currentDevice.setDeviceProductId(foundDevice.getDeviceProductId());
                            currentDevice.setDeviceModelId(foundDevice.getDeviceModelId());
                            currentDevice.setDeviceSubModelId(foundDevice.getDeviceSubModelId());
                            String deviceName = BluetoothDeviceHelper.getAlias(btMac);
                            if (TextUtils.isEmpty(deviceName)) {
                                deviceName = foundDevice.getSpreadingName();
                            }
                            currentDevice.setDeviceName(deviceName);
                        }
                    }
                }
                // Reports the connection before the local insert; addDeviceLocally then chains
                // into addDevice and the cloud sync.
                view.onDeviceConnected(btMac, true);
                addDeviceLocally();
            }

            @Override
            public void onFailed(int status) {
                LogUtils.d(TAG, "getDeviceInfo：onFailed");
                // On failure, connectingMac is cleared, so the same MAC can be fetched again by
                // fetchDeviceInfo.
                if (btMac.equals(connectingMac)) {
                    connectingMac = null;
                }
                view.onDeviceInfoResult(false);
            }
        });
    }

    @Override
    public void addDevice() {
        // Without a serial number the device is shown but not synced. An unsupported product
        // returns with no view callback at all.
        if (TextUtils.isEmpty(currentDevice.getDeviceSn())) {
            LogUtils.d(TAG, "insertCloudData sn is null");
            view.showDeviceInfo(currentDevice);
            return;
        }
        if (!TypeUtils.isSupportDevice(currentDevice.getDeviceProductId())) {
            LogUtils.d(TAG, "device is not support");
            return;
        }
        LogUtils.d(TAG, "addDevice start：addingDeviceInfo");
        // An IllegalArgumentException while starting the sync still shows the device, just without
        // a cloud result.
        try {
            syncDeviceToCloud();
        } catch (IllegalArgumentException e) {
            view.showDeviceInfo(currentDevice);
            LogUtils.d(TAG, "insertCloudData error");
        }
    }

    @Override
    public DeviceInfo getCurrentDevice() {
        return currentDevice;
    }

    @Override
    public void removeStatesListeners() {
        // Unregisters with the same tag that registerDeviceListener used; the entries themselves
        // stay in the map.
        for (Map.Entry<String, Boolean> item : connectStates.entrySet()) {
            if (item == null) { // 安全检查
                continue;
            }
            mApi.removeStatesListener(item.getKey(), "addDeviceActivity");
        }
    }

    @Override
    public synchronized void addDeviceLocally() {
        try {
            LogUtils.d(TAG, "insertLocalData start");
            String productId = currentDevice.getDeviceProductId();
            String modelId = currentDevice.getDeviceModelId();
            if (TextUtils.isEmpty(productId)) {
                throw new IllegalArgumentException("addDevice productId is null");
            }
            if (TextUtils.isEmpty(modelId)) {
                throw new IllegalArgumentException("addDevice modelId is null");
            }
            // The model ID needs at least six characters; a five-character ID, for example, is
            // rejected before anything is stored.
            if (modelId.length() < 6) {
                throw new IllegalArgumentException("addDevice modelId 长度小于6");
            }
            if (!TypeUtils.isSupportDevice(productId)) {
                throw new IllegalArgumentException("addDevice productId is not support");
            }

            DeviceNameUtil.checkDeviceName(2, currentDevice);

            // insertLocalDeviceMessage writes the row and calls onLocalInsertResult inside the
            // getAudioConfig callback, while addDevice starts right after it returns. The cloud
            // success handler sets devId on the row only if it finds one by MAC.
            insertLocalDeviceMessage();
            addDevice();
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "insertLocalData is error");
        }
    }

    private void insertLocalDeviceMessage() {
        DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.setDeviceName(currentDevice.getDeviceName());
        deviceMessage.setSn(currentDevice.getDeviceSn());
        deviceMessage.setConnState(2);
        deviceMessage.setDeviceModel(currentDevice.getDeviceModel());
        deviceMessage.setModelId(currentDevice.getDeviceModelId());
        String productId = currentDevice.getDeviceProductId();
        deviceMessage.setProductId(productId);
        deviceMessage.setDeviceSoftVersion(currentDevice.getDeviceSoftVersion());
        deviceMessage.setDeviceVersion(currentDevice.getDeviceVersion());

        // Stays empty when no main-help row exists for the product, and is then passed as is to
        // the image lookup.
        String subProdIds = "";
        DbMainHelp mainHelp = DbMainHelpDaoManager.queryDevice(productId);
        if (mainHelp != null) {
            subProdIds = mainHelp.getSubProdIds();
        }

        String subModelId = currentDevice.getDeviceSubModelId();
        // 获取子型号的大图
        deviceMessage.setImgPath(SubRoomManager.getImageBitmap(subProdIds, productId, subModelId));
        deviceMessage.setLocalImgPath(SubRoomManager.loadLocalPic(productId, subModelId));

        deviceMessage.setDevId(currentDevice.getDeviceId());
        deviceMessage.setDeviceMac(currentDevice.getDeviceBtMac());
        deviceMessage.setSubModelId(subModelId);
        deviceMessage.setCreateTime(System.currentTimeMillis());
        LogUtils.d(TAG, "insertLocalData get doubleBattery start");
        // Double battery is set true only when both the ears and the box report battery support. A
        // null config or battery leaves the field at its default, and the row is inserted in every
        // case.
        AudioSupportApi.getInstance().getAudioConfig(productId, config -> {
            if (config != null) {
                ConfigBean.Battery battery = config.battery;
                if (battery != null) {
                    boolean isSupportDoubleBattery = battery.isSupportDoubleEar && battery.isSupportBox;
                    deviceMessage.setDoubleBattery(isSupportDoubleBattery);
                }
            }
            LogUtils.d(TAG, "insertLocalData get doubleBattery end");
            DbDeviceMessageDaoManager.insertDeviceMessage(deviceMessage);
            view.onLocalInsertResult(true);
            LogUtils.d(TAG, "insertLocalData end");
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void searchDevices(Context context) {
        // Clears earlier results so that matches in fetchDeviceInfo come only from this search.
        foundMacs.clear();
        foundDevices.clear();
        mApi.searchDevices(new DiscoveryHelper.FoundCallback() {
            @Override
            public void onFound(DeviceInfo device) {
                if (!TypeUtils.isSupportDevice(device.getDeviceProductId())) {
                    LogUtils.d(TAG, "device is not support");
                    return;
                }

                DeviceNameUtil.checkDeviceName(1, device);

                String deviceBtMac = device.getDeviceBtMac();
                // A listener is registered for every supported result before the MAC check, so
                // repeats and invalid MACs also get one.
                registerDeviceListener(deviceBtMac);
                if (BluetoothUtils.checkMac(device.getDeviceBtMac()) && !foundMacs.containsKey(device.getDeviceBtMac())) {
                    foundMacs.put(device.getDeviceBtMac(), device.getDeviceBtMac());
                    foundDevices.add(device);
                }
                // The view hears every supported result, duplicates included; only foundDevices is
                // deduplicated.
                view.onDeviceFound(device);
            }

            @Override
            public void onFinish() {
                view.onSearchFinished();
            }
        });
    }

    private void registerDeviceListener(final String mac) {
        LogUtils.d(TAG, "registerFoundListener mac = " + BluetoothUtils.convertMac(mac));
        // The fixed tag addDeviceActivity pairs with removeStatesListeners. Registering again for
        // a MAC resets its flag to false.
        mApi.registerDevice(mac);
        connectStates.put(mac, false);
        mApi.registerStatesListener(mac, "addDeviceActivity", new IBtDeviceStatesListener() {
            @Override
            public void onDeviceDataChannelChanged(int state) {
                // 3: data channel ready
                if (state == 3) {
                    LogUtils.d(TAG, "Found-onDeviceDataChannelChanged:STATE_DATA_READY");
                    // Repeat ready events for this MAC are absorbed by the connectingMac guard in
                    // fetchDeviceInfo.
                    view.onConnectResult(true);
                    connectStates.put(mac, true);
                    fetchDeviceInfo(mac);
                }
            }

            @Override
            public void onDeviceACLChanged(int state) {
                // An ACL disconnect is only logged, with no view callback or state change.
                if (state == 0) {
                    LogUtils.d(TAG, "Found-Device ACL disconnected");
                }
            }

            @Override
            public void onDeviceA2DPChanged(int state) {
                // A2DP or HFP reaching connected each call connectDeviceSpp, so a device with both
                // profiles can trigger it twice; data ready then starts fetchDeviceInfo.
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.d(TAG, "Found-onDeviceA2DPChanged:STATE_CONNECTED");
                    connectStates.put(mac, true);
                    mApi.connectDeviceSpp(mac);
                }
            }

            @Override
            public void onDeviceHFPChanged(int state) {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.d(TAG, "Found-onDeviceHFPChanged:STATE_CONNECTED");
                    connectStates.put(mac, true);
                    mApi.connectDeviceSpp(mac);
                }
            }

            @Override
            public void onBondStateChanged(String device, int state) {
                if (state == BluetoothDevice.BOND_BONDED) {
                    connectStates.put(mac, true);
                }
            }
        });
    }

    @Override
    public void connectDevice(String btMac) {
        LogUtils.d(TAG, "Try to connect device: " + BluetoothUtils.convertMac(btMac));
        // Starts from an empty DeviceInfo so an earlier device is not reused. fetchDeviceInfo
        // replaces it on success.
        currentDevice = new DeviceInfo();
        registerDeviceListener(btMac);
        // For an unbonded device, any bond already in progress is cancelled before a new
        // createBond.
        if (!mApi.isDeviceBonded(btMac)) {
            LogUtils.d(TAG, BluetoothUtils.convertMac(btMac) + " Not a bonded device. Trying to bond");
            if (BluetoothDeviceHelper.getDeviceBondState(btMac) == BluetoothDevice.BOND_BONDING) {
                LogUtils.d(TAG, "connectDevice:cancelBondProcess");
                mApi.cancelBondProcess(btMac);
            }
            // Bond callback: NONE reports failure, BONDED goes on to connect, and BONDING only
            // waits for the next state.
            mApi.createBond(btMac, (state) -> {
                if (state == BluetoothDevice.BOND_NONE) {
                    LogUtils.d(TAG, "connectDevice:state = BOND_NONE");
                    view.onConnectResult(false);
                } else {
                    if (state == BluetoothDevice.BOND_BONDED) {
                        LogUtils.d(TAG, "connectDevice:state = BOND_BONDED");
                        connectBondedDevice(btMac);
                    } else {
                        LogUtils.d(TAG, "connectDevice:state = BOND_BONDING");
                    }
                }
            });
        } else {
            connectBondedDevice(btMac);
        }
    }

    private void connectBondedDevice(String btMac) {
        // A device that is already connected goes straight to the data channel. Otherwise A2DP and
        // HFP are requested, and the listener opens SPP once either of them connects.
        if (mApi.isDeviceConnected(btMac)) {
            LogUtils.d(TAG, BluetoothUtils.convertMac(btMac) + " Connected device. Creating data channel");
            mApi.connectDeviceSpp(btMac);
        } else {
            LogUtils.d(TAG, BluetoothUtils.convertMac(btMac) + " Bonded but not connected device. Connecting");
            mApi.connectDeviceA2dp(btMac);
            mApi.connectDeviceHfp(btMac);
        }
    }

    private void syncDeviceToCloud() {
        // On success the returned devId goes on the stored row, if one is found by MAC, and on
        // currentDevice. Both outcomes end with showDeviceInfo.
        DeviceCloudManager.getDeviceSynchronizer().syncDeviceToCloud(null, currentDevice, new CommonCallback<String>() {
            @Override
            public void onSuccess(String devId) {
                LogUtils.d(TAG, "insertCloudData onSuccess devId=" + devId);
                DeviceMessage message = DbDeviceMessageDaoManager.queryDevice(currentDevice.getDeviceBtMac());
                if (message != null) {
                    message.setDevId(devId);
                    DbDeviceMessageDaoManager.updateDevice(message);
                }
                currentDevice.setDeviceId(devId);
                view.onCloudSyncResult(true);
                view.showDeviceInfo(currentDevice);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.d(TAG, "insertCloudData onFail msg=" + msg);
                view.onCloudSyncResult(false);
                view.showDeviceInfo(currentDevice);
            }
        });
    }
}
