/*
 * Wraps the platform A2DP profile proxy, which a caller installs through setBluetoothA2dp before
 * anything else works. Connect, disconnect and state reads with a valid address first run
 * statusCheck, which throws BluetoothException when the manager is not initialized or no proxy is
 * set. Connect and disconnect reach the proxy through reflection, and reflection failures are only
 * logged. getA2dpConnectState copies the live state into the matching handled device. handleIntent
 * runs that refresh for the device in a broadcast and then notifies every registered listener.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.BadParcelableException;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.BaseDeviceStates;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link BluetoothA2dp} helper.
 */
public class A2dpHelper {
    private static final String TAG = A2dpHelper.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private static volatile A2dpHelper instance;

    /**
     * Copy-on-write so handleIntent can iterate while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private List<ConnectChangedListener> mChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * Null until setBluetoothA2dp is called; statusCheck treats null as the profile not being
     * connected.
     */
    private BluetoothA2dp mBluetoothA2dp;

    private A2dpHelper() {
    }

    /**
     * Get instance.
     *
     * @return the instance
     */
    public static A2dpHelper getInstance() {
        if (null == instance) {
            synchronized (A2dpHelper.class) {
                // Second check inside the lock stops two threads that both passed the first check
                // from creating two instances.
                if (null == instance) {
                    instance = new A2dpHelper();
                }
            }
        }

        return instance;
    }

    private void setA2DPPriority(BluetoothDevice device, int priorityLevel)
            throws BluetoothException {
        // 检测初始化
        statusCheck();
        try {
            // Looked up by name at runtime; if the method is missing or throws, the failure is
            // only logged and the caller sees no exception.
            Method method = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            Object result = method.invoke(mBluetoothA2dp, device, priorityLevel);
            LogUtils.d(TAG, "setPriority " + result);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            LogUtils.e(TAG, "getMethod Exception: " + exception.getLocalizedMessage());
        }
    }

    private void statusCheck() throws BluetoothException {
        // The manager is checked before the proxy, so an uninitialized manager reports that error
        // even when a proxy is set.
        if (!BluetoothManager.getInstance().isInit()) {
            throw new BluetoothException("Bluetooth instance not initialized");
        }
        if (null == getBluetoothA2dp()) {
            throw new BluetoothException("Bluetooth A2dp profile not connected");
        }
    }

    // Listener

    /**
     * Add a2dp changed listener.
     *
     * @param listener the listener
     */
    public void addA2dpChangedListener(ConnectChangedListener listener) {
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
    }

    // a2dp control

