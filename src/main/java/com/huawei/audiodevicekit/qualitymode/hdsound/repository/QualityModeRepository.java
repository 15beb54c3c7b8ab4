/*
 * Reports and switches an HD sound mode for a Bluetooth device in one of two ways. queryState
 * first asks the AAM system config (id 5); when that reports support with code 0, it sets
 * hdSoundEnabled, and later switches go to the asynchronous AAM config (id 6), whose answers come
 * back through resultListener. Otherwise it falls back to reflection on the platform A2DP codec
 * API: supportSoundQuality checks the selectable codecs, resolveSoundMode reads the current codec,
 * and setHdSoundState writes a new codec preference. Every state report goes to the
 * CodecStateListener given to the constructor, and the codec receiver re-runs queryState for the
 * last mac while the fallback path is in use.
 */
package com.huawei.audiodevicekit.qualitymode.hdsound.repository;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.qualitymode.codec.CodecStateListener;
import com.huawei.audiodevicekit.qualitymode.codec.QualityModeReceiver;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 音质调节展示页面repository
 */
@SuppressLint("DiscouragedPrivateApi")
public class QualityModeRepository implements QualityModeDataSource {
    // indexed by 0 when HD sound is switched on, 1 when it is switched off
    private static final int[] sampleRates = new int[] {8, 2, 1};
    /**
     * Read at the same position as sampleRates, so open gives sampleRate 8, bitsPerSample 2,
     * codecType 8, and closed gives 2, 2, 8.
     */
    private static final int[] bitsPerSamples = new int[] {2, 2, 1};
    private static final int[] codecTypes = new int[] {8, 8, 1};
    /**
     * Receives every onHqStateChanged report, both from queryState and from the AAM result
     * listener.
     */
    private final CodecStateListener callback;
    /**
     * Registered with AamSdkConfig under the key "QualityModeRepository"; unregisterReceiver
     * removes it by that same key.
     */
    private final AamSdkConfig.ResultListener resultListener;
    /**
     * Set by registerReceiver and read by unregisterReceiver, so unregisterReceiver needs a prior
     * registerReceiver.
     */
    private QualityModeReceiver receiver;
    /**
     * The last mac that queryState accepted; it stays null until then, and the receiver listener
     * re-queries with it.
     */
    private String macAddress;
    /**
     * Only queryState sets this, from the result of its last valid query. While true, switching goes
     * through the AAM config instead of the reflective codec call.
     */
    private boolean hdSoundEnabled = false;

    /**
     * The AAM result listener is registered here, so answers to config id 6 can arrive from
     * construction onward, not only after registerReceiver.
     */
    public QualityModeRepository(CodecStateListener callback) {
        this.callback = callback;
        resultListener = (type, bundle) -> {
            // 6 is the config id used by setHdSoundState
            if (type == 6) {
                // Bundle.getInt returns 0 when the key is absent, which reads as success here.
                int code = bundle.getInt("code");
                boolean newValue = bundle.getBoolean("newValue");
                LogUtils.d("QualityModeRepository", "code:" + code + ",result" + newValue);
                // Reports open when success matches the value sent back: code 0 with newValue true
                // gives true, code 1 with newValue true gives false, and code 1 with newValue
                // false gives true.
                callback.onHqStateChanged(true, (code == 0) == newValue);
            }
        };
        AamSdkConfig.getInstance().addCallback("QualityModeRepository", resultListener);
    }

