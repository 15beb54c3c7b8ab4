/*
 * Wraps a BluetoothHeadset (HFP) proxy that is supplied from outside through setBluetoothHeadset.
 * Profile operations first run statusCheck, which throws BluetoothException until the manager is
 * initialised and a proxy is set. Connect, disconnect and setPriority are then called by
 * reflection, and reflection failures are only logged. Reading the connection state with
 * getHfpConnectState also writes it into the matching handling device's state, and handleIntent
 * does this for the device carried by a broadcast intent.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.BaseDeviceStates;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * HfpHelper
 */
public class HfpHelper {
    private static final String TAG = HfpHelper.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HfpHelper instance = null;

    /**
     * Null until setBluetoothHeadset; statusCheck and getConnectedHFPDevice depend on it.
     */
    private BluetoothHeadset mBluetoothHeadset;

    private HfpHelper() {
    }

    public static HfpHelper getInstance() {
        if (instance == null) {
            synchronized (HfpHelper.class) {
                    if (instance == null) {
                            instance = new HfpHelper();
                        }
                 }
           }

        return instance;
    }

    /**
     * setHFPPriority
     */
    private void setHFPPriority(BluetoothDevice device, int priority) throws BluetoothException {
        // The method is looked up by name at run time, and its return value is only logged.
        statusCheck();

        try {
            Method setHfpPriority = BluetoothHeadset.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            Object result = setHfpPriority.invoke(mBluetoothHeadset, device, priority);
            LogUtils.d(TAG, "setPriority " + result);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(TAG, "getMethod Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The manager check runs first, so an uninitialised manager is reported as such rather than as
     * a missing profile.
     */
    private void statusCheck() throws BluetoothException {
        if (!BluetoothManager.getInstance().isInit()) {
            throw new BluetoothException("Bluetooth instance not initialized");
        }

        if (getBluetoothHeadset() == null) {
            throw new BluetoothException("Bluetooth Hfp profile not connected");
        }
    }

    /**
     * connect HFP
     */
    public synchronized void connectHFP(BaseDevice audioDeviceInstance) throws BluetoothException {
        // Synchronized so two callers cannot both pass the state checks and start a connect at
        // once. A channel state of -1 marks a failed attempt: no MAC, or connect returned false.
        statusCheck();
        BaseDeviceStates deviceState = audioDeviceInstance.getDeviceState();
        BluetoothDevice device = audioDeviceInstance.getDevice();
        LogUtils.i(TAG, "Connecting HFP");

        String mac = device.getAddress();
        if (mac == null) {
            deviceState.setHfpChannelState(-1);
            return;
        }

        int hfpConnected = getHfpConnectStateOnly(mac);
        if (hfpConnected == BluetoothProfile.STATE_CONNECTED) {
            LogUtils.i(TAG, "HFP already connected");
            deviceState.setHfpChannelState(BluetoothProfile.STATE_CONNECTED);
            return;
        }

        // A connect already in progress is left alone, and the channel state is not touched.
        if (hfpConnected == BluetoothProfile.STATE_CONNECTING) {
            return;
        }

        try {
            final Method connectMethod = BluetoothHeadset.class.getMethod("connect", BluetoothDevice.class);
            Object result = connectMethod.invoke(mBluetoothHeadset, device);
            LogUtils.d(TAG, "Connect hfp result: " + result);
            // Only an explicit false marks failure; true, a non-Boolean result or a reflection
            // error leaves the state as it was.
            if (result instanceof Boolean && !(boolean) result) {
                deviceState.setHfpChannelState(-1);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(TAG, "getMethod Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * disconnect HFP
     */
    public void disconnectHFP(BluetoothDevice device) throws BluetoothException {
        statusCheck();
        try {
            final Method disconnectMethod = BluetoothHeadset.class.getMethod("disconnect", BluetoothDevice.class);
            Object result = disconnectMethod.invoke(mBluetoothHeadset, device);
            LogUtils.d(TAG, "Disconnect hfp result: " + result);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(TAG, "getMethod Exception: " + e.getLocalizedMessage());
        }
    }

    public BluetoothHeadset getBluetoothHeadset() {
        return mBluetoothHeadset;
    }

    /**
     * Runs no statusCheck: without a proxy it returns an empty list instead of throwing.
     */
    public List<BluetoothDevice> getConnectedHFPDevice() {
        List<BluetoothDevice> hfpDeviceList = new ArrayList<>();
        if (mBluetoothHeadset != null) {
            hfpDeviceList = mBluetoothHeadset.getConnectedDevices();
        }
        return hfpDeviceList;
    }

    /**
     * Reads the state and copies it into the device the AudioDeviceManager is handling for that
     * MAC. CONNECTED and DISCONNECTED are copied, while other states leave the stored state
     * unchanged. On DISCONNECTED an SPPDevice is also asked to drop its SPP link if needed.
     */
    public int getHfpConnectState(String deviceMac) throws BluetoothException {
        int resultState = getHfpConnectStateOnly(deviceMac);

        BaseDevice handlingDevice = BluetoothManager.getInstance().getAudioDeviceManager().getHandlingDevice(
            deviceMac);

        if (handlingDevice == null) {
            return resultState;
        }

        switch (resultState) {
            case BluetoothProfile.STATE_CONNECTED:
                handlingDevice.getDeviceState().setHfpChannelState(BluetoothProfile.STATE_CONNECTED);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                handlingDevice.getDeviceState().setHfpChannelState(BluetoothProfile.STATE_DISCONNECTED);
                if (handlingDevice instanceof SPPDevice) {
                    ((SPPDevice) handlingDevice).disconnectSppIfNecessary();
                }

                break;
            default:
                break;
        }

        return resultState;
    }

    /**
     * get HFP Connect State Only
     */
    public int getHfpConnectStateOnly(String deviceMac) throws BluetoothException {
        // Unlike getHfpConnectState, this updates no device state.
        statusCheck();

        BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(deviceMac);
        return mBluetoothHeadset.getConnectionState(device);
    }

    /**
     * Takes broadcast intents that carry EXTRA_DEVICE; a bad parcel, a missing device or address,
     * or a BluetoothException ends it after at most one log line.
     */
    public void handleIntent(Intent intent) {
        BluetoothDevice device;
        try {
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        } catch (BadParcelableException e) {
            LogUtils.e(TAG, "BadParcelableException try");
            return;
        }

        if (device == null || device.getAddress() == null) {
            return;
        }

        String deviceMac = device.getAddress();
        try {
            getHfpConnectState(deviceMac);
        } catch (BluetoothException e) {
            LogUtils.e(TAG, "Get device a2dp state failed");
        }
    }

    public void setBluetoothHeadset(BluetoothHeadset bluetoothHeadset) {
        mBluetoothHeadset = bluetoothHeadset;
    }
}
