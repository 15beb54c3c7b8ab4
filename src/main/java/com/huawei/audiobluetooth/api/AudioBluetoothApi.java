/*
 * Exposes one app-wide facade that apps call with device MAC addresses to register audio Bluetooth
 * devices, connect and disconnect their A2DP, HFP and SPP channels, bond or unbond them, and read
 * their states. A typical method checks the MAC with BluetoothUtils.checkMac, looks the device up
 * in the map held by the shared BluetoothManager's audio device manager, and acts on the
 * BaseDevice that getHandlingDevice returns. The connect methods register an unknown MAC first, so
 * they work on a fresh address. A2DP and HFP work goes through A2dpHelper and HfpHelper. SPP
 * connection, notify listeners and auto-reconnect apply only when the handled device is an
 * SPPDevice. Helper exceptions are logged and turned into false, 0, null or default results
 * instead of being thrown.
 */
package com.huawei.audiobluetooth.api;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.bluetooth.A2dpHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothException;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.bluetooth.BondHelper;
import com.huawei.audiobluetooth.layer.bluetooth.DiscoveryHelper;
import com.huawei.audiobluetooth.layer.bluetooth.HfpHelper;
import com.huawei.audiobluetooth.layer.bluetooth.IBluetoothEventListener;
import com.huawei.audiobluetooth.layer.data.entity.IATNotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.BaseDeviceStates;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.device.base.listener.ISysConnectionListener;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 请勿混淆，需要app引用的API
 * 功能描述:音频蓝牙产品的顶层API
 * <p>
 */
public class AudioBluetoothApi {
    private static final String TAG = AudioBluetoothApi.class.getSimpleName();

    /**
     * 该私有成员表明底层实例，在AudioBluetoothApi中声明为final，意味着该成员不可变
     */
    private final BluetoothManager mManager;

    /**
     * instance声明为volatile，对该变量的每次修改或读取将直接发生在内存上而非寄存器或缓存中，以此防止乱序执行存在的风险。
     */
    private volatile static AudioBluetoothApi instance = null;

    /**
     * Private so that getInstance is the only way to build the facade; it captures the
     * BluetoothManager singleton once.
     */
    private AudioBluetoothApi() {
        mManager = BluetoothManager.getInstance();
    }

    /**
     * 获取唯一实例，该接口会先判断唯一实例是否存在，不存在时创建唯一实例。这里使用双重校验，保证多线程情况下该唯一实例仅被初始化一次，不产生重复资源的风险。
     *
     * @return 返回唯一实例 instance
     */
    public static AudioBluetoothApi getInstance() {
        if (instance == null) {
            synchronized (AudioBluetoothApi.class) {
                if (instance == null) {
                    instance = new AudioBluetoothApi();
                }
            }
        }
        return instance;
    }

    /**
     * 功能描述 : 取消配对
     *
     * @param mac 目标设备 mac
     * @return 操作成功与否
     */
    public boolean cancelBondProcess(String mac) {
        // Delegates straight to the manager; this method does no MAC check of its own.
        return mManager.cancelBondProcess(mac);
    }

    /**
     * 清除已注册到BtControl的设备
     */
    public void clearRegisteredDevices() {
        // Clears the registry kept by the audio device manager; afterwards the connect methods
        // re-register a MAC because it is missing from the device map.
        mManager.getAudioDeviceManager().clearDevices();
    }

