/*
 * Keeps one process-wide instance that owns the Bluetooth adapter, the A2DP and headset profile
 * proxies, an AudioDeviceManager and a list of event listeners. init registers a
 * BluetoothActionReceiver and requests both profile proxies. The service listener then hands each
 * proxy to its helper, records the proxy's state in a BluetoothStateMachine and broadcasts events
 * through postBluetoothEvent. Adapter-state and ACL intents go to the package-private handle
 * methods, which update the state machine or per-device state and notify the listeners. Bonding,
 * BLE scanning and adapter toggling are forwarded to BondHelper, DiscoveryHelper or the adapter;
 * the toggling and scanning methods return false or do nothing until mBtAdapter has been cached.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.device.AudioDeviceManager;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * APIs wrapper for other layers.
 */
public class BluetoothManager {
    public static final String HUAWEI_FACTORY_NAME = "HUAWEI";
    private static final String TAG = "AudioBluetoothApi";
    @SuppressLint("StaticFieldLeak")
    private static volatile BluetoothManager instance;
    /**
     * A CopyOnWriteArrayList lets listeners be added or removed while postBluetoothEvent is
     * iterating, because each loop walks a snapshot and never throws
     * ConcurrentModificationException.
     */
    private final List<IBluetoothEventListener> mBtEventListener = new CopyOnWriteArrayList<>();
    /**
     * Receives proxy callbacks for the two profiles requested in init. The profile state written
     * here is 0 when a proxy connects and 1 when it drops; both replace the starting value 2.
     */
    private final BluetoothProfile.ServiceListener mListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                LogUtils.d(TAG, "A2DP service on");
                if (proxy instanceof BluetoothA2dp) {
                    A2dpHelper.getInstance().setBluetoothA2dp((BluetoothA2dp) proxy);
                    // The proxy is handed to A2dpHelper before the state is set and the event is
                    // posted, so a listener that reacts to the event finds the helper already
                    // filled.
                    mStateMachine.setA2dp(0);
                    postBluetoothEvent(BluetoothEvents.A2DP_PROFILE_SERVICE_EVENT, 0);
                    mAudioDeviceManager.refreshDeviceA2dp();
                }
            } else if (profile == BluetoothProfile.HEADSET) {
                LogUtils.d(TAG, "HFP service on");
                if (proxy instanceof BluetoothHeadset) {
                    HfpHelper.getInstance().setBluetoothHeadset((BluetoothHeadset) proxy);
                    mStateMachine.setHfp(0);
                    postBluetoothEvent(BluetoothEvents.HFP_PROFILE_SERVICE_EVENT, 0);
                    mAudioDeviceManager.refreshDeviceHfp();
                }
            } else {
                LogUtils.d(TAG, "profile = " + profile);
            }

            LogUtils.d(TAG, "onServiceConnected");
            // Posts INITIALIZATION_EVENT only once neither profile still holds 2. If A2DP connects
            // first, HFP is still 2 and nothing is posted; the HFP callback that follows posts it.
            if (mStateMachine.getIsA2dp() != 2 && mStateMachine.getIsHfp() != 2) {
                postBluetoothEvent(BluetoothEvents.INITIALIZATION_EVENT, 0);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                mStateMachine.setA2dp(1);
                postBluetoothEvent(BluetoothEvents.A2DP_PROFILE_SERVICE_EVENT, 1);
            } else if (profile == BluetoothProfile.HEADSET) {
                mStateMachine.setHfp(1);
                postBluetoothEvent(BluetoothEvents.HFP_PROFILE_SERVICE_EVENT, 1);
            } else {
                LogUtils.d(TAG, "profile = " + profile);
            }
        }
    };
    private final BluetoothStateMachine mStateMachine = new BluetoothStateMachine();
    private final AudioDeviceManager mAudioDeviceManager = new AudioDeviceManager();
    private BluetoothAdapter mBtAdapter;
    private Context mContext;
    private BluetoothActionReceiver mReceiver;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private BluetoothManager() {
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share a single
     * instance.
     */
    public static BluetoothManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothManager.class) {
                if (instance == null) {
                    instance = new BluetoothManager();
                }
            }
        }
        return instance;
    }

    private void setContext(Context applicationContext) {
        this.mContext = applicationContext;
    }

    /**
     * Register device bluetooth event listener.
     *
     * @param btEventListener event listener.
     */
    public void addBtEventListener(IBluetoothEventListener btEventListener) {
        if (btEventListener != null) {
            mBtEventListener.add(btEventListener);
        }
    }

    /**
     * Resolves the address through getBtDevice, which fetches the default adapter if it is not
     * cached yet, and returns BondHelper.createBond's result.
     */
    public boolean bondDevice(String deviceAddress, BondHelper.BondCallback callback) {
        BluetoothDevice btDevice = BluetoothManager.getInstance().getBtDevice(deviceAddress);
        return BondHelper.getInstance().createBond(btDevice, callback);
    }

    public boolean cancelBondProcess(String deviceAddress) {
        BluetoothDevice btDevice = BluetoothManager.getInstance().getBtDevice(deviceAddress);
        return BondHelper.getInstance().cancelBondProcess(btDevice);
    }

    /**
     * Check is Huawei device.
     *
     * @param deviceAddress device address
     * @return true if it is a Huawei audio device
     */
    public boolean checkIsHuaweiDevice(String deviceAddress) {
        // A malformed address is rejected here because getRemoteDevice throws
        // IllegalArgumentException for one.
        if (!BluetoothUtils.checkMac(deviceAddress)) {
            return false;
        }
        BluetoothDevice bluetoothDevice = getBtDevice(deviceAddress);
        return ProductBasicInfoUtils.isHwAudioDevice(bluetoothDevice);
    }

    public AudioDeviceManager getAudioDeviceManager() {
        return mAudioDeviceManager;
    }

    /**
     * Lazily caches the default adapter, which is null on hardware without Bluetooth.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        if (mBtAdapter == null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBtAdapter;
    }

    /**
     * Get bluetooth device.
     *
     * @param address device's address
     * @return BluetoothDevice
     */
    public BluetoothDevice getBtDevice(String address) {
        // getRemoteDevice relies on getBluetoothAdapter having filled mBtAdapter.
        if (mBtAdapter == null) {
            getBluetoothAdapter();
        }
        return mBtAdapter.getRemoteDevice(address);
    }

    /**
     * Returns the addresses of bonded devices that report themselves connected. For example, with
     * two bonded devices of which one is connected, the result has one entry; if the adapter as a
     * whole is not connected, the result is empty.
     */
    public List<String> getConnectedDevices() {
        List<String> connectedDeviceMacList = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // getConnectionState is not public on BluetoothAdapter, so it is reached by reflection
            // and its boxed int result is unboxed.
            Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            getConnectionStateMethod.setAccessible(true);
            Object connectionStateObject = getConnectionStateMethod.invoke(bluetoothAdapter);
            int connectionState = (int) connectionStateObject;
            if (connectionState != BluetoothAdapter.STATE_CONNECTED) {
                return connectedDeviceMacList;
            }
            Set<BluetoothDevice> bondDevices = bluetoothAdapter.getBondedDevices();
            if (bondDevices == null) {
                return connectedDeviceMacList;
            }
            for (BluetoothDevice mBluetoothDevice : bondDevices) {
                Method isConnectMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                getConnectionStateMethod.setAccessible(true);
                Object isConnectObject = isConnectMethod.invoke(mBluetoothDevice);
                // Only a Boolean true counts as connected; any other return value skips the
                // device.
                if (isConnectObject instanceof Boolean && (boolean) isConnectObject) {
                    String macAddress = mBluetoothDevice.getAddress();
                    // Empty addresses and repeated addresses are skipped, so each address appears
                    // at most once.
                    if (!TextUtils.isEmpty(macAddress) && !connectedDeviceMacList.contains(macAddress)) {
                        connectedDeviceMacList.add(macAddress);
                    }
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            // Any reflection failure is only logged, and the addresses gathered before the failure
            // are still returned.
            LogUtils.e("Utils", "exception:" + e.getMessage());
        }
        return connectedDeviceMacList;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Updates the ACL channel state of a tracked device from a system broadcast; isACLConnected
     * selects connected or disconnected.
     */
    void handleACLChangedIntent(Intent intent, boolean isACLConnected) {
        BluetoothDevice bluetoothDevice;
        try {
            // A malformed parcel in the intent throws BadParcelableException, and such an intent
            // is dropped.
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        } catch (BadParcelableException e) {
            LogUtils.e(TAG, "BadParcelableException try");
            return;
        }
        if (bluetoothDevice != null && bluetoothDevice.getAddress() != null) {
            String deviceId = bluetoothDevice.getAddress();

            if (!BluetoothUtils.checkMac(deviceId)) {
                LogUtils.e(TAG, "Invalid address from system broadcast");
                return;
            }
            // A device that is not yet in the map is added only if
            // ProductBasicInfoUtils.isHwAudioDevice accepts it; otherwise the broadcast is
            // ignored.
            if (!mAudioDeviceManager.getDeviceMap().containsKey(deviceId)) {
                LogUtils.d(TAG, "Not registered device ACL connected mac = " + BluetoothUtils.convertMac(deviceId));
                if (!ProductBasicInfoUtils.isHwAudioDevice(bluetoothDevice)) {
                    return;
                }
                mAudioDeviceManager.addDevice(bluetoothDevice);
            }
            LogUtils.d(TAG, "registered device ACL connected mac = " + BluetoothUtils.convertMac(deviceId));
            // getHandlingDevice may still return null, in which case no state is written.
            BaseDevice device = mAudioDeviceManager.getHandlingDevice(deviceId);
            if (isACLConnected) {
                if (device != null) {
                    device.getDeviceState().setAclChannelState(BluetoothProfile.STATE_CONNECTED);
                }
            } else {
                if (device != null) {
                    device.getDeviceState().setAclChannelState(BluetoothProfile.STATE_DISCONNECTED);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    void handleBtStateChangeIntent(Intent intent) {
        if (intent == null) {
            LogUtils.w(TAG, "null bt intent, abort handle.");
            return;
        }
        int state;
        try {
            // A missing extra yields 0, which matches none of the cases below, so it is only
            // stored in the state machine.
            state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        } catch (BadParcelableException e) {
            LogUtils.e(TAG, "BadParcelableException try");
            return;
        }
        // The raw adapter state is stored before the switch, so it is recorded even for values
        // that post no event.
        mStateMachine.setIsBtOpen(state);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                LogUtils.i(TAG, "[Bluetooth Status]: Turned OFF");

                // Device connections are cleared before listeners hear value 1, so they see an
                // empty connection state when they react.
                mAudioDeviceManager.clearDeviceListConnection();

                postBluetoothEvent(BluetoothEvents.BLUETOOTH_ADAPTER_EVENT, 1);
                break;
            case BluetoothAdapter.STATE_ON:
                LogUtils.i(TAG, "[Bluetooth Status]: Turned ON");

                postBluetoothEvent(BluetoothEvents.BLUETOOTH_ADAPTER_EVENT, 0);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                LogUtils.i(TAG, "[Bluetooth Status]: Turning ON");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                LogUtils.i(TAG, "[Bluetooth Status]: Turning OFF");
                // TURNING_OFF also posts 1, so a normal shutdown delivers value 1 twice: once for
                // TURNING_OFF and once for OFF.
                postBluetoothEvent(BluetoothEvents.BLUETOOTH_ADAPTER_EVENT, 1);
                break;
            default:
                break;
        }
    }

    /**
     * init
     *
     * @param context   context
     * @param listener  listener
     */
    public void init(Context context, IBluetoothEventListener listener) {
        // The listener is added first, so it is registered even on the already-initialized path
        // below.
        addBtEventListener(listener);
        // If init has already completed, no new setup is done. The new listener gets adapter event
        // 0 directly, then every listener, including this one, gets INITIALIZATION_EVENT.
        if (isInit()) {
            if (listener != null) {
                listener.onEvent(BluetoothEvents.BLUETOOTH_ADAPTER_EVENT, 0);
                postBluetoothEvent(BluetoothEvents.INITIALIZATION_EVENT, 0);
            }
            return;
        }
        getBluetoothAdapter();
        // The application context is stored because this singleton can outlive any Activity
        // context passed in.
        setContext(context.getApplicationContext());
        // The receiver is registered only once; release clears it so that a later init registers a
        // new one.
        if (mReceiver == null) {
            mReceiver = new BluetoothActionReceiver();
            mReceiver.register(context, true);
        }
        // bluetooth init
        LogUtils.d(TAG, "init a2dp & hfp profile service");
        // Proxies arrive asynchronously in mListener, which eventually completes initialization
        // and posts INITIALIZATION_EVENT.
        mBtAdapter.getProfileProxy(mContext, mListener, BluetoothProfile.A2DP);
        mBtAdapter.getProfileProxy(mContext, mListener, BluetoothProfile.HEADSET);
    }

    /**
     * Returns false when the adapter is not cached or when the call throws SecurityException for a
     * missing permission.
     */
    public boolean isBtAdapterEnable() {
        if (mBtAdapter != null) {
            try {
                return mBtAdapter.isEnabled();
            } catch (SecurityException e) {
                LogUtils.d(TAG, "permission is null==");
                return false;
            }
        }
        return false;
    }

    /**
     * Both profile states must have left 2 and the adapter must be cached. getAudioDeviceManager
     * returns a final field, so that term always holds.
     */
    public synchronized boolean isInit() {
        return mStateMachine.getIsA2dp() != 2 && mStateMachine.getIsHfp() != 2
                && (getAudioDeviceManager() != null) && (mBtAdapter != null);
    }

    /**
     * Check is support ble
     *
     * @param context context
     * @return true if support ble
     */
    public boolean isSupportBle(Context context) {
        Context mContext = context.getApplicationContext();

        if (mContext == null) {
            return false;
        }
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        // BLE support needs API level 18 (JELLY_BEAN_MR2) or higher as well as the
        // FEATURE_BLUETOOTH_LE system feature.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Send bluetooth event to listeners.
     *
     * @param bluetoothEvents event IDs.
     * @param event           Event parameters.
     */
    public void postBluetoothEvent(BluetoothEvents bluetoothEvents, int event) {
        for (IBluetoothEventListener listener : mBtEventListener) {
            if (listener != null) {
                listener.onEvent(bluetoothEvents, event);
            }
        }
    }

    /**
     * Unregisters the receiver through the app context and clears the reference. Listeners,
     * profile proxies and profile states are left as they are.
     */
    public void release() {
        if (mReceiver != null) {
            mReceiver.register(ContextUtils.getAppContext(), false);
        }
        mReceiver = null;
    }

    public boolean removeBondDevice(String deviceAddress, BondHelper.BondCallback callback) {
        BluetoothDevice btDevice = BluetoothManager.getInstance().getBtDevice(deviceAddress);
        return BondHelper.getInstance().removeBond(btDevice, callback);
    }

    /**
     * Deregister device bluetooth event listener.
     *
     * @param btEventListener event listener.
     */
    public void removeBtEventListener(IBluetoothEventListener btEventListener) {
        if (btEventListener != null) {
            mBtEventListener.remove(btEventListener);
        }
    }

    /**
     * true calls enable and false calls disable; the adapter's own result is returned, or false
     * when no adapter is cached.
     */
    public boolean setBtAdapterEnable(boolean openOrClose) {
        if (mBtAdapter != null) {
            return openOrClose ? mBtAdapter.enable() : mBtAdapter.disable();
        }
        return false;
    }

    @SuppressLint("NewApi")
    public boolean startBleScan(DiscoveryHelper.FoundCallback foundCallback) {
        // Scanning starts only while the adapter is enabled, and it uses the context stored by
        // init.
        if (isBtAdapterEnable()) {
            return DiscoveryHelper.getInstance().startBleScan(mContext, foundCallback);
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void stopBleScan() {
        if (isBtAdapterEnable()) {
            DiscoveryHelper.getInstance().stopBleScan();
        }
    }
}
