/*
 * Tracks, per MAC, whether a device answers silent-upgrade switch queries and whether its switch
 * is open, and keeps those in-memory maps in step with the device (over MbbCmdApi) and with the
 * stored upgrade records. A device query, which init also runs, fills both maps: a reply marks the
 * device supported and writes the switch state to the database, while a failure marks it
 * unsupported. getSwitchStateByMac and setSwitchStateByMac branch on the support map, going to the
 * device for supported MACs and to the database record otherwise. A query should therefore run for
 * a MAC before reads and writes can reach the device. Notify listeners registered under a tag
 * update the switch map when the device pushes a matching event.
 */
package com.huawei.audiodevicekit.ota.helper;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OtaSilentSwitch;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.ota.ui.listener.SilentFlagSwitchChangeListener;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbSilentUpgradeRecordDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据变更感知
 */
public class SilentFlagSyncHelper {
    private static final String TAG = "SilentFlagSyncHelper";

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile SilentFlagSyncHelper instance;

    /**
     * mac地址是否支持静默升级能力的本地集合
     */
    private Map<String, Boolean> supportStates = new HashMap<>();

    /**
     * mac地址静默升级开关的本地集合
     */
    private Map<String, Boolean> switchStates = new HashMap<>();

    private SilentFlagSyncHelper() {
        LogUtils.i(TAG, "SilentFlagSyncHelper created!");
    }

    /**
     * Once a MAC is marked supported it stays supported, and a later false is dropped. For
     * example, a successful query followed by a failed one leaves true.
     */
    private void addSupportState(String mac, boolean isSupport) {
        LogUtils.i(TAG, "addSupportState mac = " + BluetoothUtils.convertMac(mac) + "," +
            "isSupport = " + isSupport);
        Boolean state = getSupportStates().get(mac);
        if (state != null && state) {
            LogUtils.w(TAG, "addSupportState ，Do not assign values repeatedly.");
            return;
        }
        getSupportStates().put(mac, isSupport);
    }

    /**
     * Unlike support, the switch state is overwritten on every call.
     */
    private void addSwitchState(String mac, boolean isOpen) {
        LogUtils.i(TAG, "addSwitchState mac = " + BluetoothUtils.convertMac(mac) + "," +
            "isOpen = " + isOpen);
        getSwitchStates().put(mac, isOpen);
    }