    /**
     * 对指定设备启动A2DP连接
     *
     * @param mac 目标mac
     * @return 是否连接成功
     */
    public boolean connectDeviceA2dp(String mac) {
        // An invalid MAC fails fast, before anything is registered.
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.i(TAG, "mac is null or not regular");
            return false;
        }
        // An unknown MAC is auto-registered with needAction true so the lookup below can find it;
        // an already registered MAC is left as it is.
        if (!mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            registerDevice(mac, true);
        }
        // If the lookup still yields null, false is returned without any connect attempt.
        BaseDevice baseDevice = mManager.getAudioDeviceManager().getHandlingDevice(mac);
        if (baseDevice != null) {
            try {
                // True only means connectA2DP returned without throwing; a BluetoothException is
                // logged and reported as false.
                A2dpHelper.getInstance().connectA2DP(baseDevice);
                return true;
            } catch (BluetoothException e) {
                LogUtils.e(TAG, "Try to connect device A2dp failed");
                return false;
            }
        }
        return false;
    }

    /**
     * 对指定设备启动HFP连接
     *
     * @param mac 目标mac
     * @return 是否连接成功
     */
    public boolean connectDeviceHfp(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.i(TAG, "mac is null or not regular");
            return false;
        }
        // Same register-then-look-up sequence as connectDeviceA2dp, but through HfpHelper, and the
        // exception message is included in the failure log.
        if (!mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            registerDevice(mac, true);
        }
        BaseDevice baseDevice = mManager.getAudioDeviceManager().getHandlingDevice(mac);
        if (baseDevice != null) {
            try {
                HfpHelper.getInstance().connectHFP(baseDevice);
                return true;
            } catch (BluetoothException e) {
                LogUtils.e(TAG, "Connect device hfp failed：" + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * 对指定设备启动SPP连接（仅在前台时才连接，若需要任意时刻都连接可使用（connectDeviceSppAnyway））
     *
     * @param mac 目标mac
     */
    public void connectDeviceSpp(String mac) {
        // Background calls return silently, so the caller cannot tell a skipped connection from a
        // started one.
        if (!AppUtils.isAppForeground()) {
            LogUtils.d(TAG, "App is running on background. stop connecting SPP");
            return;
        }
        connectDeviceSppAnyway(mac);
    }

    /**
     * 对指定设备启动SPP连接（任意时刻都连接）
     *
     * @param mac 目标mac
     */
    public void connectDeviceSppAnyway(String mac) {
        // Invalid MACs are dropped without logging, unlike the A2DP and HFP variants.
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        if (!mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            registerDevice(mac, true);
        }
        BaseDevice baseDevice = mManager.getAudioDeviceManager().getHandlingDevice(mac);
        if (baseDevice != null) {
            LogUtils.i(TAG, "connect device [" + BluetoothUtils.convertMac(mac) + "] spp");
            // The connect call returns nothing, so this method gives the caller no success signal.
            baseDevice.connect();
        }
    }

    /**
     * 功能描述 : 配对设备
     *
     * @param mac      目标设备 mac
     * @param callback 配对结果回调
     * @return 操作成功与否
     */
    public boolean createBond(String mac, BondHelper.BondCallback callback) {
        return mManager.bondDevice(mac, callback);
    }

    /**
     * 将当前设备切换到已注册到BtControl的设备
     *
     * @param mac 目标mac
     */
    public void currentDeviceSwitchTo(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // Only registered devices can become current; an unknown MAC is logged and the current MAC
        // stays unchanged.
        if (!mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            LogUtils.w(TAG, "Device not registered");
            return;
        }
        mManager.getAudioDeviceManager().setCurrentMac(mac);
    }

    /**
     * 功能描述 : 解绑设备 ，断开各连接、解除配对并从BtControl注销
     *
     * @param mac      目标设备 mac
     * @param callback 解绑结果回调
     */
    public void deleteDevice(String mac, BondHelper.BondCallback callback) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // Channels are disconnected in the order SPP, HFP, A2DP before the bond is removed; each
        // disconnect logs its own failure and does not stop the rest.
        disconnectDeviceSpp(mac);
        disconnectDeviceHfp(mac);
        disconnectDeviceA2dp(mac);
        // The wrapper logs every bond state it receives and forwards it only when a callback was
        // given, so callback may be null; the boolean result of removeBond is ignored.
        removeBond(mac, state -> {
            LogUtils.i(TAG, "deleteDevice state = " + state);
            if (callback != null) {
                callback.onBondState(state);
            }
        });
        // Unregistration runs as soon as removeBond returns, whatever the bond callback reports
        // afterwards.
        unregisterDevice(mac);
    }

    /**
     * 功能描述 :断开所有设备的spp连接
     *
     */
    public void disconnectAllDeviceSpp() {
        // Walks every registered device and disconnects only SPPDevice entries; any other entry is
        // logged and skipped.
        for (Map.Entry<String, BaseDevice> entry : mManager.getAudioDeviceManager().getDeviceMap().entrySet()) {
            if (entry.getValue() instanceof SPPDevice) {
                ((SPPDevice) entry.getValue()).disconnect();
                continue;
            }
            LogUtils.d(TAG, "Cannot disconnect unregistered device");
        }
    }

    /**
     * 对指定设备断开A2DP连接
     *
     * @param mac 目标mac
     */
    public void disconnectDeviceA2dp(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // Unlike the connect path, no registration is needed, because the system BluetoothDevice
        // is fetched from the manager by MAC.
        BluetoothDevice bluetoothDevice = mManager.getBtDevice(mac);
        try {
            A2dpHelper.getInstance().disconnectA2DP(bluetoothDevice);
        } catch (BluetoothException e) {
            LogUtils.e(TAG, "Try to disconnect device A2dp failed");
        }
    }

    /**
     * 对指定设备断开HFP连接
     *
     * @param mac 目标mac
     */
    public void disconnectDeviceHfp(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        BluetoothDevice bluetoothDevice = mManager.getBtDevice(mac);
        try {
            HfpHelper.getInstance().disconnectHFP(bluetoothDevice);
        } catch (BluetoothException e) {
            LogUtils.e(TAG, "Disconnect device hfp failed");
        }
    }

    /**
     * 对指定设备断开SPP连接
     *
     * @param mac 目标mac
     */
    public void disconnectDeviceSpp(String mac) {
        // There is no MAC check; whatever the lookup returns, only an SPPDevice is disconnected,
        // and anything else, including null, takes the logging branch.
        BaseDevice baseDevice = mManager.getAudioDeviceManager().getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            baseDevice.disconnect();
        } else {
            LogUtils.d(TAG, "Cannot disconnect unregistered device");
        }
    }

    /**
     * 功能描述 : 获取A2dp连接的设备
     *
     * @return 获取A2dp连接的设备
     */
    public String getActiveDevice() {
        LogUtils.d(TAG, "=================");
        // Null is returned when there is no A2DP proxy, no active device, an address that fails
        // checkMac, or any reflection failure.
        if (getBluetoothA2dp() != null) {
            try {
                // getMethod resolves only public methods, so the call succeeds only where the
                // running platform exposes getActiveDevice publicly.
                Method getActiveDevice = BluetoothA2dp.class.getMethod(GET_ACTIVE_DEVICE);
                BluetoothDevice device = (BluetoothDevice) getActiveDevice.invoke(getBluetoothA2dp());
                if (device != null && BluetoothUtils.checkMac(device.getAddress())) {
                    return device.getAddress();
                }
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                LogUtils.e(TAG, ":get active device failed");
                return null;
            }
        } else {
            LogUtils.d(TAG, "getActiveDevice is null");
        }
        return null;
    }

    /**
     * Name of the BluetoothA2dp method that getActiveDevice looks up by reflection.
     */
    private static final String GET_ACTIVE_DEVICE = "getActiveDevice";

    /**
     * 获取设备AliasName
     *
     * @param mac 蓝牙地址
     * @return AliasName
     */
    public String getAliasName(String mac) {
        // The empty string is the fallback on every failure path below, so callers always receive
        // a non-null value.
        String customName = "";
        if (!BluetoothUtils.checkMac(mac)) {
            return customName;
        }
        BluetoothDevice bluetoothDevice = BluetoothManager.getInstance().getBtDevice(mac);
        if (bluetoothDevice == null) {
            return customName;
        }
        try {
            // getDeclaredMethod finds getAliasName on BluetoothDevice itself at any access level;
            // an access failure is caught, and a non-String result leaves the empty fallback in
            // place.
            Class<?> classT = Class.forName("android.bluetooth.BluetoothDevice");
            Method method = classT.getDeclaredMethod("getAliasName");
            Object retString = method.invoke(bluetoothDevice);
            if (retString instanceof String) {
                customName = (String) retString;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
                | ClassNotFoundException e) {
            LogUtils.w(TAG, "resetName fail:" + e.getMessage());
        }
        return customName;
    }

    /**
     * 获取蓝牙A2DP对象
     *
     * @return 蓝牙A2DP对象
     */
    public BluetoothA2dp getBluetoothA2dp() {
        return A2dpHelper.getInstance().getBluetoothA2dp();
    }

    /**
     * 功能描述 :返回绑定的蓝牙设备的集合
     *
     * @return 配对设备集合
     */
    public Set<String> getBondedDevices() {
        Set<BluetoothDevice> bondedDevices;
        try {
            // A missing BLUETOOTH_CONNECT permission surfaces as SecurityException and yields an
            // immutable empty set.
            bondedDevices = BondHelper.getInstance().getBondedDevices();
        } catch (SecurityException e) {
            LogUtils.e(TAG, " Need android.permission.BLUETOOTH_CONNECT permission");
            return Collections.emptySet();
        }
        Set<String> macSet = new HashSet<>();
        // Null entries and addresses that fail checkMac are dropped, and the HashSet collapses any
        // duplicate addresses.
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (bluetoothDevice == null) {
                continue;
            }
            String mac = bluetoothDevice.getAddress();
            if (BluetoothUtils.checkMac(mac)) {
                macSet.add(mac);
            }
        }
        return macSet;
    }

    /**
     * 获取当前设备mac
     *
     * @return 当前设备mac
     */
    public String getCurrentDeviceMac() {
        return mManager.getAudioDeviceManager().getCurrentMac();
    }

    /**
     * 获取指定设备A2dp连接状态
     *
     * @param mac 目标mac
     * @return A2dp连接状态
     */
    public int getDeviceA2dpState(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            // A malformed MAC returns -2 without touching the device.
            return -2;
        }
        BaseDeviceStates deviceState = getDeviceStates(mac);
        // A cached channel state other than -1 is returned directly, and only -1 triggers a live
        // query. For example, a cached 2 returns 2, while a cached -1 asks A2dpHelper.
        if (deviceState.getA2dpChannelState() != -1) {
            return deviceState.getA2dpChannelState();
        }

        // 0 is the result when the live query throws.
        int a2dpState = 0;
        try {
            a2dpState = A2dpHelper.getInstance().getA2dpConnectState(mac);
        } catch (BluetoothException e) {
            LogUtils.e(TAG, "Get device a2dp failed");
        }
        return a2dpState;
    }

    /**
     * 获取指定设备HFP连接状态
     *
     * @param mac 目标mac
     * @return HFP连接状态
     */
    public int getDeviceHfpState(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return -2;
        }
        // Same rule as the A2DP variant: a cached HFP state other than -1 wins; otherwise
        // HfpHelper is asked, with 0 on failure.
        BaseDeviceStates deviceState = getDeviceStates(mac);
        if (deviceState.getHfpChannelState() != -1) {
            return deviceState.getHfpChannelState();
        }
        int hfpState = 0;
        try {
            hfpState = HfpHelper.getInstance().getHfpConnectState(mac);
        } catch (BluetoothException e) {
            LogUtils.e(TAG, "Get device hfp failed");
        }
        return hfpState;
    }

    /**
     * 获取指定设备SPP连接状态
     *
     * @param mac 目标mac
     * @return SPP连接状态
     */
    public int getDeviceSppState(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return -2;
        }
        BaseDeviceStates baseState = getDeviceStates(mac);
        // Unlike A2DP and HFP, the data channel state is returned as cached, with no live fallback
        // query.
        return baseState.getDataChannelState();
    }

    /**
     * 获取设备状态（连接状态等）
     *
     * @param mac 目标mac
     * @return 设备状态
     */
    public BaseDeviceStates getDeviceStates(String mac) {
        // Created up front so that an unknown device gets a fresh default BaseDeviceStates instead
        // of null; the state getters above call methods on the result without a null check.
        BaseDeviceStates emptyState = new BaseDeviceStates();
        try {
            BaseDevice baseDevice = getHandlingDevice(mac);
            if (baseDevice == null) {
                // Throwing here sends the null case into the same catch block that logs and
                // returns the default state.
                throw new BluetoothException("Trying to get unknown device's state");
            } else {
                return baseDevice.getDeviceState();
            }
        } catch (BluetoothException e) {
            LogUtils.e(TAG, "Cannot get states of unregistered device");
            return emptyState;
        }
    }

    /**
     * 获取对应设备操作实例
     *
     * @param mac 目标mac
     * @return 对应设备操作实例
     */
    public BaseDevice getHandlingDevice(String mac) {
        return mManager.getAudioDeviceManager().getHandlingDevice(mac);
    }

    /**
     * 获取已注册到BtControl的设备
     *
     * @return 已注册到BtControl的设备列表
     */
    public ArrayList<String> getRegisteredDevicesList() {
        // The key set is copied, so later registrations do not change the returned list, and
        // callers may edit the list freely.
        return new ArrayList<>(mManager.getAudioDeviceManager().getDeviceMap().keySet());
    }

    /**
     * 初始化Api其底层依赖
     *
     * @param context  上下文
     * @param listener 蓝牙事件监听
     */
    public void initBluetooth(Context context, IBluetoothEventListener listener) {
        mManager.init(context, listener);
    }

    /**
     * 功能描述 : 获取设备是否是自动重连  true : 自动重连 ，false : 非自动重连
     *
     * @param mac 蓝牙地址
     * @return 是否自动重连
     */
    public boolean isAutoReconnect(String mac) {
        // Returns false for unregistered or non-SPP devices.
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            return ((SPPDevice) baseDevice).isAutoReconnect();
        }
        return false;
    }

    /**
     * 功能描述 : 查询指定设备是否已绑定
     *
     * @param mac 目标mac
     * @return 是否配对成功
     */
    public boolean isDeviceBonded(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.w(TAG, "mac not availd");
            return false;
        }
        // The full bonded set is rebuilt on each call, and a permission failure there makes the
        // answer false.
        Set<String> macSet = getBondedDevices();
        return macSet != null && macSet.contains(mac);
    }

    /**
     * 功能描述 : 查询指定设备是否已连接 (会查询对应的profile连接状态)
     *
     * @param mac 需要查询的设备mac
     * @return 是否已连接
     */
    public boolean isDeviceConnected(String mac) {
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice != null) {
            try {
                // While a cached profile state is still -1, the helper is queried before the
                // connected flag is read; the value the query returns is not used here.
                if (baseDevice.getDeviceState().getA2dpChannelState() == -1) {
                    A2dpHelper.getInstance().getA2dpConnectState(mac);
                }
                if (baseDevice.getDeviceState().getHfpChannelState() == -1) {
                    HfpHelper.getInstance().getHfpConnectState(mac);
                }
                // The answer comes from the device state's own isDeviceConnected, not from the
                // helper return values.
                return baseDevice.getDeviceState().isDeviceConnected();
            } catch (BluetoothException e) {
                // A helper exception is logged, and the method then falls through to false.
                LogUtils.e(TAG, "Trying to get a2dp/hfp failed");
            }
        }
        return false;
    }

    /**
     * 注册 监听类型
     *
     * @param mac      目标mac
     * @param type     通知的类型
     * @param listener 监听的通知
     */
    public void registerATNotifyListener(String mac, String type, IATNotifyListener listener) {
        LogUtils.i(TAG, "registerATNotifyListener , current Mac is " + BluetoothUtils.convertMac(mac) +
                ", viewTag is " + type);
        // Listeners attach only to SPPDevice instances; other or unknown devices are ignored
        // silently.
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).registerATNotifyListener(type, listener);
        }
    }

    /**
     * 将某个设备注册到BtControl
     *
     * @param mac 目标mac
     */
    public void registerDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // Registering an already known MAC does nothing, so no duplicate entry is added.
        if (!mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            BluetoothDevice bluetoothDevice = mManager.getBtDevice(mac);
            mManager.getAudioDeviceManager().addDevice(bluetoothDevice);
        }
    }

    /**
     * 功能描述 : 注册 监听类型
     *
     * @param mac      目标mac
     * @param type     通知的类型
     * @param listener 监听的通知
     */
    public void registerNotifyListener(String mac, String type, INotifyListener listener) {
        LogUtils.i(TAG, "registerNotifyListener , current Mac is " + BluetoothUtils.convertMac(mac) +
                ", viewTag is " + type);
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).registerNotifyListener(type, listener);
        }
    }

    /**
     * 功能描述 : 注册设备状态监听
     *
     * @param mac      目标设备mac
     * @param listTag  注册状态的标志
     * @param listener 状态回调
     * @return 是否注册成功
     */
    public boolean registerStatesListener(String mac, String listTag, IBtDeviceStatesListener listener) {
        // The result is whatever addDeviceStatesListener reports, or false for an unknown device.
        BaseDevice baseDevice = mManager.getAudioDeviceManager().getHandlingDevice(mac);
        if (baseDevice != null) {
            return baseDevice.addDeviceStatesListener(listTag, listener);
        }
        return false;
    }

    /**
     * 功能描述 : 注册蓝牙通道状态回调
     *
     * @param mac      蓝牙地址
     * @param listener 状态回调
     */
    public void registerSysConnectionEvent(String mac, ISysConnectionListener listener) {
        // Only emptiness is checked here, not checkMac, before the listener is stored against the
        // MAC.
        if (!TextUtils.isEmpty(mac) && (listener != null)) {
            mManager.getAudioDeviceManager().registerSysConnectionListener(mac, listener);
        }
    }

    /**
     * release，释放底层资源。
     */
    public void release() {
        mManager.release();
    }

    /**
     * 功能描述 : 解绑设备
     *
     * @param mac      目标设备 mac
     * @param callback 解绑结果回调
     * @return 操作成功与否
     */
    public boolean removeBond(String mac, BondHelper.BondCallback callback) {
        return mManager.removeBondDevice(mac, callback);
    }

    /**
     * 功能描述 : 移除对应类型的监听
     *
     * @param mac     蓝牙地址
     * @param listTag 注册状态的标志
     * @return 始终返回true
     */
    public boolean removeStatesListener(String mac, String listTag) {
        BaseDevice baseDevice = mManager.getAudioDeviceManager().getHandlingDevice(mac);
        if (baseDevice != null) {
            baseDevice.unregisterDeviceStatesListener(listTag);
        }
        // True is returned even when no device was found.
        return true;
    }

    /**
     * 搜索本机附近BLE外设（这里统一归类为设备的“发现”）
     *
     */
    public void searchDevices(DiscoveryHelper.FoundCallback foundCallback) {
        mManager.startBleScan(foundCallback);
    }

    /**
     * 功能描述 : 设置此设备的重连模式,true : 自动重连 ，false : 非自动重连
     *
     * @param mac         蓝牙地址
     * @param isReconnect 是否自动重连
     */
    public void setIsAutoReconnect(String mac, boolean isReconnect) {
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).setAutoReconnect(isReconnect);
        }
    }

    /**
     * 停止搜索
     *
     */
    public void stopBleScan() {
        mManager.stopBleScan();
    }

    /**
     * 取消指定标识的AT监听
     *
     * @param mac    蓝牙地址
     * @param viewTag View的标识
     */
    public void unregisterCurrentATNotifyListener(String mac, String viewTag) {
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).unregisterCurrentATNotifyListener(viewTag);
        }
    }

    /**
     * 功能描述 : 取消指定标识的监听
     *
     * @param mac  蓝牙地址
     * @param type 监听的标识
     */
    public void unregisterCurrentNotifyListener(String mac, String type) {
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).unregisterCurrentNotifyListener(type);
        }
    }

    /**
     * 将某个设备注销从BtControl
     *
     * @param mac 目标mac
     */
    public void unregisterDevice(String mac) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // Removing only when present keeps repeated unregister calls harmless.
        if (mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            LogUtils.d(TAG, "Unregister device from bt control");
            mManager.getAudioDeviceManager().removeDevice(mac);
        }
    }

    /**
     * 功能描述 : 移除所有通知监听
     *
     * @param mac 蓝牙地址
     */
    public void unregisterNotifyListeners(String mac) {
        BaseDevice baseDevice = getHandlingDevice(mac);
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).unregisterNotifyListeners();
        }
    }

    /**
     * 功能描述 : 将蓝牙通道状态回调注销
     *
     * @param mac 蓝牙地址
     */
    public void unregisterSysConnectionEvent(String mac) {
        // As with registration, only emptiness of the MAC is checked.
        if (!TextUtils.isEmpty(mac)) {
            mManager.getAudioDeviceManager().unregisterSysConnectionListener(mac);
        }
    }

    /**
     * register specified device to BtControl
     *
     * @param mac        the mac of device which is specified to register
     * @param needAction 传给addDevice的标志
     */
    public void registerDevice(String mac, boolean needAction) {
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        // Same guard as registerDevice(String), but needAction is forwarded to addDevice; the
        // connect methods call this overload with true.
        if (!mManager.getAudioDeviceManager().getDeviceMap().containsKey(mac)) {
            BluetoothDevice bluetoothDevice = mManager.getBtDevice(mac);
            mManager.getAudioDeviceManager().addDevice(bluetoothDevice, needAction);
        }
    }

    /**
     * 取消当前设备上指定标识的监听
     *
     * @param type 监听的标识
     */
    public void unregisterCurrentNotifyListener(String type) {
        // Acts on whichever device is current at call time; a non-SPP or missing device is
        // ignored.
        BaseDevice baseDevice = getHandlingDevice(getCurrentDeviceMac());
        if (baseDevice instanceof SPPDevice) {
            ((SPPDevice) baseDevice).unregisterCurrentNotifyListener(type);
        }
    }

    /**
     * 功能描述 : 默认 注册 监听类型
     *
     * @param type     通知的类型
     * @param listener 监听的通知
     */
    public void registerNotifyListener(String type, INotifyListener listener) {
        LogUtils.i(TAG, "registerNotifyListener by getCurrentMac , current Mac is " + BluetoothUtils.convertMac(mManager.getAudioDeviceManager().getCurrentMac()) +
                ", viewTag is " + type);
        // Resolves the current MAC and delegates to the MAC-based overload, so nothing is
        // registered unless the current device is an SPPDevice.
        registerNotifyListener(mManager.getAudioDeviceManager().getCurrentMac(), type, listener);
    }
}
