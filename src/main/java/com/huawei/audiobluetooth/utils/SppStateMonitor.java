/*
 * Turns one device's profile, ACL, bond and data-channel state events into two boolean streams,
 * one for the listeners in mListeners and one for the A2DP listeners in mA2dpListeners. It follows
 * a single device at a time: registering while the API's current device differs from currentMac
 * moves mConnStateListener to the new device and empties both maps. Callbacks are posted to the UI
 * thread. When the last listener of either kind is removed, the state listener is detached and
 * currentMac is reset, so the next registration attaches it again.
 */
package com.huawei.audiobluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听a2dp和spp的变化
 *
 */
public class SppStateMonitor {
    /**
     * Also serves as the tag under which mConnStateListener is registered with AudioBluetoothApi,
     * so removeStatesListener with this tag detaches it.
     */
    private static final String TAG = "SppDisconnMonitor";

    // 单例对象
    private static volatile SppStateMonitor sInstance = null;
    /**
     * Both maps are keyed by the mac argument that callers pass, so a second registration with the
     * same key replaces the first.
     */
    private final ConcurrentHashMap<String, SppStateCallback> mListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SppStateCallback> mA2dpListeners =
            new ConcurrentHashMap<>();

    private int a2dpState = 0;
    private int hfpState = 0;
    private String currentMac = "";

    /**
     * How the events below map to the two streams: A2DP falling to 0 reports false to mListeners
     * only if HFP of currentMac is also 0, but A2DP always reports state == 2 to mA2dpListeners;
     * ACL 0 reports false to both; a data-channel value of 3 reports true and any other value
     * false.
     */
    private IBtDeviceStatesListener mConnStateListener = new IBtDeviceStatesListener() {
        @Override
        public void onBondStateChanged(String mac, int state) {
            LogUtils.i(TAG, "onBondStateChanged state = " + state);
            // Any bond state other than BOND_BONDED, including bonding in progress, reports false.
            if (state != BluetoothDevice.BOND_BONDED) {
                onSppStateChange(false);
            }
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
            if (state == 0) {
                if (AudioBluetoothApi.getInstance().getDeviceHfpState(currentMac) == 0) {
                    LogUtils.i(TAG, "a2dp disconnected");
                    onSppStateChange(false);
                }
            }
            a2dpState = state;
            onA2dpStateChanged(state == 2);
        }

        @Override
        public void onDeviceACLChanged(int state) {
            if (state == 0) {
                LogUtils.d(TAG, "acl disconnected");
                onSppStateChange(false);
                onA2dpStateChanged(false);
            }
        }

        @Override
        public void onDeviceDataChannelChanged(int state) {
            LogUtils.i(TAG, "onDeviceDataChannelChanged state = " + state);
            onSppStateChange(state == 3);
        }

        @Override
        public void onDeviceHFPChanged(int state) {
            if (state == 0) {
                if (AudioBluetoothApi.getInstance().getDeviceA2dpState(currentMac) == 0) {
                    LogUtils.i(TAG, "hfp disconnected");
                    onSppStateChange(false);
                }
            }
            hfpState = state;
        }
    };

    private SppStateMonitor() {}

