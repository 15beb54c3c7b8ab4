/*
 * Drives bonding for BluetoothDevice objects. createBond and removeBond store a per-device
 * BondCallback, and handleIntent reads a device from an intent and reports its bond state to that
 * callback, dropping the callback on BOND_NONE or BOND_BONDED. handleIntent also copies the state
 * into the matching BaseDevice of BluetoothManager's AudioDeviceManager, removes a device that
 * reaches BOND_NONE from that manager, and passes a newly bonded device to every keyed
 * BondStateCallback when checkIsHuaweiDevice accepts it. Cancelling and removing a bond use
 * non-public BluetoothDevice methods through reflection.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper class to create bond.
 */
public class BondHelper {
    private static final String TAG = BondHelper.class.getSimpleName();
    private static volatile BondHelper instance;
    /**
     * Keyed by BluetoothDevice, whose equals compares addresses, so there is one callback per
     * address and a later request replaces the earlier callback.
     */
    private ConcurrentHashMap<BluetoothDevice, BondCallback> bondCallbackMap = new ConcurrentHashMap<>();
    /**
     * Keyed by a caller-chosen string; registering the same key again replaces that key's
     * callback.
     */
    private ConcurrentHashMap<String, BondStateCallback> otherDeviceBondCallbackMap = new ConcurrentHashMap<>();

    private BondHelper() {
    }

    public static BondHelper getInstance() {
        if (instance == null) {
            synchronized (BondHelper.class) {
                if (instance == null) {
                    instance = new BondHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Notifies every registered BondStateCallback about a bonded device. It returns early when
     * none are registered, before checkIsHuaweiDevice is called.
     */
    private void otherDeviceBondCallback(BluetoothDevice btDevice) {
        if (otherDeviceBondCallbackMap.isEmpty()) {
            LogUtils.i(TAG, "otherDeviceBondCallback -> no callback");
            return;
        }
        if (!BluetoothManager.getInstance().checkIsHuaweiDevice(btDevice.getAddress())) {
            LogUtils.i(TAG, "otherDeviceBondCallback -> device not support");
            return;
        }
        Set<String> keys = otherDeviceBondCallbackMap.keySet();
        for (String key : keys) {
            BondStateCallback callback = otherDeviceBondCallbackMap.get(key);
            if (callback != null) {
                LogUtils.i(TAG, "callback -> " + key);
                callback.onBondStateChanged(btDevice);
            }
        }
    }

    public boolean cancelBondProcess(BluetoothDevice device) {
        LogUtils.d(TAG, "cancelBondProcess");
        boolean result = false;
        // Cancelling is attempted only while bonding is in progress; any other state returns
        // false.
        if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            try {
                Method m = device.getClass().getDeclaredMethod("cancelBondProcess");
                m.setAccessible(true);
                // A reflection failure leaves result false and is only logged.
                result = (Boolean) m.invoke(device);
            } catch (NoSuchMethodException |
                    IllegalAccessException |
                    InvocationTargetException e) {
                LogUtils.d(TAG, "cancelBondProcess error");
            }
        }
        LogUtils.d(TAG, "cancelBondProcess:result = " + result);
        return result;
    }

    public boolean createBond(BluetoothDevice btDevice, BondCallback bondCallback) {
        boolean bondResult = false;
        // The callback is stored before createBond so that broadcasts arriving right after the
        // call find it.
        bondCallbackMap.put(btDevice, bondCallback);
        LogUtils.i(TAG, "createBond-BtDevice getBondState:" + btDevice.getBondState());
        if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            LogUtils.i(TAG, "createBond-BtDevice createBond.");
            bondResult = btDevice.createBond();
            LogUtils.i(TAG, "createBond-bond result:" + bondResult);
            // A refused request is reported as BOND_NONE at once, and the stored callback is
            // dropped.
            if (!bondResult) {
                bondCallback.onBondState(BluetoothDevice.BOND_NONE);
                bondCallbackMap.remove(btDevice);
            }
        } else {
            // If the device is already bonding or bonded, its current state is reported
            // immediately. The callback stays stored, so later broadcasts still reach it.
            bondCallback.onBondState(btDevice.getBondState());
        }
        return bondResult;
    }

    public Set<BluetoothDevice> getBondedDevices() {
        if (BluetoothManager.getInstance().getBluetoothAdapter() != null) {
            return BluetoothManager.getInstance().getBluetoothAdapter().getBondedDevices();
        }
        // An empty set is returned when no adapter is available.
        return new HashSet<>(0);
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            LogUtils.w(TAG, "null bt intent, abort handle.");
            return;
        }
        BluetoothDevice device;
        try {
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        } catch (BadParcelableException e) {
            LogUtils.e(TAG, "BadParcelableException try");
            return;
        }
        if (device == null) {
            LogUtils.w(TAG, "null bt device, abort handle");
            return;
        }
        BaseDevice mDevice = BluetoothManager.getInstance().getAudioDeviceManager()
                .getHandlingDevice(device.getAddress());
        if (mDevice != null) {
            mDevice.getDeviceState().setBondState(device.getAddress(), device.getBondState());
        }
        BondCallback bondCallback = bondCallbackMap.get(device);
        // BOND_BONDING keeps the callback so that it also receives the final state; BOND_NONE and
        // BOND_BONDED deliver the state and then drop the callback.
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                if (bondCallback != null) {
                    bondCallback.onBondState(device.getBondState());
                    bondCallbackMap.remove(device);
                }
                // The device is removed from AudioDeviceManager even when no bond callback was
                // waiting.
                BluetoothManager.getInstance().getAudioDeviceManager().removeDevice(device.getAddress());
                LogUtils.i(TAG, "[" + BluetoothUtils.convertMac(device.getAddress()) + "] BOND_NONE");
                break;
            case BluetoothDevice.BOND_BONDING:
                if (bondCallback != null) {
                    bondCallback.onBondState(device.getBondState());
                }
                LogUtils.i(TAG, "[" + BluetoothUtils.convertMac(device.getAddress()) + "] BOND_BONDING");
                break;
            case BluetoothDevice.BOND_BONDED:
                LogUtils.i(TAG, "[" + BluetoothUtils.convertMac(device.getAddress()) + "] BOND_BONDED");
                if (bondCallback != null) {
                    bondCallback.onBondState(device.getBondState());
                    bondCallbackMap.remove(device);
                }
                // Keyed observers are notified only after the per-device callback has been served.
                otherDeviceBondCallback(device);
                break;
            default:
                break;
        }
    }