    /**
     * Builds a BluetoothCodecConfig by reflection and hands it to
     * BluetoothA2dp.setCodecConfigPreference for the device at address; nothing is returned or
     * reported to the callback.
     */
    @SuppressLint("PrivateApi")
    private void setCodecConfig(String address, int sampleRate, int bitsPerSample, int codecSpecific, int codecType) {
        Method setCodecConfigPreference;
        Constructor codecConfig;
        try {
            // Without an A2DP proxy the request is dropped silently.
            if (AudioBluetoothApi.getInstance().getBluetoothA2dp() == null) {
                return;
            }
            Class bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
            Class bluetoothCodecConfigClass = Class.forName("android.bluetooth.BluetoothCodecConfig");
            setCodecConfigPreference = bluetoothA2dpClass.getDeclaredMethod("setCodecConfigPreference",
                    BluetoothDevice.class, bluetoothCodecConfigClass);
            // Needs the constructor that takes five ints followed by four longs; on a platform
            // without it, NoSuchMethodException is logged and nothing is set.
            codecConfig = bluetoothCodecConfigClass.getConstructor(int.class, int.class, int.class, int.class,
                    int.class, long.class, long.class, long.class, long.class);
            setCodecConfigPreference.setAccessible(true);
            // The priority is read from the static field, so the built config always asks for the
            // highest priority.
            Field codecPriorityHighest = bluetoothCodecConfigClass.getDeclaredField("CODEC_PRIORITY_HIGHEST");
            int mCodecPriority = (int) codecPriorityHighest.get(bluetoothCodecConfigClass);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            LogUtils.i("QualityModeRepository", "sound params:  codecType: " + codecType + " bitsPerSample: "
                    + bitsPerSample + " sampleRate: " + sampleRate);
            // Argument order is codecType, priority, sampleRate, bitsPerSample, the constant 2,
            // then codecSpecific widened to long and three zero longs.
            Object object = codecConfig.newInstance(codecType, mCodecPriority, sampleRate, bitsPerSample,
                    2, (long) codecSpecific, 0L, 0L, 0L);
            setCodecConfigPreference.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(), device, object);
        } catch (InstantiationException e) {
            LogUtils.e("QualityModeRepository", "setDecodeConfig InstantiationException");
        } catch (InvocationTargetException e) {
            LogUtils.e("QualityModeRepository", "setDecodeConfig InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("QualityModeRepository", "setDecodeConfig NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.e("QualityModeRepository", "setDecodeConfig IllegalAccessException");
        } catch (NoSuchFieldException e) {
            LogUtils.e("QualityModeRepository", "setDecodeConfig NoSuchFieldException");
        } catch (ClassNotFoundException e) {
            LogUtils.e("QualityModeRepository", "setDecodeConfig ClassNotFoundException");
        }
    }