    /**
     * 单例方法
     *
     * @return 对象
     */
    public static SppStateMonitor getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (sInstance == null) {
            synchronized (SppStateMonitor.class) {
                if (sInstance == null) {
                    sInstance = new SppStateMonitor();
                }
            }
        }
        return sInstance;
    }

    private void onA2dpStateChanged(boolean isConnected) {
        LogUtils.i(TAG, "onA2dpStateChanged");
        // The loop runs later on the UI thread and reads the map at that point, so it sees the
        // listeners present then rather than at the time of the event.
        ThreadUtils.runOnUiThread(() -> {
            for (Map.Entry<String, SppStateCallback> entry : mA2dpListeners.entrySet()) {
                SppStateCallback listener = entry.getValue();
                if (listener != null) {
                    listener.onSppState(isConnected);
                }
            }
        });
    }

    private void onSppStateChange(boolean state) {
        LogUtils.i(TAG, "onSppconnect state：" + state);
        ThreadUtils.runOnUiThread(() -> {
            for (String key : mListeners.keySet()) {
                SppStateCallback listener = mListeners.get(key);
                if (listener != null) {
                    listener.onSppState(state);
                }
            }
        });
    }

    /**
     * 蓝牙配对的回调
     *
     * @param mac 蓝牙mac
     */
    public void onDeviceBonded(String mac) {
        // Events for any device other than the one being followed are ignored.
        if (!TextUtils.equals(mac, currentMac)) {
            return;
        }
        // If re-attaching the state listener fails, all tracking is reset and the tag is removed
        // for that address.
        if (!AudioBluetoothApi.getInstance().registerStatesListener(mac, TAG, mConnStateListener)) {
            currentMac = "";
            mListeners.clear();
            mA2dpListeners.clear();
            AudioBluetoothApi.getInstance().removeStatesListener(mac, TAG);
        }
    }

    /**
     * 注册a2dp回调
     *
     * @param mac     mac地址
     * @param listner spp监听
     */
    public void registerA2dpListener(String mac, SppStateCallback listner) {
        // The state reported and the device followed come from the API's current device, not from
        // the mac argument, which serves only as the map key.
        String macAddress = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        a2dpState = AudioBluetoothApi.getInstance().getDeviceA2dpState(macAddress);
        // The new listener gets the current value at once, on the caller's thread, before any
        // event arrives.
        listner.onSppState(a2dpState == 2);
        if (!TextUtils.equals(macAddress, currentMac)) {
            // Detaches from the previously followed device before switching to the new one.
            if (!TextUtils.isEmpty(currentMac)) {
                AudioBluetoothApi.getInstance().removeStatesListener(currentMac, TAG);
            }
            currentMac = macAddress;
            mListeners.clear();
            mA2dpListeners.clear();
            AudioBluetoothApi.getInstance().registerStatesListener(macAddress, TAG, mConnStateListener);
        }
        mA2dpListeners.put(mac, listner);
    }

    /**
     * 注册回调
     *
     * @param mac     mac 地址
     * @param listner 回调
     */
    public void registerListener(String mac, SppStateCallback listner) {
        String macAddress = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        if (!TextUtils.equals(macAddress, currentMac)) {
            if (!TextUtils.isEmpty(currentMac)) {
                AudioBluetoothApi.getInstance().removeStatesListener(currentMac, TAG);
            }
            currentMac = macAddress;
            mListeners.clear();
            mA2dpListeners.clear();
            AudioBluetoothApi.getInstance().registerStatesListener(macAddress, TAG, mConnStateListener);
        }
        mListeners.put(mac, listner);
    }

    /**
     * 删除a2dp的监听
     *
     * @param mac 蓝牙 mac
     */
    public void unregisterA2dpListener(String mac) {
        mA2dpListeners.remove(mac);
        // Detaching waits until neither map holds any listener.
        if (mA2dpListeners.isEmpty() && mListeners.isEmpty()) {
            String macAddress = currentMac;
            currentMac = "";
            AudioBluetoothApi.getInstance().removeStatesListener(macAddress, TAG);
        }
    }

    /**
     * 删除监听
     *
     * @param mac 蓝牙 mac
     */
    public void unregisterListener(String mac) {
        mListeners.remove(mac);
        if (mA2dpListeners.isEmpty() && mListeners.isEmpty()) {
            String macAddress = currentMac;
            currentMac = "";
            AudioBluetoothApi.getInstance().removeStatesListener(macAddress, TAG);
        }
    }

    /**
     * 回调接口
     */
    public interface SppStateCallback {
        /**
         * 连接状态
         *
         * @param state 状态
         */
        void onSppState(boolean state);
    }
}
