/*
 * Reads and changes the A2DP codec of a remote Bluetooth device by calling non-public
 * android.bluetooth methods through reflection on the A2DP proxy held by the AudioBluetoothApi
 * singleton. Each query first asks BluetoothA2dp.getCodecStatus for the device. It then takes
 * either the current config, the local capabilities or the selectable capabilities from that
 * status. Each platform BluetoothCodecConfig is converted into a CodecConfig by parseCodecConfig,
 * which names it by matching CodecType names in its toString text. High-quality checks and
 * LDAC/AAC switching are built on those lists, and switching writes back through
 * setCodecConfigPreference. Reflection failures are caught, logged and reported as -1, false, null
 * or an empty list.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BluetoothCodecHelper {

    private static final String TAG = "i";

    /**
     * get the type of the codec.
     */
    public static CodecType getCodecByIndex(int codecIdx) {
        CodecType ct;

        // Translates a platform codec index to a CodecType. Only 0, 2, 3, 4, 5, 7, 8 and 10 have
        // their own case. Any other index, including 1, 6, 9 and -1, takes the default and yields
        // AAC, so getCodecByIndex(6) returns AAC rather than LHDC_LL.
        switch (codecIdx) {
            case 0:
                ct = CodecType.SBC;
                break;
            case 2:
                ct = CodecType.APTX;
                break;
            case 3:
                ct = CodecType.APTXHD;
                break;
            case 4:
                ct = CodecType.LDAC;
                break;
            case 5:
                ct = CodecType.LHDC;
                break;
            case 7:
                ct = CodecType.L2HC1;
                break;
            case 8:
                ct = CodecType.L2HC2;
                break;
            case 10:
                ct = CodecType.L2HC_V2;
                break;
            default:
                ct = CodecType.AAC;
                break;
        }
        return ct;
    }

    /**
     * Picks the first CodecType, in declaration order, whose name occurs anywhere in the given
     * text and returns that name, or an empty string when none occurs. Because L2HC1, L2HC2 and
     * L2HC_V2 share the name L2HC, the result is a family name. When one name is contained in
     * another, the constant declared earlier wins.
     */
    private static String parseCodecName(String codecName) {
        CodecType[] values = CodecType.values();
        for (CodecType value : values) {
            if (codecName.contains(value.getCodecName())) {
                return value.getCodecName();
            }
        }
        return "";
    }

    /**
     * 查询当前设备的编码方式
     *
     * @param bluetoothMac 设备mac地址
     */
    @SuppressLint("PrivateApi")
    public static int getCodecType(String bluetoothMac) {

        // Wraps queryCodecType so reflection failures become -1. That is the same value
        // queryCodecType returns when the proxy, address, status or current config is missing, so
        // callers cannot tell these cases apart.
        try {
            return queryCodecType(bluetoothMac);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "getCodecType InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "getCodecType NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "getCodecType IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "getCodecType ClassNotFoundException");
        }
        return -1;
    }

    /**
     * 遍历，寻找设备config
     *
     * @param bluetoothMac 当前设备mac地址
     * @param codecName 编码名
     */
    public static CodecConfig findCodecConfig(String bluetoothMac, String codecName) {
        // Matches on the name set by parseCodecConfig, so codecName should be a CodecType name
        // such as LDAC. The first selectable entry with that exact name is returned, or null when
        // the list is empty or nothing matches. For L2HC, the first of possibly several L2HC-typed
        // entries wins.
        List<CodecConfig> codecConfigList = getSelectableCodecConfigs(bluetoothMac);
        for (CodecConfig codecConfig : codecConfigList) {
            if (codecName.equals(codecConfig.getCodecName())) {
                return codecConfig;
            }
        }
        return null;
    }

    /**
     * Resolves the codec type currently in use in this order: proxy check, reflective method
     * lookup, address check, getCodecStatus, getCodecConfig, then parsing. Each missing piece
     * returns -1, and reflection exceptions propagate to getCodecType.
     */
    private static int queryCodecType(String bluetoothMac) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> bluetoothA2dpClass;
        Class<?> bluetoothCodecStatusClass;
        Class<?> bluetoothCodecConfigClass;
        Method getCodecStatusMethod;
        Method getCodecConfigMethod;

        int nType;

        if (null != AudioBluetoothApi.getInstance().getBluetoothA2dp()) {
            // The hidden platform classes and methods are looked up before the address is checked,
            // so a platform lacking them raises ClassNotFoundException or NoSuchMethodException
            // even for a bad address.
            bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
            bluetoothCodecStatusClass = Class.forName("android.bluetooth.BluetoothCodecStatus");
            bluetoothCodecConfigClass = Class.forName("android.bluetooth.BluetoothCodecConfig");

            getCodecStatusMethod = bluetoothA2dpClass.getDeclaredMethod("getCodecStatus", BluetoothDevice.class);
            getCodecConfigMethod = bluetoothCodecStatusClass.getDeclaredMethod("getCodecConfig");

            // checkMac guards getRemoteDevice, which rejects malformed addresses with an
            // exception; a failed check logs and returns -1.
            if (BluetoothUtils.checkMac(bluetoothMac)) {
                BluetoothDevice bluetoothDevice =
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothMac);
                Object bluetoothCodecStatusObject = getCodecStatusMethod.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(),
                        bluetoothDevice);
                // With no codec status there is no config to read, so -1 is returned before
                // getCodecConfig is invoked.
                if (null == bluetoothCodecStatusObject) {
                    return -1;
                }

                Object codecConfigObject = getCodecConfigMethod.invoke(bluetoothCodecStatusObject);
                // 若为空，则说明当前设备没有配置过
                if (null == codecConfigObject) {
                    return -1;
                }

                CodecConfig config = parseCodecConfig(codecConfigObject);

                // When the parsed name is LDAC, the result is forced to LDAC's id 4 whatever
                // numeric type the platform reported. Otherwise the reported type is returned as
                // is; for example, a config reporting type 1 with no LDAC in its text gives 1.
                if (CodecType.LDAC.getCodecName().equals(config.getCodecName())) {
                    nType = CodecType.LDAC.getCodecId();
                } else {
                    nType = config.getCodecType();
                }

            } else {
                LogUtils.d(TAG, "mac is null");
                return -1;
            }
        } else {
            LogUtils.d(TAG, "bluetooth a2dp is null");
            return -1;
        }

        return nType;
    }

    /**
     * Lists the high-quality codec families usable with this device. Each local codec that
     * isHighQualityCodec accepts is paired with the first selectable codec of the same numeric
     * type, and that partner's parsed name decides what is added. LDAC is inserted at index 0 and
     * L2HC appended, so LDAC leads whenever both are found; a partner with any other name adds
     * nothing.
     */
    public static List<String> getSupportedHighQualityCodecs(String mac) {
        List<String> supportedCodecs = new ArrayList<>();
        List<CodecConfig> codecBasicInfoList = getLocalCodecConfigs(mac);
        List<CodecConfig> codecAdvanceInfoList = getSelectableCodecConfigs(mac);

        for (CodecConfig codecBasicInfo : codecBasicInfoList) {
            // Local codecs outside the high-quality set (types 4, 8, 10, or the name LDAC) are
            // skipped before the inner search.
            if (!isHighQualityCodec(codecBasicInfo.getCodecType(), codecBasicInfo.getCodecName())) {
                continue;
            }

            // Only the first selectable entry of the same type is examined; the break stops after
            // it whether or not it added a name. Each qualifying local entry adds at most one
            // name, so two local L2HC entries, such as types 8 and 10, each with a selectable
            // partner, add L2HC twice.
            for (CodecConfig codecAdvanceInfo : codecAdvanceInfoList) {
                if (codecBasicInfo.getCodecType() != codecAdvanceInfo.getCodecType()) {
                    continue;
                }

                if ("L2HC".equals(codecAdvanceInfo.getCodecName())) {
                    supportedCodecs.add("L2HC");
                }

                if ("LDAC".equals(codecAdvanceInfo.getCodecName())) {
                    supportedCodecs.add(0,"LDAC");
                }

                break;
            }
        }

        return supportedCodecs;
    }

    /**
     * 获取当前设备本端的编码列表
     */
    public static List<CodecConfig> getLocalCodecConfigs(String mac) {
        Class<?> bluetoothCodecStatusClass;
        Method getCodecsLocalCapabilitiesMethod;
        // Unlike the other queries, this one does not pass the address through checkMac, so
        // callers must supply a valid address. Without the A2DP proxy the list is empty.
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        if (bluetoothDevice == null || AudioBluetoothApi.getInstance().getBluetoothA2dp() == null) {
            return new ArrayList<>();
        }
        try {
            bluetoothCodecStatusClass = Class.forName("android.bluetooth.BluetoothCodecStatus");
            getCodecsLocalCapabilitiesMethod = bluetoothCodecStatusClass.getDeclaredMethod("getCodecsLocalCapabilities");
            Class<?> bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
            Method getCodecStatus = bluetoothA2dpClass.getDeclaredMethod(
                    "getCodecStatus", BluetoothDevice.class);
            // The same getCodecStatus call as in the other queries is used, but here the local
            // capabilities are read from the status instead of the current or selectable config.
            Object codecStatusObject = getCodecStatus.invoke(
                    AudioBluetoothApi.getInstance().getBluetoothA2dp(), bluetoothDevice);
            // A null status gives an empty list without reading any capabilities.
            if (codecStatusObject == null || getCodecsLocalCapabilitiesMethod == null) {
                return new ArrayList<>();
            }
            // getCodecsLocalCapabilities
            Object object = getCodecsLocalCapabilitiesMethod.invoke(codecStatusObject);
            // Both an array and a List result are accepted, and each element is parsed in order
            // into a CodecConfig. A null element yields a default CodecConfig rather than being
            // skipped.
            if (object instanceof Object[]) {
                LogUtils.d(TAG, "getCodecsLocalCapabilities invoke Object[]");
                List<CodecConfig> list = new ArrayList<>();
                Object[] objectArray = (Object[]) object;
                for (Object codecConfigObject : objectArray) {
                    CodecConfig codecBasicInfo = parseCodecConfig(codecConfigObject);
                    list.add(codecBasicInfo);
                }
                return list;
            } else if (object instanceof List) {
                LogUtils.d(TAG, "getCodecsLocalCapabilities invoke List");
                List<CodecConfig> list = new ArrayList<>();
                List<Object> objectList = (List<Object>) object;
                for (Object codecConfigObject : objectList) {
                    CodecConfig codecBasicInfo = parseCodecConfig(codecConfigObject);
                    list.add(codecBasicInfo);
                }
                return list;
            } else {
                // Any other result, including null, is logged and falls through to the empty list
                // at the end; a reflection exception does the same.
                LogUtils.e(TAG, "getCodecsLocalCapabilities invoke valid");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.e(TAG, "getCodecsLocalCapabilities query fail");
        }
        return new ArrayList<>();
    }

    /**
     * 获取当前设备支持的解码列表
     */
    @NonNull
    public static List<CodecConfig> getSelectableCodecConfigs(String bluetoothMac) {
        // Created up front so every early exit, including the catch path, returns a non-null list
        // as @NonNull promises.
        List<CodecConfig> ret = new ArrayList<>();
        try {
            if (!BluetoothUtils.checkMac(bluetoothMac)) {
                // 防呆
                return ret;
            }

            BluetoothDevice bluetoothDevice =
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothMac);

            // getRemoteDevice is reached only after checkMac passes. Without the A2DP proxy, the
            // method logs and returns the empty list.
            if (null != AudioBluetoothApi.getInstance().getBluetoothA2dp() && null != bluetoothDevice) {
                Class<?> bluetoothCodecConfigClass = Class.forName("android.bluetooth.BluetoothCodecConfig");
                Class<?> bluetoothA2dpClass = Class.forName("android.bluetooth.BluetoothA2dp");
                Class<?> bluetoothCodecStatusClass = Class.forName("android.bluetooth.BluetoothCodecStatus");

                Method getCodecStatusMethod = bluetoothA2dpClass.getDeclaredMethod("getCodecStatus", BluetoothDevice.class);
                Method getCodecsSelectableCapabilities = bluetoothCodecStatusClass.getDeclaredMethod("getCodecsSelectableCapabilities");
                Object bluetoothCodecStatusObject = getCodecStatusMethod.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(), bluetoothDevice);
                if (null == bluetoothCodecStatusObject) {
                    return ret;
                }

                Object codecsSelectableCapabilitiesObject = getCodecsSelectableCapabilities.invoke(bluetoothCodecStatusObject);
                // An array or a List result is accepted here; anything else, including null,
                // yields an empty list.
                if (codecsSelectableCapabilitiesObject instanceof List) {
                    // A List is turned into an array so that a single loop handles both forms.
                    codecsSelectableCapabilitiesObject = ((List<?>) codecsSelectableCapabilitiesObject).toArray();
                }
                if (!(codecsSelectableCapabilitiesObject instanceof Object[])) {
                    return ret;
                }

                Object[] objectArray = (Object[]) codecsSelectableCapabilitiesObject;
                for (Object codecConfigObject : objectArray) {
                    CodecConfig codecAdvanceInfo = parseCodecConfig(codecConfigObject);
                    if (codecAdvanceInfo != null) {
                        ret.add(codecAdvanceInfo);
                    }
                }
            } else {
                LogUtils.d(TAG, "a2dp is not initialized");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.e(TAG, "exception while call isSoundQualitySupport");
        }
        return ret;
    }

    /**
     * A codec counts as high quality when its numeric type is 10 (L2HC_V2), 8 (L2HC2) or 4 (LDAC),
     * or when its parsed name is LDAC; type 7 (L2HC1) does not qualify. For example, type 7 named
     * L2HC gives false, while type 3 named LDAC gives true.
     */
    private static boolean isHighQualityCodec(int codecType, String codecName) {
        return codecType == CodecType.L2HC_V2.getCodecId()
                || codecType == CodecType.L2HC2.getCodecId()
                || codecType == CodecType.LDAC.getCodecId()
                || CodecType.LDAC.getCodecName().equals(codecName);
    }

    /**
     * 根据当前编码值和编码名判断当前设备是否是高音质设备
     *
     * @param mac 当前设备mac地址
     */
    public static boolean isHighQualityDevice(String mac) {
        // Only the numeric type can qualify here because the name passed is empty. The -1 from a
        // failed query is not in the set, so a failure reads as not high quality. A current config
        // parsed as LDAC has already been mapped to 4 by queryCodecType.
        int codecType = BluetoothCodecHelper.getCodecType(mac);
        return isHighQualityCodec(codecType, "");
    }

    /**
     * 根据编码名判断是否支持高音质
     *
     * @param mac : 设备地址
     */
    public static boolean supportsHighQualitySound(String mac) {
        // Checks the local capability list, whereas supportsHighQualitySelectable applies the same
        // test to the selectable list for the device.
        List<CodecConfig> localCodecConfigs = BluetoothCodecHelper.getLocalCodecConfigs(mac);
        return checkHighQualitySupport(mac, localCodecConfigs);
    }

    private static boolean checkHighQualitySupport(String mac, List<CodecConfig> codecConfigList) {
        // An empty list, which the list builders return on every caught failure, gives false.
        if (codecConfigList.isEmpty()) {
            return false;
        }
        for (CodecConfig codec : codecConfigList) {
            // Returns true at the first high-quality entry and logs the address through
            // convertMac. If no entry qualifies, the result is false.
            boolean supportOfHighQuality = isHighQualityCodec(codec.getCodecType(), codec.getCodecName());
            if (supportOfHighQuality) {
                LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " does support high quality sound");
                return true;
            }
        }
        return false;
    }

    /**
     * 根据可选列表判断是否支持高音质
     *
     * @param mac 设备的地址
     */
    public static boolean supportsHighQualitySelectable(String mac) {
        List<CodecConfig> supportedList = getSelectableCodecConfigs(mac);
        return checkHighQualitySupport(mac, supportedList);
    }

    /**
     * 设置编码配置
     *
     * @param remoteAddr    当前设置config的设备的mac地址
     * @param codecConfig   你想要设置的配置
     * @return 是否设置成功了
     */
    public static boolean setCodecConfig(String remoteAddr, CodecConfig codecConfig) {

        // A null config is rejected before any Bluetooth call is made.
        if (codecConfig == null) {
            return false;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // remoteAddr must be a valid address: it is resolved here before the try block and is not
        // passed through checkMac.
        BluetoothDevice remoteBTDev = btAdapter.getRemoteDevice(remoteAddr);
        try {
            if (null != AudioBluetoothApi.getInstance().getBluetoothA2dp()) {
                // The platform config is built through its nine-argument public constructor. Its
                // arguments are codec type, priority, sample rate, bits per sample, channel mode
                // and four long codec-specific values, in that order.
                Class<?> mBluetoothCodecConfig = Class.forName("android.bluetooth.BluetoothCodecConfig");

                // 构造方法生成对象
                Constructor<?> constructor = mBluetoothCodecConfig.getConstructor(int.class, int.class, int.class,
                        int.class, int.class, long.class, long.class, long.class, long.class);
                constructor.setAccessible(true);

                LogUtils.d(TAG, "changeCodecType " + "setDecoderConfig { codecType: " + codecConfig.getCodecType()
                        + " codecPriority: " + codecConfig.getCodecPriority() + " sampleRate: " + codecConfig.getSampleRate()
                        + " bitsPerSample: " + codecConfig.getBitsPerSample() + " channelMode: " + codecConfig.getChannelMode()
                        + " getCodecSpecific1: " + codecConfig.getCodecSpecific1() + " getCodecSpecific2: " + codecConfig.getCodecSpecific2()
                        + " getCodecSpecific3: " + codecConfig.getCodecSpecific3() + " getCodecSpecific4: "
                        + codecConfig.getCodecSpecific4() + "}");

                Class<?> mBluetoothA2dp = Class.forName("android.bluetooth.BluetoothA2dp");
                // setCodecConfigPreference takes the device and a platform BluetoothCodecConfig,
                // so its parameter type is the reflected class, not CodecConfig.
                Method setPreferenceMethod = mBluetoothA2dp.getDeclaredMethod("setCodecConfigPreference",
                        BluetoothDevice.class, mBluetoothCodecConfig);
                setPreferenceMethod.setAccessible(true);

                // The priority passed on is the platform's CODEC_PRIORITY_HIGHEST constant, read
                // from a static field, so the priority held in codecConfig is only logged and
                // never sent. Field.get ignores its argument for a static field.
                Field codecPriorityField = mBluetoothCodecConfig.getDeclaredField("CODEC_PRIORITY_HIGHEST");
                int codecPriority = (int) codecPriorityField.get(mBluetoothCodecConfig);
                // 调用该方法
                setPreferenceMethod.invoke(AudioBluetoothApi.getInstance().getBluetoothA2dp(),
                        remoteBTDev,
                        constructor.newInstance(codecConfig.getCodecType(), codecPriority, codecConfig.getSampleRate(),
                                codecConfig.getBitsPerSample(), codecConfig.getChannelMode(), codecConfig.getCodecSpecific1(),
                                codecConfig.getCodecSpecific2(), codecConfig.getCodecSpecific3(), codecConfig.getCodecSpecific4()));
            } else {
                LogUtils.d(TAG, "bluetooth a2dp is null");
                return false;
            }

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | InstantiationException | NoSuchFieldException e) {
            LogUtils.e(TAG, "changeCodecType " + "setDecoderConfig exception");
            return false;
        }

        // setCodecConfigPreference returns nothing, so true only means the proxy was present and
        // no reflection exception occurred.
        return true;
    }

    /**
     * 切换编码
     *
     * @param mac           当前设备的地址
     * @param desCodecValue 切换为什么编码里（分为LDAC与AAC)
     * @return 切换成什么编码
     */
    public static int switchCodec(String mac, int desCodecValue) {
        // 0 asks for LDAC and 1 for AAC. The result is 4 or 1 when the target is in the selectable
        // list and setting it succeeds; any other request, a missing target or a failed set
        // gives -1.
        int ret = -1;
        // Both configs are looked up on every call, each through its own getSelectableCodecConfigs
        // query, before the request value is examined.
        CodecConfig usedConfig = null;
        CodecConfig ldacConfig = findCodecConfig(mac, CodecType.LDAC.getCodecName());
        CodecConfig aacConfig = findCodecConfig(mac, CodecType.AAC.getCodecName());

        // For example, desCodecValue 0 with an LDAC entry selects it and sets ret to 4, while
        // desCodecValue 1 with an AAC entry gives 1. Both conditions cannot hold at once, since
        // desCodecValue has a single value.
        if (desCodecValue == 0 && ldacConfig != null) {
            usedConfig = ldacConfig;
            ret = CodecType.LDAC.getCodecId();
        }

        if (desCodecValue == 1 && aacConfig != null) {
            usedConfig = aacConfig;
            ret = CodecType.AAC.getCodecId();
        }

        // This branch covers an unmatched request value or a missing target: ret is still -1 and
        // nothing is set.
        if (usedConfig == null) {
            return ret;
        }

        // A failed set overrides the chosen id with -1.
        if (!setCodecConfig(mac, usedConfig)) {
            return -1;
        }
        return ret;
    }

    public static CodecConfig parseCodecConfig(Object codecConfigObject) {
        // Starts from a default CodecConfig, and each field is overwritten only when its getter
        // returns the expected boxed type. Null input therefore returns the defaults unchanged,
        // and the result is never null.
        CodecConfig codecConfig = new CodecConfig();

        // An exception at any getter stops the remaining ones, so the returned config keeps the
        // fields read before it and defaults for the rest.
        try {
            // The class is resolved even for null input, so a platform without it logs
            // ClassNotFoundException and still returns defaults.
            Class<?> bluetoothCodecConfigClass = Class.forName("android.bluetooth.BluetoothCodecConfig");
            // toString
            if (null != codecConfigObject) {
                // The name comes from the platform toString text, reduced by parseCodecName to a
                // CodecType name or an empty string.
                Method toStringMethod = bluetoothCodecConfigClass.getDeclaredMethod("toString");
                Object toStringObject = toStringMethod.invoke(codecConfigObject);
                if (toStringObject instanceof String) {
                    codecConfig.setCodecName(parseCodecName((String) toStringObject));
                }
                // getCodecType
                Method getCodecTypeMethod = bluetoothCodecConfigClass.getDeclaredMethod("getCodecType");
                Object getCodecTypeObject = getCodecTypeMethod.invoke(codecConfigObject);
                // Method.invoke boxes the int getters' results as Integer; any other result leaves
                // the default in place.
                if (getCodecTypeObject instanceof Integer) {
                    codecConfig.setCodecType((Integer) getCodecTypeObject);
                }
                // getCodecPriority
                Method getCodecPriorityMethod = bluetoothCodecConfigClass.getDeclaredMethod("getCodecPriority");
                Object getCodecPriorityObject = getCodecPriorityMethod.invoke(codecConfigObject);
                if (getCodecPriorityObject instanceof Integer) {
                    codecConfig.setCodecPriority((Integer) getCodecPriorityObject);
                }
                // getSampleRate
                Method getSampleRateMethod = bluetoothCodecConfigClass.getDeclaredMethod("getSampleRate");
                Object getSampleRateObject = getSampleRateMethod.invoke(codecConfigObject);
                if (getSampleRateObject instanceof Integer) {
                    codecConfig.setSampleRate((Integer) getSampleRateObject);
                }
                // getBitsPerSample
                Method getBitsPerSampleMethod = bluetoothCodecConfigClass.getDeclaredMethod("getBitsPerSample");
                Object getBitsPerSampleObject = getBitsPerSampleMethod.invoke(codecConfigObject);
                if (getBitsPerSampleObject instanceof Integer) {
                    codecConfig.setBitsPerSample((Integer) getBitsPerSampleObject);
                }
                // getChannelMode
                Method getChannelModeMethod = bluetoothCodecConfigClass.getDeclaredMethod("getChannelMode");
                Object getChannelModeObject = getChannelModeMethod.invoke(codecConfigObject);
                if (getChannelModeObject instanceof Integer) {
                    codecConfig.setChannelMode((Integer) getChannelModeObject);
                }
                // getCodecSpecific1
                Method getCodecSpecific1Method = bluetoothCodecConfigClass.getDeclaredMethod("getCodecSpecific1");
                Object getCodecSpecific1Object = getCodecSpecific1Method.invoke(codecConfigObject);
                // The four codec-specific values are long on the platform and arrive boxed as
                // Long.
                if (getCodecSpecific1Object instanceof Long) {
                    codecConfig.setCodecSpecific1((Long) getCodecSpecific1Object);
                }
                // getCodecSpecific2
                Method getCodecSpecific2Method = bluetoothCodecConfigClass.getDeclaredMethod("getCodecSpecific2");
                Object getCodecSpecific2Object = getCodecSpecific2Method.invoke(codecConfigObject);
                if (getCodecSpecific2Object instanceof Long) {
                    codecConfig.setCodecSpecific2((Long) getCodecSpecific2Object);
                }
                // getCodecSpecific3
                Method getCodecSpecific3Method = bluetoothCodecConfigClass.getDeclaredMethod("getCodecSpecific3");
                Object getCodecSpecific3Object = getCodecSpecific3Method.invoke(codecConfigObject);
                if (getCodecSpecific3Object instanceof Long) {
                    codecConfig.setCodecSpecific3((Long) getCodecSpecific3Object);
                }
                // getCodecSpecific4
                Method getCodecSpecific4Method = bluetoothCodecConfigClass.getDeclaredMethod("getCodecSpecific4");
                Object getCodecSpecific4Object = getCodecSpecific4Method.invoke(codecConfigObject);
                if (getCodecSpecific4Object instanceof Long) {
                    codecConfig.setCodecSpecific4((Long) getCodecSpecific4Object);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException transCodecConfig");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "NoSuchMethodException transCodecConfig");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException transCodecConfig");
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "InvocationTargetException transCodecConfig");
        }
        return codecConfig;
    }
}