    /**
     * Connect a2dp device.
     */
    public synchronized void connectA2DP(BaseDevice baseDevice) throws BluetoothException {
        // Synchronized so that, for each caller, the state check and the connect call run without
        // another connectA2DP interleaving.
        statusCheck();
        BaseDeviceStates baseDeviceState = baseDevice.getDeviceState();
        BluetoothDevice device = baseDevice.getDevice();

        LogUtils.i(TAG, "Connecting A2DP");

        String macAddress = device.getAddress();
        if (!BluetoothUtils.checkMac(macAddress)) {
            // -1 is the failure marker in the channel state; the method returns normally rather
            // than throwing.
            baseDeviceState.setA2dpChannelState(-1);
            return;
        }

        int state = getA2dpConnectStateOnly(macAddress);
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtils.i(TAG, "A2DP already connected");
            baseDeviceState.setA2dpChannelState(BluetoothProfile.STATE_CONNECTED);
            return;
        }
        // A connect already in progress is not issued again, and the stored state is left
        // untouched.
        if (state == BluetoothProfile.STATE_CONNECTING) {
            return;
        }
        try {
            Method method = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            Object object = method.invoke(mBluetoothA2dp, device);
            LogUtils.d(TAG, "Connect a2dp result: " + object);
            // Only an explicit false marks failure; true or a non-Boolean result leaves the state
            // for getA2dpConnectState to record later.
            if (object instanceof Boolean && !((boolean) object)) {
                baseDeviceState.setA2dpChannelState(-1);
            }
        } catch (
                NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            // The channel state is not changed here, so a reflection failure leaves whatever state
            // was stored before.
            LogUtils.e(TAG, "Try to connect A2DP failed");
        }
    }

    /**
     * Disconnect a2dp device.
     */
    public void disconnectA2DP(BluetoothDevice device) throws BluetoothException {
        statusCheck();
        try {
            Method method = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            Object object = method.invoke(mBluetoothA2dp, device);
            // The result is only logged; no device state is updated here.
            LogUtils.d(TAG, "Disconnect a2dp result: " + object);
        } catch (
                NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            LogUtils.e(TAG, "getMethod Exception: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Get the a2dp connect state of the given device.
     */
    public int getA2dpConnectState(String macAddress) throws BluetoothException {
        if (!BluetoothUtils.checkMac(macAddress)) {
            // Returns without statusCheck and without touching any device state.
            return BluetoothProfile.STATE_DISCONNECTED;
        }

        int state = getA2dpConnectStateOnly(macAddress);
        // With no handled device for this address, the live state is returned without side
        // effects.
        BaseDevice baseDevice = BluetoothManager.getInstance().getAudioDeviceManager().getHandlingDevice(macAddress);
        if (baseDevice == null) {
            return state;
        }
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                baseDevice.getDeviceState().setA2dpChannelState(BluetoothProfile.STATE_DISCONNECTED);
                // A DISCONNECTED result can also tear down the SPP channel of an SPP device;
                // CONNECTING and DISCONNECTING leave the stored state as it was.
                if (baseDevice instanceof SPPDevice) {
                    ((SPPDevice) baseDevice).disconnectSppIfNecessary();
                }
                break;
            case BluetoothProfile.STATE_CONNECTED:
                baseDevice.getDeviceState().setA2dpChannelState(BluetoothProfile.STATE_CONNECTED);
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Get the a2dp connect state only.
     */
    public int getA2dpConnectStateOnly(String macAddress) throws BluetoothException {
        if (BluetoothUtils.checkMac(macAddress)) {
            // statusCheck throws on a null proxy, so the proxy is set before it is dereferenced
            // below.
            statusCheck();
            BluetoothDevice btDevice = BluetoothManager.getInstance().getBtDevice(macAddress);
            return mBluetoothA2dp.getConnectionState(btDevice);
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Gets the {@link BluetoothProfile} of a2dp.
     */
    public BluetoothA2dp getBluetoothA2dp() {
        return mBluetoothA2dp;
    }

    /**
     * Get list of connected device.
     */
    public List<BluetoothDevice> getConnectedA2DPDevice() {
        // Local copy so a concurrent setBluetoothA2dp(null) between the check and the call cannot
        // cause a NullPointerException.
        BluetoothA2dp bluetoothA2dp = mBluetoothA2dp;
        if (bluetoothA2dp != null) {
            return bluetoothA2dp.getConnectedDevices();
        }

        // No proxy gives a new empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * handle intent.
     */
    public void handleIntent(Intent intent) {
        BluetoothDevice device;
        try {
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        } catch (BadParcelableException exception) {
            // A malformed extra drops the intent, and listeners are not notified.
            LogUtils.e(TAG, "BadParcelableException try");
            return;
        }
        if (null == device || TextUtils.isEmpty(device.getAddress())) {
            return;
        }

        String macAddress = device.getAddress();

        try {
            getA2dpConnectState(macAddress);
        } catch (BluetoothException exception) {
            // A failed refresh is logged, and listeners are still notified below.
            LogUtils.e(TAG, "Get device a2dp state failed");
        }

        for (ConnectChangedListener listener : mChangeListeners) {
            // Listeners get no device or state argument.
            listener.changedConnectState();
        }
    }

    /**
     * Set {@link BluetoothA2dp}.
     */
    public void setBluetoothA2dp(BluetoothA2dp bluetoothA2dp) {
        // Passing null makes every later statusCheck throw.
        mBluetoothA2dp = bluetoothA2dp;
    }

    public void unA2dpChangedListener(ConnectChangedListener listener) {
        mChangeListeners.remove(listener);
    }

    /**
     * Bluetooth connect change listener.
     */
    public interface ConnectChangedListener {
        /**
         * a2dp connect state changed.
         */
        void changedConnectState();
    }
}