    /**
     * Walks getCodecStatus, then getCodecConfig, then getCodecSpecific1 for the device's current
     * A2DP codec, and returns -1 when any step yields null.
     */
    @SuppressLint("PrivateApi")
    private long getCodecSpecific(String address) {
        try {
            if (AudioBluetoothApi.getInstance().getBluetoothA2dp() != null && BluetoothUtils.checkMac(address)) {
                Class bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
                Class bluetoothCodecStatusClass = Class.forName("android.bluetooth.BluetoothCodecStatus");
                Method getCodecStatus = bluetoothA2dpClass.getDeclaredMethod("getCodecStatus", BluetoothDevice.class);
                Method getCodecConfig = bluetoothCodecStatusClass.getDeclaredMethod("getCodecConfig");
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                Object codecStatusObject = getCodecStatus.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(),
                        device);
                if (codecStatusObject == null) {
                    return -1L;
                }
                Object codecConfigObject = getCodecConfig.invoke(codecStatusObject);
                if (codecConfigObject == null) {
                    return -1L;
                }
                Method getCodecSpecific = Class.forName("android.bluetooth.BluetoothCodecConfig")
                        .getDeclaredMethod("getCodecSpecific1");
                Object codecSpecificObject = getCodecSpecific.invoke(codecConfigObject);
                if (codecSpecificObject == null) {
                    return -1L;
                }
                LogUtils.d("QualityModeRepository", "sound" + codecStatusObject + "===" + codecSpecificObject);
                // The value is parsed from its string form, so a boxed long such as 0 comes back
                // as 0L.
                return Long.parseLong(codecSpecificObject.toString());
            }
            LogUtils.d("QualityModeRepository", "bluetootha2dp or mac is null ");
        } catch (InvocationTargetException e) {
            LogUtils.e("QualityModeRepository", "getCodecSpecific InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("QualityModeRepository", "getCodecSpecific NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.e("QualityModeRepository", "getCodecSpecific IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogUtils.e("QualityModeRepository", "getCodecSpecific ClassNotFoundException");
        }
        // Reached when A2DP is missing, the mac fails checkMac, or a reflection call throws.
        return -1L;
    }

    /**
     * Reads the codec type of the device's current A2DP config through the same reflective chain,
     * with -1 for every failure.
     */
    @SuppressLint("PrivateApi")
    private int getCodecType(String address) {
        try {
            if (AudioBluetoothApi.getInstance().getBluetoothA2dp() == null || !BluetoothUtils.checkMac(address)) {
                LogUtils.d("QualityModeRepository", "bluetootha2dp or mac is null");
                return -1;
            }
            Class bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
            Class bluetoothCodecStatus = Class.forName("android.bluetooth.BluetoothCodecStatus");
            Method getCodecStatus = bluetoothA2dpClass.getDeclaredMethod("getCodecStatus", BluetoothDevice.class);
            Method getCodecConfig = bluetoothCodecStatus.getDeclaredMethod("getCodecConfig");
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            Object codecStatusObject = getCodecStatus.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(),
                    device);
            if (codecStatusObject == null) {
                return -1;
            }
            Object codecConfigObject = getCodecConfig.invoke(codecStatusObject);
            if (codecConfigObject == null) {
                return -1;
            }
            Method getCodecType = Class.forName("android.bluetooth.BluetoothCodecConfig")
                    .getDeclaredMethod("getCodecType");
            Object codecTypeObject = getCodecType.invoke(codecConfigObject);
            LogUtils.d("QualityModeRepository", "sound" + codecStatusObject);
            // A result that is not an Integer falls through to -1.
            if (codecTypeObject instanceof Integer) {
                return (int) codecTypeObject;
            }
        } catch (InvocationTargetException e) {
            LogUtils.e("QualityModeRepository", "getCodecType InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("QualityModeRepository", "getCodecType NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.e("QualityModeRepository", "getCodecType IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogUtils.e("QualityModeRepository", "getCodecType ClassNotFoundException");
        }
        return -1;
    }

    /**
     * Maps the current codec to a mode: 0 means HD on and 1 means off, while -1 means unknown;
     * queryState treats only 0 as open.
     */
    private int resolveSoundMode(String address) {
        int codecType = getCodecType(address);
        long codecSpecific = getCodecSpecific(address);
        int codec = -1;

        switch (codecType) {
            case 8:
            case 7:
                LogUtils.d("QualityModeRepository", "inL2HC");
                // For codec type 8 or 7 the mode follows codecSpecific; for example, type 8 with
                // codecSpecific 0 gives 0, which matches setHdSoundState writing position 0 as
                // codecSpecific when opening.
                if (codecSpecific == 1L) {
                    codec = 1;
                    break;
                } else if (codecSpecific == 0L) {
                    codec = 0;
                    break;
                }
                // Any other codecSpecific, including the -1 failure value, leaves -1, which
                // queryState reports as closed.
                break;
            case 1:
            case 0:
                LogUtils.d("QualityModeRepository", "inAAC and SBC");
                // Codec types 1 and 0 always give 1, so they report as closed.
                codec = 1;
                break;
            default:
                break;
        }
        return codec;
    }

    /**
     * A second call replaces the receiver field, and only the newest receiver is the one
     * unregisterReceiver removes.
     */
    @Override
    public void registerReceiver(Context context) {
        receiver = new QualityModeReceiver();
        receiver.setListener(() -> {
            // Skipped on the AAM path, because those state changes arrive through resultListener
            // instead.
            if (!hdSoundEnabled) {
                // Uses the mac from the last accepted queryState, which is null if none has run
                // yet.
                queryState(macAddress);
            }
        });
        receiver.registerCodecReceiver(context);
    }

    /**
     * Switches HD sound for mac through whichever path the last queryState chose.
     */
    @Override
    public void setHdSoundState(String mac, boolean isOpen) {
        // An invalid mac returns without any callback.
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.d("QualityModeRepository", "mac is error !!!");
            return;
        }
        LogUtils.d("QualityModeRepository", "setHdSoundState:" + hdSoundEnabled);
        if (hdSoundEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putBoolean("setValue", isOpen);
            // Asynchronous; the outcome returns through resultListener with type 6.
            AamSdkConfig.getInstance().setAsyncSystemConfig((byte) 6, bundle);
        } else {
            // isOpen true gives position 0, so sampleRate 8, bitsPerSample 2, codecSpecific 0,
            // codecType 8; false gives position 1, so 2, 2, 1, 8. This path reports nothing
            // itself, and a later queryState reads the new codec.
            int positon = isOpen ? 0 : 1;
            setCodecConfig(mac, sampleRates[positon], bitsPerSamples[positon], positon, codecTypes[positon]);
        }
    }

    /**
     * Looks up the HD sound state for mac, picks the path later switches will use, records the
     * device ability, and reports the result to callback.
     */
    @Override
    public void queryState(String mac) {
        // The early return leaves macAddress and hdSoundEnabled as they were.
        if (!BluetoothUtils.checkMac(mac)) {
            callback.onHqStateChanged(false, false);
            return;
        }
        this.macAddress = mac;
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        // A synchronous query with config id 5, unlike the asynchronous id 6 used for switching.
        Bundle systemConfig = AamSdkConfig.getInstance().getSystemConfig((byte) 5, bundle);
        boolean isSupport = systemConfig.getBoolean("isSupport");
        boolean isOpen = systemConfig.getBoolean("isOpen");
        int code = systemConfig.getInt("code");
        LogUtils.d("QualityModeRepository", "isSupport:" + isSupport + ",isOpen" + isOpen + ",code:" + code);
        // Both conditions are needed; for example, isSupport true with code 1 still takes the
        // reflective fallback.
        if (isSupport && code == 0) {
            // Set before the callback, so a switch triggered from the callback already takes the
            // AAM path.
            hdSoundEnabled = true;
            DeviceAbilityManager.getInstance().updateAbility(mac, "qualitymode", 1);
            callback.onHqStateChanged(true, isOpen);
        } else {
            hdSoundEnabled = false;
            // The ability is stored as 1 when a selectable codec of type 8 exists, otherwise 2.
            boolean isSupportHd = supportSoundQuality(mac);
            DeviceAbilityManager.getInstance().updateAbility(mac, "qualitymode", isSupportHd ? 1 : 2);
            if (!isSupportHd) {
                callback.onHqStateChanged(false, false);
            } else {
                int soundMode = resolveSoundMode(mac);
                // A soundMode of 1 or -1 both report as supported but closed.
                callback.onHqStateChanged(true, soundMode == 0);
            }
        }
    }

    /**
     * True only when the device's selectable codec capabilities include codec type 8; a bad mac, a
     * missing A2DP proxy or a reflection failure gives false.
     */
    @SuppressLint("PrivateApi")
    public boolean supportSoundQuality(String address) {
        try {
            if (!BluetoothUtils.checkMac(address)) {
                return false;
            }
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            if (AudioBluetoothApi.getInstance().getBluetoothA2dp() == null || remoteDevice == null) {
                LogUtils.i("QualityModeRepository", "a2dp is not initialized");
                return false;
            }
            Class bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
            Class bluetoothCodecStatus = Class.forName("android.bluetooth.BluetoothCodecStatus");
            Method getCodecStatus = bluetoothA2dpClass.getDeclaredMethod("getCodecStatus", BluetoothDevice.class);
            Method getCodecsSelectableCapabilities = bluetoothCodecStatus
                    .getDeclaredMethod("getCodecsSelectableCapabilities");
            Object codecStatusObject = getCodecStatus.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(),
                    remoteDevice);
            if (codecStatusObject == null) {
                return false;
            }
            Object mCodecsSelectableCapabilitiesObject = getCodecsSelectableCapabilities.invoke(codecStatusObject);
            // The capabilities may come back as a List or as an array; a List is turned into an
            // array so one loop handles both.
            if (mCodecsSelectableCapabilitiesObject instanceof List) {
                mCodecsSelectableCapabilitiesObject = ((List<?>) mCodecsSelectableCapabilitiesObject).toArray();
            }
            if (!(mCodecsSelectableCapabilitiesObject instanceof Object[])) {
                LogUtils.e("QualityModeRepository", "configs is null");
                return false;
            }
            Object[] configs = (Object[]) mCodecsSelectableCapabilitiesObject;
            Class bluetoothCodecConfigClass = Class.forName("android.bluetooth.BluetoothCodecConfig");
            Method getCodecType = bluetoothCodecConfigClass.getDeclaredMethod("getCodecType");
            for (Object object : configs) {
                // Entries that are not BluetoothCodecConfig instances are skipped, not treated as
                // errors.
                if (!bluetoothCodecConfigClass.isInstance(object)) {
                    continue;
                }
                int codecType = (int) getCodecType.invoke(object);
                LogUtils.i("QualityModeRepository", "codecType = " + codecType + ":configs.length = " + configs.length);
                // Returns on the first type-8 entry, so the rest of the list is not read.
                if (codecType == 8) {
                    return true;
                }
            }
        } catch (InvocationTargetException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException e) {
            // Reflection failures end in the false below.
            LogUtils.d("QualityModeRepository", "supportSoundQuality try");
        }
        return false;
    }

    /**
     * Removes the AAM result listener first, then the codec receiver, so neither source reports
     * after this call.
     */
    @Override
    public void unregisterReceiver(Context context) {
        AamSdkConfig.getInstance().removeCallback("QualityModeRepository");
        context.unregisterReceiver(receiver);
    }
}