    public static SilentFlagSyncHelper getInstance() {
        if (instance == null) {
            synchronized (SilentFlagSyncHelper.class) {
                if (instance == null) {
                    instance = new SilentFlagSyncHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sends 1 or 0 to the device. Success and failure both write isOpen to the database, and the
     * listener gets true when the DAO's return value equals isOpen. The switch map is not changed
     * here; it changes on the next query or notify event.
     */
    private void setSilentUpgradeSwitch(final String mac, final boolean isOpen, final SilentFlagSwitchChangeListener listener) {
        LogUtils.i(TAG, "setSilentUpgradeSwitch mac = " + BluetoothUtils.convertMac(mac) + "," + "isOpen = " + isOpen);
        //调用bluetooth接口设置静默升级开关
        MbbCmdApi.getDefault()
            .setSilentUpgradeSwitch(mac, isOpen ? 1 : 0, new IRspListener<OtaSilentSwitch>() {
                @Override
                public void onSuccess(OtaSilentSwitch object) {
                    LogUtils.i(TAG, "setSilentUpgradeSwitch onSuccess object = " + object);
                    boolean saveStatus = DbSilentUpgradeRecordDaoManager.updateSilentUpgradeRecordByMac(mac, isOpen);
                    if (listener != null) {
                        //请求结果
                        listener.onSetSilentFlagSwitchResult(isOpen == saveStatus);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.e(TAG, "setSilentUpgradeSwitch onFailed errorCode = " + errorCode);
                    boolean saveStatus = DbSilentUpgradeRecordDaoManager.updateSilentUpgradeRecordByMac(mac, isOpen);
                    if (listener != null) {
                        //请求结果
                        listener.onSetSilentFlagSwitchResult(saveStatus == isOpen);
                    }
                }
            });
    }

    /**
     * Returns the live map itself, so callers' changes affect the shared state.
     */
    public Map<String, Boolean> getSupportStates() {
        return supportStates;
    }

    public Map<String, Boolean> getSwitchStates() {
        return switchStates;
    }

    /**
     * Asynchronous: the result arrives through the callbacks, and the listener may be null, as it
     * is when init calls this.
     */
    public void getSilentUpgradeSwitch(String mac, SilentFlagSwitchChangeListener listener) {
        LogUtils.i(TAG, "getSilentUpgradeSwitch mac = " + BluetoothUtils.convertMac(mac) + "," +
            "listener = " + listener);
        //调用bluetooth接口获取静默升级开关信息
        MbbCmdApi.getDefault()
            .getSilentUpgradeSwitch(mac, new IRspListener<OtaSilentSwitch>() {
                @Override
                public void onSuccess(OtaSilentSwitch object) {
                    LogUtils.i(TAG, "getSilentUpgradeSwitch onSuccess object = " + object);
                    //获取静默升级开关状态
                    boolean isOpen = object.isSupportSilentUpgrade();
                    addSwitchState(mac, isOpen);
                    // Any successful reply marks the device supported, whether its switch is open
                    // or closed.
                    addSupportState(mac, true);
                    boolean saveStatus = DbSilentUpgradeRecordDaoManager
                        .updateSilentUpgradeRecordByMac(mac, isOpen);
                    LogUtils.i(TAG, "getSilentUpgradeSwitch onSuccess, upgrade db is "
                        + saveStatus
                        + " switch state ： "
                        + isOpen);
                    if (listener != null) {
                        //请求结果
                        listener.onGetSilentFlagSwitchResult(isOpen);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.e(TAG, "getSilentUpgradeSwitch onFailed errorCode = " + errorCode);
                    // On failure the switch is cached as closed; the support flag becomes false
                    // only if it was not already true.
                    addSwitchState(mac, false);
                    addSupportState(mac, false);
                    if (listener != null) {
                        listener.onGetSilentFlagSwitchResult(false);
                    }
                }
            });
    }

    /**
     * Returns at once from the cache or the database. With a listener on a supported device, it
     * also starts a fresh device query, so the listener later gets the device's value, which may
     * differ from this return value.
     */
    public boolean getSwitchStateByMac(String mac, SilentFlagSwitchChangeListener listener) {
        boolean isSwitchState;
        LogUtils.i(TAG, "getSwitchStateByMac mac = " + BluetoothUtils.convertMac(mac) + "," +
            "listener = " + listener);
        Boolean isDeviceSupport = getSupportStates().get(mac);
        if (isDeviceSupport != null && isDeviceSupport) {
            Boolean isOpen = getSwitchStates().get(mac);
            // true 开
            isSwitchState = isOpen != null && isOpen;
            LogUtils.i(TAG, "getSwitchStateByMac device Support " +
                " isSwitchState = " + isSwitchState);
            if (listener != null) {
                getSilentUpgradeSwitch(mac, listener);
            }
        } else {
            DbSilentUpgradeRecord silentUpgradeRecord = DbSilentUpgradeRecordDaoManager
                .findSilentUpgradeRecordByMac(mac);
            // A missing record counts as closed; only a stored flag of 1 counts as open.
            isSwitchState = silentUpgradeRecord != null
                && silentUpgradeRecord.getIsSupportSilentUpgrade() == 1;
            if (listener != null) {
                //请求结果
                listener.onGetSilentFlagSwitchResult(isSwitchState);
            }
            LogUtils.i(TAG, "getSwitchStateByMac from db" +
                " isSwitchState = " + isSwitchState);
        }
        return isSwitchState;
    }

    /**
     * Queries without a listener, only to fill both maps and the database for this MAC.
     */
    public void init(final String mac) {
        LogUtils.i(TAG, "init mac = " + BluetoothUtils.convertMac(mac));
        getSilentUpgradeSwitch(mac, null);
    }

    public void registerSilentFlagSyncChangeListener(final String mac, final String tag,
        final SilentFlagSwitchChangeListener listener) {
        LogUtils.i(TAG, "registerSilentFlagSyncChangeListener mac = " + BluetoothUtils.convertMac(mac)
            + "," + "tag = " + tag);
        // Only events with service ID 43 and command ID 112 are handled and others are ignored.
        // The listener is called without a null check, before the switch map is updated, and the
        // support map is left unchanged.
        AudioBluetoothApi.getInstance()
            .registerNotifyListener(mac, tag, event -> {
                //判断是否为静默升级开关的事件
                if (event.getServiceID() == 43
                    && event.getCommandID() == 112) {
                    OtaSilentSwitch upgradeSwitch = MbbAppLayer.parseGetSilentUpgradeSwitchResult(event.getAppData());
                    //获取静默升级开关状态
                    boolean isOpen = upgradeSwitch.isSupportSilentUpgrade();
                    LogUtils.i(TAG, "listener update mac = " + BluetoothUtils.convertMac(mac) + "," +
                        "isOpen = " + isOpen);
                    //更新UI
                    listener.onGetSilentFlagSwitchResult(isOpen);
                    addSwitchState(mac, isOpen);
                }
            });
    }

    /**
     * Supported devices are set over Bluetooth. Otherwise only the database record is written, and
     * the listener gets true when the DAO's return value equals isOpen.
     */
    public void setSwitchStateByMac(String mac, boolean isOpen, SilentFlagSwitchChangeListener listener) {
        LogUtils.i(TAG, "setSwitchStateByMac mac = " + BluetoothUtils.convertMac(mac) + "," +
            "isOpen = " + isOpen);
        Boolean isDeviceSupport = getSupportStates().get(mac);
        if (isDeviceSupport != null && isDeviceSupport) {
            LogUtils.i(TAG, "setSwitchStateByMac device Support");
            setSilentUpgradeSwitch(mac, isOpen, listener);
        } else {
            boolean saveFromDbStatus = DbSilentUpgradeRecordDaoManager
                .updateSilentUpgradeRecordByMac(mac, isOpen);
            if (listener != null) {
                //请求结果
                listener.onSetSilentFlagSwitchResult(saveFromDbStatus == isOpen);
            }
            LogUtils.i(TAG, "setSwitchStateByMac from db" +
                " isSaveSuccess = " + saveFromDbStatus);
        }
    }


    /**
     * Removes the notify listener registered under this tag through AudioBluetoothApi.
     */
    public void unregisterSilentFlagSwitchChangeListener(final String tag) {
        LogUtils.i(TAG, "unregisterSilentFlagSwitchChangeListener tag = " + tag);
        AudioBluetoothApi.getInstance()
            .unregisterCurrentNotifyListener(tag);
    }
}
