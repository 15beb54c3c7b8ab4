/*
 * Static helpers keyed by MAC address that resolve a BluetoothDevice through
 * BluetoothManager.getBtDevice, then read or write bond state, alias, metadata and wear-detection
 * settings. Most calls go through reflection, either on BluetoothDevice methods or on a class
 * loaded by name at runtime. Failures come back as sentinel values such as -1, false, an empty
 * string or null, together with log lines, and not as exceptions. The nested WearStateReceiver
 * turns wear broadcasts into onWearStateChange callbacks on a subclass.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A bluetooth device helper.
 */
public class BluetoothDeviceHelper {
    private static final String TAG = "BluetoothDeviceHelper";

    /**
     * Method names resolved reflectively by getMetaData and setMetaData.
     */
    private static final String GET_METADATA_NAME = "getMetadata";

    private static final String SET_METADATA_NAME = "setMetadata";

    /**
     * 获取设备绑定状态
     *
     * @return 返回{@link BluetoothDevice#BOND_BONDED} 配对、
     * {@link BluetoothDevice#BOND_NONE} 未配对
     */
    public static int getDeviceBondState(String macAddress) {
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        // An unresolved address counts as not bonded, so isDeviceBonded gives false for it.
        if (device == null) {
            return BluetoothDevice.BOND_NONE;
        }

        return device.getBondState();
    }

    /**
     * get alias e.g. CFW,not getName() name
     *
     * @param macAddress bt address
     * @return bluetooth name
     */
    public static String getAlias(String macAddress) {
        // Name lookup falls back in order: reflective getAlias, then the alias stored through
        // AudioBluetoothApi, then getName, and finally "". For example, if reflection fails and
        // the stored alias is empty but getName returns a name, that name is returned.
        if (!BluetoothUtils.checkMac(macAddress)) {
            return "";
        }
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        Class<? extends BluetoothDevice> clazz = device.getClass();
        String name = "";
        Method getAlias;
        try {
            // getDeclaredMethod searches only the runtime class's own declarations, not inherited
            // ones; a non-String result leaves name empty.
            getAlias = clazz.getDeclaredMethod("getAlias");
            Object aliasObject = getAlias.invoke(device);
            if (aliasObject instanceof String) {
                name = (String) aliasObject;
            }
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtils.w(TAG, "InvocationTargetException");
        }
        if (!TextUtils.isEmpty(name)) {
            LogUtils.i(TAG, "getBluetoothDeviceName from getAlias");
            return name;
        }

        // Reached only when the reflective alias was empty or unavailable.
        String aliasName = AudioBluetoothApi.getInstance().getAliasName(macAddress);
        if (!TextUtils.isEmpty(aliasName)) {
            LogUtils.i(TAG, "getAlias result is empty, getAliasName");
            return aliasName;
        }

        LogUtils.i(TAG, "getAliasName result is empty, get bluetooth name");

        String deviceName = device.getName();
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        // name is still "" at this point, so the method never returns null.
        return name;
    }

    /**
     * get meta data
     *
     * @param macAddress bluetooth address
     * @param key data key
     * @return meta data
     */
    public static Object getMetaData(String macAddress, int key) {
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        if (device == null) {
            LogUtils.e(TAG, "Invalid bt device");
            // An unresolved device yields Boolean false, while a reflection failure or a null
            // result yields null, so callers must check the type of the returned object.
            return false;
        }
        Object result = null;
        try {
            Method method = BluetoothDevice.class.getMethod(GET_METADATA_NAME, int.class);
            // The raw result is returned without any cast; the key is passed through unchanged.
            result = method.invoke(device, key);
            if (result != null) {
                LogUtils.i(TAG, "getMetaData ok");
            }
        } catch (NoSuchMethodException exception) {
            LogUtils.e(TAG, "setHdRecordingState meet NoSuchMethodException", exception);
        } catch (IllegalAccessException exception) {
            LogUtils.e(TAG, "setHdRecordingState meet IllegalAccessException", exception);
        } catch (InvocationTargetException exception) {
            LogUtils.e(TAG, "setHdRecordingState meet InvocationTargetException", exception);
        }
        return result;
    }

    /**
     * 获取设备的佩戴检测开关状态
     *
     * @return 开关状态, -1 获取失败
     */
    public static int getWearDetectionSwitchState(String macAddress) {
        // -1 covers a bad address, an unresolved device and every caught reflection failure;
        // otherwise the integer from the invoked method is returned.
        if (!BluetoothUtils.checkMac(macAddress)) {
            return -1;
        }
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        if (device == null) {
            return -1;
        }
        int value = -1;
        try {
            Class<?> classType =
                    Class.forName("com.huawei.android.bluetooth.BtTwsWearDetectionEx");
            Method method = classType.getMethod("getTwsWearDetectionSupport", BluetoothDevice.class);
            // The method is invoked as a static method, so the Class object passed as receiver is
            // ignored; the result is unboxed to int.
            value = (int) method.invoke(classType, device);
            LogUtils.i(TAG, "getTws ok" + value);
        } catch (ClassNotFoundException exception) {
            LogUtils.i(TAG, "getTwsWearDetectionSupport->ClassNotFoundException");
        } catch (NoSuchMethodException exception) {
            LogUtils.i(TAG, "getTwsWearDetectionSupport->NoSuchMethodException");
        } catch (IllegalAccessException exception) {
            LogUtils.i(TAG, "getTwsWearDetectionSupport->IllegalAccessException");
        } catch (InvocationTargetException exception) {
            LogUtils.i(TAG, "getTwsWearDetectionSupport->InvocationTargetException");
        }
        return value;
    }