    public void registerDeviceBondStateCallback(String key, BondStateCallback callback) {
        LogUtils.i(TAG, "registerDeviceBondStateCallback -> " + key);
        otherDeviceBondCallbackMap.put(key, callback);
    }

    public boolean removeBond(BluetoothDevice device, BondCallback bondCallback) {
        boolean result = false;
        // Removal is attempted only for a bonded device; otherwise false is returned and nothing
        // is stored.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                Method m = device.getClass().getDeclaredMethod("removeBond");
                m.setAccessible(true);
                // The callback is stored before the invoke so the BOND_NONE broadcast can reach
                // it, and it is removed again if reflection throws.
                bondCallbackMap.put(device, bondCallback);
                result = (Boolean) m.invoke(device);
                LogUtils.i(TAG, "removeBond isSuccess:" + result);
            } catch (NoSuchMethodException |
                    IllegalAccessException |
                    InvocationTargetException e) {
                bondCallbackMap.remove(device);
            }
        }
        return result;
    }

    public void unregisterDeviceBondStateCallback(String key) {
        LogUtils.i(TAG, "unregisterDeviceBondStateCallback -> " + key);
        otherDeviceBondCallbackMap.remove(key);
    }

    public interface BondCallback {
        /**
         * Called when bond state changed
         *
         * @param bondState bond state
         */
        void onBondState(int bondState);
    }

    public interface BondStateCallback {
        /**
         * Called when a supported device has become bonded
         *
         * @param btDevice bluetooth device
         */
        void onBondStateChanged(BluetoothDevice btDevice);
    }
}