    /**
     * 获取设备的佩戴状态
     *
     * @return 佩戴状态, -1 获取失败
     */
    public static int getWearState(String macAddress) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            LogUtils.e(TAG, "valid Bluetooth address");
            return -1;
        }
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        if (device == null) {
            return -1;
        }
        try {
            Class<?> classType =
                    Class.forName("com.huawei.android.bluetooth.BtTwsWearDetectionEx");
            Method method = classType.getMethod("getTwsWearState",
                    BluetoothDevice.class, int.class);
            // The second argument is always 0; any result that is not an Integer falls through to
            // -1.
            Object object = method.invoke(classType, device, 0);
            if (object instanceof Integer) {
                LogUtils.i(TAG, "get wear State In: " + object);
                return (Integer) object;
            }
        } catch (
                ClassNotFoundException
                        | NoSuchMethodException
                        | IllegalAccessException
                        | InvocationTargetException exception) {
            LogUtils.e(TAG, "getTwsWearState fail");
        }
        return -1;
    }

    /**
     * 查询设备是否已经配对成功
     */
    public static boolean isDeviceBonded(String macAddress) {
        // Only BOND_BONDED counts; BOND_BONDING and BOND_NONE both give false.
        return getDeviceBondState(macAddress) == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 通过地址检查设备可行性
     */
    public static boolean isValidDevice(String macAddress) {
        // Valid means only that the manager resolves the address; no MAC format check is done
        // here.
        return BluetoothManager.getInstance().getBtDevice(macAddress) != null;
    }

    /**
     * set alias name
     */
    public static boolean setAlias(String macAddress, String alias) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return false;
        }
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        if (device == null) {
            return false;
        }
        try {
            // Returns true only when the system call reports success. An invalid address, an
            // unknown device or a reflection failure gives false.
            Class<?> clazz = Class.forName("android.bluetooth.BluetoothDevice");
            Method getAlias = clazz.getDeclaredMethod("setAlias", String.class);
            Object result = getAlias.invoke(device, alias);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            // From Android 12 the call answers a status code, 0 when the alias is set.
            if (result instanceof Integer) {
                return (Integer) result == 0;
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException exception) {
            LogUtils.w(TAG, "resetName fail:" + exception.getMessage());
        }
        return false;
    }

    /**
     * set meta data
     *
     * @param macAddress bluetooth address
     * @param key data key
     * @return if set metaData success
     */
    public static boolean setMetaData(String macAddress, int key, byte[] data) {
        // The address is passed to getBtDevice without a checkMac call, so an unresolved device is
        // caught only by the null check.
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        if (device == null) {
            LogUtils.e(TAG, "Invalid bt device");
            return false;
        }
        // Stays false unless the invoked method returns a Boolean; a reflection failure also gives
        // false.
        boolean result = false;
        try {
            Method method = BluetoothDevice.class.getMethod(SET_METADATA_NAME, int.class, byte[].class);
            Object object = method.invoke(device, key, data);
            if (object instanceof Boolean) {
                result = (boolean) object;
            }
            LogUtils.i(TAG, "setMetaData ok" + result);
        } catch (NoSuchMethodException exception) {
            LogUtils.e(TAG, "setHdRecordingState meet NoSuchMethodException", exception);
        } catch (IllegalAccessException exception) {
            LogUtils.e(TAG, "setHdRecordingState meet IllegalAccessException", exception);
        } catch (InvocationTargetException exception) {
            LogUtils.e(TAG, "setHdRecordingState meet InvocationTargetException", exception);
        }
        return result;
    }

    /**
     * 设置设备的佩戴检测状态
     *
     * @param switchOn true 开启, false 关闭
     */
    public static boolean setWearDetectionSwitchState(String macAddress, boolean switchOn) {
        if (!BluetoothUtils.checkMac(macAddress)) {
            return false;
        }
        final BluetoothDevice device = BluetoothManager.getInstance().getBtDevice(macAddress);
        if (device == null) {
            return false;
        }
        // The boolean switch is sent as the int 1 for on and 0 for off.
        int value = switchOn ? 1 : 0;
        try {
            Class<?> classType = Class.forName(
                    "com.huawei.android.bluetooth.BtTwsWearDetectionEx");
            Method method = classType.getMethod(
                    "setTwsWearDetectionSupport", BluetoothDevice.class, int.class);
            method.invoke(classType, device, value);
            // true means only that the call returned without throwing; its return value is not
            // inspected.
            return true;
        } catch (ClassNotFoundException exception) {
            LogUtils.i(TAG, "setWearEnableToEmui->ClassNotFoundException");
        } catch (NoSuchMethodException exception) {
            LogUtils.i(TAG, "setWearEnableToEmui->NoSuchMethodException");
        } catch (IllegalAccessException exception) {
            LogUtils.i(TAG, "setWearEnableToEmui->IllegalAccessException");
        } catch (InvocationTargetException exception) {
            LogUtils.i(TAG, "setWearEnableToEmui->InvocationTargetException");
        }
        return false;
    }

    /**
     * Wear state broadcast receiver.
     */
    public abstract static class WearStateReceiver extends BroadcastReceiver {
        /**
         * Reads the device from EXTRA_DEVICE and the "state" int extra, and forwards both to
         * onWearStateChange; a null intent or device ends the call without a callback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils.w(TAG, "intent is null");
                return;
            }
            try {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device == null) {
                    LogUtils.w(TAG, "wearStateReceiver device null");
                    return;
                }

                // A missing "state" extra is passed on as -1.
                int state = intent.getIntExtra("state", -1);
                onWearStateChange(device.getAddress(), state);
            } catch (BadParcelableException exception) {
                // A malformed device extra is logged, and no callback is made.
                LogUtils.e(TAG, "BadParcelableException try");
            }
        }

        /**
         * Receives the device's address and the raw state value from the broadcast.
         */
        public abstract void onWearStateChange(String address, int wearState);
    }
}
