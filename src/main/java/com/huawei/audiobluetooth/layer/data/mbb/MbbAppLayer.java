/*
 * Builds outgoing command frames for a headset and glasses device protocol, and decodes the
 * device's reply frames into result objects. Each builder returns a two-byte command prefix
 * followed by type-length-value items: a one-byte type, a one-byte length, then the value. A
 * zero-length item asks the device for that type's value. Most parsers create a result object,
 * then call ByteStringUtils.parseTlv with offset 2 so it walks the items after the prefix, and
 * fill fields from the per-item callback by type; an item of an unexpected type or size is
 * ignored, so those fields keep their defaults, often -1. Every member is static and the class
 * keeps no mutable state, so callers must pair each builder with the matching parser themselves.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import com.huawei.audiobluetooth.layer.data.entity.ParseCallbackAdapter;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCAmbientSound;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCModeAndLevelInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCModeInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCSwitchInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCSwitchStatusInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.BooleanResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceLanguage;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoraSuportResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.DormantBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.EarplugFitCheckSettingsResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.EqAdjustQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.FitDetectResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.GameLowLatencyResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.GlassAngleDataInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.GlassDataResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.GlassFunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.GlassHealthBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.HdCallSwitchInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.HeadsetSoundResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.HealthCervicalDataBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.HealthDetectOnceReportBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.HealthHistoryDataBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.HealthTypeResultBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.MbbTypeOperateResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.MusicDataPackage;
import com.huawei.audiobluetooth.layer.protocol.mbb.MusicFMAndFavorite;
import com.huawei.audiobluetooth.layer.protocol.mbb.MusicInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.MusicMode;
import com.huawei.audiobluetooth.layer.protocol.mbb.MusicSupport;
import com.huawei.audiobluetooth.layer.protocol.mbb.MusicSwitch;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceListReportResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchDataResults;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartHDResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartPassThrough;
import com.huawei.audiobluetooth.layer.protocol.mbb.SpSwitchInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.StringResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TimestampData;
import com.huawei.audiobluetooth.layer.protocol.mbb.TransportSourceData;
import com.huawei.audiobluetooth.layer.protocol.mbb.TripleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.TypeResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.VoiceRecInformation;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeAdjustmentResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeDetect;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.log.LogCheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.log.LogData;
import com.huawei.audiobluetooth.layer.protocol.mbb.log.LogInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.log.LogParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.log.LogRequestResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTACheckResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTADeviceApplyData;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAFileSizeNotify;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAPackageValidityResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OtaSilentSwitch;
import com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage.LanguageQueryResult;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MbbAppLayer {
    private static final String TAG = "MbbAppLayer";
    /**
     * Operation codes written as the type byte by packageSingleDeviceSetting; codes 1 to 7 each
     * belong to exactly one of the packageConnectDevice through packageAllowAutoSwitch builders.
     */
    private static final int DUALCONN_MBB_TYPE_CONNECT_DEVICE = 1;
    private static final int DUALCONN_MBB_TYPE_DISCONNECT_DEVICE = 2;
    private static final int DUALCONN_MBB_TYPE_UNPAIR = 3;
    private static final int DUALCONN_MBB_TYPE_ALLOW_AUTO_CONNECT = 4;
    private static final int DUALCONN_MBB_TYPE_NOT_ALLOW_AUTO_CONNECT = 5;
    private static final int DUALCONN_MBB_TYPE_ALLOW_AUTO_SWITCH = 6;
    private static final int DUALCONN_MBB_TYPE_NOT_ALLOW_AUTO_SWITCH = 7;
    private static final String VERSION_AT = "";
    private static final byte TYPE_SET_LARGE_EAR_MODE = 1;
    /**
     * Type byte that parsegetLargeEarModeSwitch accepts in the reply; it has the same value, 0x01,
     * as the zero-length item getLargeEarModeSwitch sends.
     */
    private static final byte TYPE_GET_LARGE_EAR_MODE = 1;
    private static final byte TYPE_SET_GAME_LOW_LATENCY_SWITCH = 1;
    /**
     * Reply types matched by parseGameLowLatencyResult; 2 and 3 are also the zero-length query
     * types sent by getGameLowLatencySwitch and querySmartGameLowLatencyMode.
     */
    private static final byte TYPE_GET_GAME_LOW_LATENCY_SWITCH = 2;
    private static final byte TYPE_QUERY_SMART_GAME_MODE = 3;
    /**
     * Item types in the reply read by parseGetHealthAlertsSwitchResult: 1 carries the on/off byte,
     * 2 an eight-byte threshold and interval pair, and 3 a one-byte notify state.
     * getHealthAlertsSwitch and getHealthAlertsThreshold query types 1 and 2.
     */
    private static final byte TYPE_WEAR_HEALTH_TIME_NOTIFY_SWITCH = 1;
    private static final byte TYPE_WEAR_HEALTH_TIME_NOTIFY_THRESOLD = 2;
    private static final byte TYPE_WEAR_HEALTH_TIME_NOTIFY_STATE = 3;

    public static String getVersion() {
        return VERSION_AT;
    }

    /**
     * Combines exactly four bytes big-endian, masking each to 0..255 first so sign extension
     * cannot smear into higher bytes; {0,0,1,2} gives 258. Null or any other length returns -1,
     * which is the same int as the input {FF,FF,FF,FF}, so callers cannot tell a bad length from
     * that value.
     */
    public static int bytesToInt(byte[] src) {
        if (src != null && src.length == 4) {
            return (src[0] & 0xFF) << 24 | (src[1] & 0xFF) << 16 | (src[2] & 0xFF) << 8 | (src[3] & 0xFF);
        }
        return -1;
    }

    /**
     * Prefix 0x0A 0x06, then a single type-1 item of length 1. The cast keeps only the low eight
     * bits of result, so 300 goes out as 44.
     */
    public static byte[] logCheckResult(int result) {
        return new byte[]{(byte) 0x0A, (byte) 0x06, 0x01, 0x01, (byte) result};
    }

    /**
     * A bare prefix with no items; parseLogList reads a type-1 semicolon list from replies of this
     * kind.
     */
    public static byte[] getLogList() {
        return new byte[]{0x0A, 0x01};
    }

    /**
     * The name is encoded as US-ASCII, so any character outside ASCII becomes '?'. The length byte
     * holds only the low eight bits, so names must stay at most 255 bytes. A null logName throws a
     * NullPointerException.
     */
    public static byte[] getLogInfo(String logName) {
        byte[] nameBytes = logName.getBytes(StandardCharsets.US_ASCII);
        return ByteStringUtils.concat(new byte[]{0x0A, 0x03, 0x01, (byte) nameBytes.length}, nameBytes);
    }

    public static byte[] getLogParams() {
        return new byte[]{0x0A, 0x02};
    }

    /**
     * Frame layout: 0A 04, then type 1 with the ASCII name, type 2 with the offset, type 3 with
     * the length, and an optional type 4 with the hash. Each length byte is taken from the actual
     * array, so it stays correct whatever size ByteStringUtils.intToBytes returns.
     */
    public static byte[] requestLog(String logName, int offset, int length, byte[] hash) {
        byte[] result = new byte[]{0x0A, 0x04};
        byte[] nameBytes = logName.getBytes(StandardCharsets.US_ASCII);

        result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x01, (byte) nameBytes.length}, nameBytes));

        byte[] offsetBytes = ByteStringUtils.intToBytes(offset);
        result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x02, (byte) offsetBytes.length}, offsetBytes));

        byte[] lengthBytes = ByteStringUtils.intToBytes(length);
        result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x03, (byte) lengthBytes.length}, lengthBytes));

        // The hash item is optional: with a null hash the frame ends after the type-3 length item.
        // With a hash, its array length becomes the item length, which must fit in one byte.
        if (hash != null) {
            result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x04, (byte) hash.length}, hash));
        }

        return result;
    }

    public static byte[] upgradeParamNegotiation() {
        return new byte[]{0x09, 0x02};
    }

    public static byte[] responseOTAFileCheckResult() {
        return new byte[]{0x09, 0x06};
    }

    /**
     * Layout: 09 01, type 1 application, type 2 deviceName, type 3 apdv, type 6 gpdv, then types 7
     * and 8 only for some gpdv values. Both arrays must be non-null and at most 255 bytes long,
     * because their lengths are cast to a single byte.
     */
    public static byte[] checkDeviceOTAState(byte[] application, byte[] deviceName, byte apdv, byte gpdv, String key, String magic) {
        byte[] result = new byte[]{(byte) 0x09, (byte) 0x01};
        result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x01, (byte) application.length}, application));
        result = ByteStringUtils.concat(result, new byte[]{0x02, (byte) deviceName.length});
        result = ByteStringUtils.concat(result, deviceName);
        result = ByteStringUtils.concat(result, new byte[]{0x03, 0x01, apdv});
        result = ByteStringUtils.concat(result, new byte[]{0x06, 0x01, gpdv});
        // Only gpdv 2 or 3 adds the UTF-8 key (type 7) and magic (type 8) items. In those cases
        // both strings must be non-null; for any other gpdv they are never read.
        if (gpdv == 2 || gpdv == 3) {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x07, (byte) keyBytes.length}, keyBytes));
            byte[] magicBytes = magic.getBytes(StandardCharsets.UTF_8);
            result = ByteStringUtils.concat(result, ByteStringUtils.concat(new byte[]{0x08, (byte) magicBytes.length}, magicBytes));
        }
        return result;
    }

    /**
     * Reads type 4 as an unsigned one-byte battery threshold and type 127 (0x7F) as a four-byte
     * error code; each needs its exact length, or it is skipped. Other types are ignored, so an
     * absent field keeps whatever default OTACheckResult gives it.
     */
    public static OTACheckResult parseCheckOTA(byte[] data) {
        OTACheckResult otaCheckResult = new OTACheckResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 4:
                        if (length == 1) {
                            otaCheckResult.setBatteryThreshold(value[0] & 0xFF);
                        }
                        break;
                    case 127:
                        if (length != 4) {
                            break;
                        }
                        int code = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        otaCheckResult.setErrorCode(code);
                        break;
                    default:
                        break;
                }
            }
        });
        return otaCheckResult;
    }

    public static byte[] getDevicePinchChatCap() {
        return new byte[]{(byte) 0x2B, (byte) 0x62};
    }

    /**
     * Takes value[0] of every item with a non-empty value, whatever its type, so the last such
     * item in the frame decides the result. The byte is stored signed, so 0xFF becomes -1.
     */
    public static IntegerResult parseGetDevicePinchChatCapResult(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseGetLocalFindDeviceCapResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                if (value.length > 0) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    public static byte[] getLocalFindDeviceCap() {
        return new byte[]{(byte) 0x2B, (byte) 0x40};
    }

    /**
     * Same rule as the pinch-chat parser above: the first byte of the last non-empty item of any
     * type becomes the signed result.
     */
    public static IntegerResult parseGetLocalFindDeviceCapResult(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseGetLocalFindDeviceCapResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                if (value.length > 0) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    public static byte[] getConnectAbility() {
        return new byte[]{(byte) 0x2B, (byte) 0x2D};
    }

    /**
     * Delegates to parseByteResult with type 1: a one-byte type-1 item sets the result and
     * errorCode 0; otherwise errorCode stays -1.
     */
    public static IntegerResult parseDualConnAbilityCheckResult(byte[] data) {
        return parseByteResult(data, (byte) 0x01);
    }

    /**
     * Asks for types 1 and 2 with zero-length items; type 1 is included only when isNeedLanguage
     * is true, while the type-2 request is always appended. With false the frame is 0C 02 02 00.
     */
    public static byte[] getDeviceLanguage(boolean isNeedLanguage) {
        byte[] result = new byte[]{(byte) 0x0C, (byte) 0x02};

        if (isNeedLanguage) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x00});

        }

        result = ByteStringUtils.concat(result, new byte[]{0x02, 0x00});

        return result;
    }

    /**
     * Type 1 carries the language bytes, whose length must fit in one byte. The type-2 item is
     * added only for a non-null useDefaultLanguage, which is auto-unboxed into the array.
     */
    public static byte[] setDeviceLanguage(byte[] language, Byte useDefaultLanguage) {
        byte[] result = ByteStringUtils.concat(new byte[]{(byte) 0x0C, (byte) 0x01}, ByteStringUtils.concat(new byte[]{0x01, (byte) language.length}, language));

        if (useDefaultLanguage != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, useDefaultLanguage});
        }

        return result;
    }

    public static byte[] getGlassAbility() {
        return new byte[]{(byte) 0x2B, (byte) 0x7C};
    }

    /**
     * The result starts at -1 and changes only when a type-3 item has both a declared length and
     * an actual value length of 1; the byte is stored signed.
     */
    public static GlassFunctionSetResult parseGlassAbilityResult(byte[] data) {
        GlassFunctionSetResult result = new GlassFunctionSetResult();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x03) {
                    if (length == 1 && value.length == 1) {
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Only a 0x7F item whose declared length is 4 and whose value holds at least four bytes
     * replaces the -1 default, with the four bytes combined by bytesToInt32.
     */
    public static GlassDataResult parseGlassHeartResult(byte[] data) {
        GlassDataResult result = new GlassDataResult();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4 && value.length >= 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setResult(rssi);
                    }
                }
            }
        });
        return result;
    }

    /**
     * The result's errorCode stays -1 until an item of the requested type has a one-byte value;
     * then the result is true only for 0x01 and errorCode becomes 100000. That is the code
     * parseDeviceOKNotify gives for state 1 and responseDeviceOKNotify sends. Unlike
     * parseByteResult, this does not use 0 for a hit.
     */
    public static BooleanResult parseBooleanResult(byte[] data, byte type) {
        // The callback's own parameter named type hides this method's type argument, so the
        // requested type is stashed in copy[0] for the comparison inside the callback.
        final byte[] temp = new byte[2];
        temp[0] = type;
        byte[] copy = temp;
        BooleanResult result = new BooleanResult();
        result.setErrorCode(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == copy[0]) {
                    if (value.length == 1) {
                        result.setResult(value[0] == (byte) 0x01);
                        result.setErrorCode(100000);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Two outcomes set type: a four-byte type-2 item gives type 1 with the 32-bit count as result,
     * and a one-byte type-3 item equal to 0 gives type 2 with result 0. A type-3 byte other than 0
     * is ignored, so type and result stay -1.
     */
    public static GlassDataResult parseGlassHistoryDataCount(byte[] data) {
        GlassDataResult result = new GlassDataResult();
        result.setResult(-1);
        result.setType(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (length == 4 && value.length >= 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setType(1);
                        result.setResult(rssi);
                    }
                }
                if (type == (byte) 0x03) {
                    if (length == 1 && value.length >= 1 && value[0] == 0) {
                        result.setType(2);
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Accepts a type-2 item with declared length 1 and stores it unsigned, so 0xFF becomes 255;
     * with no such item the result stays -1.
     */
    public static GlassFunctionSetResult calibrationResult(byte[] data) {
        GlassFunctionSetResult result = new GlassFunctionSetResult();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (length == 1 && value.length >= 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Sends size in a type-2 item; only the low eight bits survive the cast, so size must be
     * 0..255 to arrive unchanged.
     */
    public static byte[] getLossPacMusicInfo(int size) {
        return new byte[]{(byte) 0x2B, (byte) 0x55, 0x02, 0x01, (byte) size};
    }

    public static byte[] getMusicInfo() {
        return new byte[]{(byte) 0x2B, (byte) 0x55, 0x01, 0x00};
    }

    /**
     * Each item goes to the MbbEnum constant for its type byte. A type with no constant (valueOf
     * returns null) is skipped, so the fields DeviceInfo gets depend entirely on MbbEnum's
     * handlers.
     */
    public static DeviceInfo parseGetDeviceInfo(byte[] data) {
        DeviceInfo result = new DeviceInfo();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                MbbEnum mbbEnum = MbbEnum.valueOf(type);
                if (mbbEnum != null) {
                    mbbEnum.onParseDeviceInfo(result, length, value);
                }
            }
        });
        return result;
    }

    /**
     * Types 1 to 4 are single unsigned bytes for mode, common index, plane index and fly mode.
     * Type 5 packs three values into two bytes. Any item whose length differs from what its type
     * needs is ignored.
     */
    public static ANCModeAndLevelInfo parseGetANCModeAndLevelResult(byte[] data) {
        ANCModeAndLevelInfo result = new ANCModeAndLevelInfo();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setMode(value[0] & 0xFF);
                        }
                        break;
                    case 4:
                        if (length == 1) {
                            result.setFlyMode(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setCommonIndex(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length == 1) {
                            result.setPlaneIndex(value[0] & 0xFF);
                        }
                        break;
                    // value[0] is the scene; value[1] holds voice in bits 0-1 and noise in bits
                    // 2-5. For value[1] = 0x2D, voice is 0x2D & 0x03 = 1 and noise is (0x2D &
                    // 0x3C) >> 2 = 0x2C >> 2 = 11.
                    case 5:
                        if (length == 2) {
                            result.setModeScene(value[0] & 0xFF);
                            result.setModeVoice(value[1] & 0x03);
                            result.setModeNoise((value[1] & 0x3C) >> 2);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * One type-2 item; level is truncated to its low eight bits.
     */
    public static byte[] setANCLevel(int level) {
        return new byte[]{(byte) 0x2B, (byte) 0x08, 0x02, 0x01, (byte) level};
    }

    /**
     * Only a one-byte type-2 item replaces the -1 default, and it is stored unsigned (0..255).
     */
    public static ANCModeInfo parseSetANCModeResult(byte[] data) {
        ANCModeInfo result = new ANCModeInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (length == 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Same shape as parseBooleanResult, but a hit sets errorCode 0 and stores the signed byte, so
     * 0xFF yields result -1. Callers should test errorCode, not the result, to tell a hit from a
     * miss.
     */
    public static IntegerResult parseByteResult(byte[] data, byte type) {
        final byte[] temp = new byte[2];
        temp[0] = type;
        byte[] copy = temp;
        IntegerResult result = new IntegerResult();
        result.setErrorCode(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == copy[0]) {
                    if (value.length == 1) {
                        result.setResult(value[0]);
                        result.setErrorCode(0);
                    }
                }
            }
        });
        return result;
    }

    /**
     * This two-argument overload sends mode and level together in one type-1 item of length 2. The
     * one-argument overload below sends only the mode, in a type-1 item of length 1.
     */
    public static byte[] setANCState(byte ancMode, byte ancLevel) {
        return new byte[]{(byte) 0x2B, (byte) 0x04, (byte) 0x01, (byte) 0x02, ancMode, ancLevel};
    }

    public static byte[] getANCState() {
        return new byte[]{(byte) 0x2B, (byte) 0x05};
    }

    /**
     * Reads an unsigned one-byte type-1 item; without one the result stays -1.
     */
    public static ANCSwitchInfo parseGetANCState(byte[] data) {
        ANCSwitchInfo result = new ANCSwitchInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] setANCState(byte ancMode) {
        return new byte[]{(byte) 0x2B, (byte) 0x04, 0x01, 0x01, ancMode};
    }

    /**
     * Unlike parseGetANCState, this reads type 2 rather than type 1; the value is still unsigned
     * and the default is still -1.
     */
    public static ANCSwitchInfo parseSetANCStateResult(byte[] data) {
        ANCSwitchInfo result = new ANCSwitchInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (length == 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] getSmartPassThrough() {
        return new byte[]{(byte) 0x2B, (byte) 0x8E};
    }

    /**
     * Delegates to parseSmartPassThrough, which reads the switch byte (type 1) and the time byte
     * (type 2). The set reply is parsed by parseSmartPassThroughResult instead.
     */
    public static SmartPassThrough parseGetSmartPassThroughResult(byte[] data) {
        return parseSmartPassThrough(data);
    }

    /**
     * Type 1 holds the on/off byte and type 2 the time; time keeps only its low eight bits.
     */
    public static byte[] setSmartPassThrough(boolean enable, int time) {
        return new byte[]{(byte) 0x2B, (byte) 0x8D, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00), 0x02, 0x01, (byte) time};
    }

    /**
     * Only a four-byte 0x7F item replaces the -1 default, and it is combined into a full 32-bit
     * code.
     */
    public static SmartPassThrough parseSmartPassThroughResult(byte[] data) {
        SmartPassThrough result = new SmartPassThrough();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setResult(rssi);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Types 1 and 2 both write the same result field, so when a frame carries both, the later item
     * wins. Each item is logged first, printing -1 for value[0] when the value is empty.
     */
    private static VoiceRecInformation parseBigVoiceRecInformation(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.d(TAG, "parseBigVoiceRecInformationonValue: " + (int) type + ", length = " + length + ", value[0] ="
                        + (value.length > 0 ? (int) value[0] : -1));
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setResult(value[0]);
                    }
                }
                if (type == (byte) 0x02) {
                    if (length == 1) {
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Only a one-byte type-1 item is used, and it is stored signed; several getters below share
     * this parser.
     */
    private static VoiceRecInformation parseVoiceRecInformation(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] getPickUpState() {
        return new byte[]{(byte) 0x2B, (byte) 0x59};
    }

    /**
     * onOff goes out unchanged as the value of a type-1 item. Note that the set command byte 0x6B
     * differs from the get command byte 0x59.
     */
    public static byte[] setPickUpState(byte onOff) {
        return new byte[]{(byte) 0x2B, (byte) 0x6B, 0x01, 0x01, onOff};
    }

    /**
     * An unsigned one-byte type-1 item replaces the -1 default.
     */
    public static SpSwitchInfo parseGetPickUpState(byte[] data) {
        SpSwitchInfo result = new SpSwitchInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static SpSwitchInfo parseSetPickUpStateResult(byte[] data) {
        SpSwitchInfo result = new SpSwitchInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] getBigVolume() {
        return new byte[]{(byte) 0x2B, (byte) 0x80};
    }

    /**
     * Delegates to parseBigVoiceRecInformation, which accepts the value under either type 1 or
     * type 2.
     */
    public static VoiceRecInformation parseGetBigVolumeResult(byte[] data) {
        return parseBigVoiceRecInformation(data);
    }

    public static byte[] setBigVolume(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x7F, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    /**
     * A one-byte type-2 item and a four-byte 0x7F error code both write the same result field, so
     * the later item in the frame wins.
     */
    public static VoiceRecInformation parseVolumeResult(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (length == 1) {
                        result.setResult(value[0]);
                    }
                }
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setResult(rssi);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Same command bytes as getVoiceRecSupport; the two differ only in the queried type, 1 here
     * and 2 there.
     */
    public static byte[] getVoiceRec() {
        return new byte[]{(byte) 0x2B, (byte) 0x02, 0x01, 0x00};
    }

    public static VoiceRecInformation parseGetVoiceRecResult(byte[] data) {
        return parseVoiceRecInformation(data);
    }

    public static byte[] setVoiceRec(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x01, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    public static byte[] getWearingStatus() {
        return new byte[]{(byte) 0x2B, (byte) 0x25};
    }

    /**
     * Type 1 fills the left state and type 2 the right, each as a signed byte and only when its
     * length is 1. Any other type is just logged.
     */
    public static WearDetectionStatus parseWearDetectionStatus(byte[] data) {
        WearDetectionStatus result = new WearDetectionStatus();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == 0x01) {
                    if (length == 1) {
                        result.setLeftState(value[0]);
                    }
                } else if (type == 0x02) {
                    if (length == 1) {
                        result.setRightState(value[0]);
                    }
                } else {
                    LogUtils.d(TAG, "type = " + type);
                }
            }
        });
        return result;
    }

    public static byte[] setSmartWearDetection(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x10, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    /**
     * Only a four-byte 0x7F item is read, as a 32-bit code; without one the result stays -1.
     */
    public static VoiceRecInformation parseSmartWearDetectionResult(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setResult(rssi);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] getSmartCallVolume() {
        return new byte[]{(byte) 0x2B, (byte) 0x23};
    }

    /**
     * Delegates to parseVoiceRecInformation, which keeps the signed byte of a one-byte type-1
     * item.
     */
    public static VoiceRecInformation parseGetSmartCallVolumeResult(byte[] data) {
        return parseVoiceRecInformation(data);
    }

    public static byte[] setSmartCallVolume(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x22, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    public static byte[] getSmartGreeting() {
        return new byte[]{(byte) 0x2B, (byte) 0x0F};
    }

    public static VoiceRecInformation parseGetSmartGreetingResult(byte[] data) {
        return parseVoiceRecInformation(data);
    }

    public static byte[] setSmartGreeting(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x0E, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    /**
     * Same rule as parseSmartWearDetectionResult: only a four-byte 0x7F item replaces the -1
     * default.
     */
    public static VoiceRecInformation parseSmartGreetingResult(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setResult(rssi);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Types 1 and 2 are unsigned one-byte left and right settings. Type 3 keeps the raw value
     * array as the option list and is skipped when it is empty.
     */
    public static PinchFunction parseGetPinchFunction(byte[] data) {
        PinchFunction result = new PinchFunction();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setLeft(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setRight(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length != 0) {
                            result.setList(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * With isShowList the frame also asks for type 3 (the list) with a zero-length item; without
     * it, only the bare prefix is sent.
     */
    public static byte[] getPinchFunction(boolean isShowList) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x21};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});

        }

        return result;
    }

    /**
     * Same pattern as getPinchFunction, using the 0x1F command byte.
     */
    public static byte[] getSlideFunction(boolean isShowList) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x1F};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});

        }

        return result;
    }

    /**
     * Same layout as parseGetPinchFunction: types 1 and 2 are unsigned bytes, and type 3 is the
     * raw list.
     */
    public static SlideFunction parseGetSlideFunction(byte[] data) {
        SlideFunction result = new SlideFunction();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setLeft(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setRight(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length != 0) {
                            result.setList(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    public static byte[] getNoiseControlFunction() {
        return new byte[]{(byte) 0x2B, (byte) 0x19};
    }

    /**
     * Types 1 and 2 give the unsigned left and right control values and type 3 a result byte; each
     * needs length 1.
     */
    public static ANCControlInfo parseGetNoiseControlFunction(byte[] data) {
        ANCControlInfo result = new ANCControlInfo();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setLeftAncControl(value[0] & 0xFF);
                    }
                } else if (type == (byte) 0x02) {
                    if (length == 1) {
                        result.setRightAncControl(value[0] & 0xFF);
                    }
                } else if (type == (byte) 0x03) {
                    if (length == 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Types 1 to 3 give the normal left, right and list values, and types 4 to 6 the call-time
     * counterparts in the same layout. Each item is logged first, with -1 standing in for value[0]
     * when the value is empty.
     */
    public static LongClickFunction parseGetLongClickFunction(byte[] data) {
        LongClickFunction result = new LongClickFunction();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.d(TAG, (value.length > 0 ? value[0] : -1) + "type==" + type + "===length==" + length);
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setLeft(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setRight(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length != 0) {
                            result.setList(value);
                        }
                        break;
                    case 4:
                        if (length == 1) {
                            result.setCallLeft(value[0] & 0xFF);
                        }
                        break;
                    case 5:
                        if (length == 1) {
                            result.setCallRight(value[0] & 0xFF);
                        }
                        break;
                    case 6:
                        if (length != 0) {
                            result.setCallList(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Same six-type layout as parseGetLongClickFunction, but each case also requires a non-empty
     * value, so an item whose declared length disagrees with its real value is skipped rather than
     * indexed.
     */
    public static DoubleClickFunction parseGetDoubleClickFunction(byte[] data) {
        DoubleClickFunction result = new DoubleClickFunction();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1 && value.length > 0) {
                            result.setLeft(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1 && value.length > 0) {
                            result.setRight(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length != 0 && value.length > 0) {
                            result.setList(value);
                        }
                        break;
                    case 4:
                        if (length == 1 && value.length > 0) {
                            result.setCallLeft(value[0] & 0xFF);
                        }
                        break;
                    case 5:
                        if (length == 1 && value.length > 0) {
                            result.setCallRight(value[0] & 0xFF);

                        }
                        break;
                    case 6:
                        if (length != 0 && value.length > 0) {
                            result.setCallList(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Only the three basic types; there are no call-time entries here.
     */
    public static TripleClickFunction parseGetTripleClickFunction(byte[] data) {
        TripleClickFunction result = new TripleClickFunction();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setLeft(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setRight(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length != 0) {
                            result.setList(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Shares the 0x2B 0x02 command with getVoiceRec but queries type 2 instead of type 1.
     */
    public static byte[] getVoiceRecSupport() {
        return new byte[]{(byte) 0x2B, (byte) 0x02, 0x02, 0x00};
    }

    /**
     * Produces exactly the same bytes as queryNrParameters (01 7F).
     */
    public static byte[] getCloseCoverRemind() {
        return new byte[]{(byte) 0x01, (byte) 0x7F};
    }

    /**
     * Keeps the signed byte of a type-2 item whose declared length is 1; every item is logged
     * first.
     */
    public static IntegerResult parseGetMasterHeadsetSideResult(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseGetHeadsetsInnerConnStateResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                if (type == (byte) 0x02) {
                    if (length == 1) {
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    /**
     * The result starts at -1, and only a type-1 item whose actual value is one byte long replaces
     * it.
     */
    public static IntegerResult parseCloseCoverRemind(byte[] data) {
        IntegerResult result = new IntegerResult();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Only a four-byte 0x7F item replaces the -1 default, combined as a 32-bit code.
     */
    public static VoiceRecInformation parseEnerySavingResult(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        result.setResult(rssi);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] setEnerySaving(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x1C, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    public static byte[] getEnerySaving() {
        return new byte[]{(byte) 0x2B, (byte) 0x1D};
    }

    public static VoiceRecInformation parseGetEnerySavingResult(byte[] data) {
        return parseVoiceRecInformation(data);
    }

    public static byte[] getHeadsetsInnerConnState() {
        return new byte[]{(byte) 0x2B, (byte) 0x5F};
    }

    public static byte[] startHeadsetsInnerConnect() {
        return new byte[]{(byte) 0x2B, (byte) 0x43};
    }

    /**
     * As with the capability parsers, the first byte of the last non-empty item of any type
     * becomes the signed result.
     */
    public static IntegerResult parseHeadsetInnerConnStartResult(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseHeadsetInnerConnStartResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                if (value.length > 0) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * Concatenates the prefix with a zero-length type-1 query, giving 2B 6E 01 00.
     */
    public static byte[] getLargeEarModeSwitch() {
        return ByteStringUtils.concat(
                new byte[]{(byte) 0x2B, (byte) 0x6E}, new byte[]{0x01, 0x00});
    }

    public static byte[] setLargeEarModeSwitch(boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x6D, 0x01, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    /**
     * The result starts at -1; a one-byte item of type TYPE_GET_LARGE_EAR_MODE replaces it with
     * the signed byte.
     */
    public static IntegerResult parsegetLargeEarModeSwitch(byte[] data) {
        IntegerResult result = new IntegerResult();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == TYPE_GET_LARGE_EAR_MODE && value.length == 1) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * Type 1 carries the measurement type, truncated to eight bits, and type 2 the on/off byte.
     */
    public static byte[] setHealthRealModeSwitch(int type, boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x81, 0x01, 0x01, (byte) type, 0x02, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    public static byte[] getHealthRealModeSwitch(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x82, 0x01, 0x01, (byte) type};
    }

    public static byte[] sendHealthRealHeartbeat(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x83, 0x01, 0x01, (byte) type};
    }

    public static byte[] isSupportSoundMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x78};
    }

    /**
     * getHealthCurrentData and getHealthLatestData share command 0xA1 and differ only in the item
     * type (1 or 2) that carries the same type byte.
     */
    public static byte[] getHealthCurrentData(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0xA1, 0x01, 0x01, (byte) type};
    }

    public static byte[] getHealthLatestData(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0xA1, 0x02, 0x01, (byte) type};
    }

    public static byte[] setHealthAlertsSwitch(int switchStatus) {
        return new byte[]{(byte) 0x2B, (byte) 0x60, 0x01, 0x01, (byte) switchStatus};
    }

    /**
     * Keeps the signed byte of a type-1 item only when its value is exactly one byte; otherwise
     * the result keeps IntegerResult's default.
     */
    public static IntegerResult parseSupportExtended(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        result.setResult(value[0]);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Every item overwrites the stored type, and the result becomes -1 unless that item is type 1
     * or 2 with length 1. The last item therefore decides both: a frame ending in any other item
     * reports -1 even if an earlier item was valid.
     */
    public static IntegerResult parseInnerConnStateChangeCallbackResult(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseInnerConnStateChangeCallbackResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                result.setType(type);
                if (type == (byte) 0x01 || type == (byte) 0x02) {
                    if (length == 1) {
                        result.setResult(value[0]);
                        return;
                    }
                }
                result.setResult(-1);
            }
        });
        return result;
    }

    public static byte[] getWindModeState() {
        return new byte[]{(byte) 0x2B, (byte) 0x95};
    }

    /**
     * Types 1 and 2 are read the same way, as an unsigned byte; the later one wins, and with
     * neither the result stays -1.
     */
    public static IntegerResult parseWindState(byte[] data) {
        IntegerResult result = new IntegerResult();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02 || type == (byte) 0x01) {
                    if (length == 1 && value.length > 0) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] setWindModeState(byte state) {
        return new byte[]{(byte) 0x2B, (byte) 0x94, 0x01, 0x01, state};
    }

    public static byte[] getMusicModeState() {
        return new byte[]{(byte) 0x2B, (byte) 0x53};
    }

    /**
     * The mode defaults to -1 and is replaced by an unsigned one-byte type-1 item.
     */
    public static MusicMode parseMusicModeResult(byte[] data) {
        MusicMode result = new MusicMode();
        result.setMode(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setMode(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] setMusicMode(byte mode) {
        return new byte[]{(byte) 0x2B, (byte) 0x52, 0x01, 0x01, mode};
    }

    public static byte[] getHeartBeat() {
        return new byte[]{(byte) 0x2B, (byte) 0x4E};
    }

    /**
     * Shares command 0x97 with startRecordAudioV3 and endRecordAudioV3, but uses a type-2 item
     * carrying the low eight bits of rssi.
     */
    public static byte[] beatRecordAudioV3(int rssi) {
        return new byte[]{(byte) 0x2B, (byte) 0x97, 0x02, 0x01, (byte) rssi};
    }

    public static byte[] getSmartWearDetection() {
        return new byte[]{(byte) 0x2B, (byte) 0x11};
    }

    /**
     * The type-1 item has length 7: a constant 0x01, paraType, type, 0x01, two zero bytes, then
     * format. Each int is truncated to eight bits.
     */
    public static byte[] startRecordAudioV3(int type, int paraType, int format) {
        return new byte[]{(byte) 0x2B, (byte) 0x97, (byte) 0x01, (byte) 0x07, (byte) 0x01, (byte) paraType,
                (byte) type, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) format};
    }

    /**
     * Same command and type as startRecordAudioV3, but its one-byte value is 0x00.
     */
    public static byte[] endRecordAudioV3() {
        return new byte[]{(byte) 0x2B, (byte) 0x97, 0x01, 0x01, 0x00};
    }

    /**
     * Any item with declared length 0 or less is skipped first, which makes the value[0] reads
     * below safe. Type 1 gives the unsigned type, type 2 a four-byte event id stored as its
     * decimal string, type 3 the priority, and type 4 the UTF-8 parameter text.
     */
    public static TransportSourceData parseTransportSourceData(byte[] data) {
        TransportSourceData result = new TransportSourceData();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (length <= 0) {
                    return;
                }
                switch (type) {
                    case 1:
                        result.setType(value[0] & 0xFF);
                        break;
                    case 2:
                        // This extra check covers a value shorter than the declared length; with
                        // fewer than four bytes the event id is left unset.
                        if (value.length >= 4) {
                            int eventId = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                            result.setEventId(String.valueOf(eventId));
                        }
                        break;
                    case 3:
                        result.setPriority(value[0] & 0xFF);
                        break;
                    case 4:
                        result.setParam(ByteConvertUtil.bytesToUtf8String(value));
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    public static byte[] getMusicNum() {
        return new byte[]{(byte) 0x2B, (byte) 0x55, 0x03, 0x00};
    }

    public static byte[] queryANCAmbientSound() {
        return new byte[]{(byte) 0x2B, (byte) 0x2C};
    }

    /**
     * Only a one-byte type-1 item is read, as the unsigned mode.
     */
    public static ANCAmbientSound parseANCAmbientSound(byte[] data) {
        ANCAmbientSound result = new ANCAmbientSound();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 1) {
                        result.setMode(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] queryNoiseReductionMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x2A};
    }

    /**
     * A two-byte type-1 item is stored in reverse order: value[1] becomes both the mode info and
     * the first array element, and value[0] the second. For {0x03, 0x01} the mode info is 1 and
     * the array is {1, 3}.
     */
    public static ANCMode2DInfo parseQueryNoiseReductionMode(byte[] data) {
        ANCMode2DInfo result = new ANCMode2DInfo();
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (length == 2) {
                        result.setANCModeInfo(value[1] & 0xFF);
                        int[] temp = new int[2];
                        temp[0] = (value[1] & 0xFF);
                        temp[1] = (value[0] & 0xFF);
                        result.setANCMode2DInfo(temp);
                    }
                }
            }
        });
        return result;
    }

    /**
     * A null side omits that item, so passing only left changes just the left setting. With both
     * null the bare two-byte command goes out.
     */
    public static byte[] setNoiseControlFunction(Byte left, Byte right) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x18};

        if (left != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, left});
        }

        if (right != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, right});
        }

        return result;
    }

    /**
     * Uses the 0x01 0x1F prefix rather than a 0x2B one; as in the other left/right setters, a null
     * side is omitted.
     */
    public static byte[] setDoubleClickFunction(Byte left, Byte right) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x1F};

        if (left != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, left});
        }

        if (right != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, right});
        }

        return result;
    }

    /**
     * Same left/right pattern on command 0x16; setOldVersionLongPressFunction and
     * setLongPressFunction(int) build different bodies on the same prefix.
     */
    public static byte[] setLongPressFunction(Byte left, Byte right) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x16};

        if (left != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, left});
        }

        if (right != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, right});
        }

        return result;
    }

    /**
     * Same left/right pattern on command 0x20.
     */
    public static byte[] setPinchFunction(Byte left, Byte right) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x20};

        if (left != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, left});
        }

        if (right != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, right});
        }

        return result;
    }

    /**
     * Same left/right pattern on command 0x1E.
     */
    public static byte[] setSlideFunction(Byte left, Byte right) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x1E};

        if (left != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, left});
        }

        if (right != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, right});
        }

        return result;
    }

    /**
     * Same left/right pattern on the 0x01 0x25 prefix.
     */
    public static byte[] setTripleClickFunction(Byte left, Byte right) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x25};

        if (left != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, left});
        }

        if (right != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, right});
        }

        return result;
    }

    /**
     * Type 1 carries the on/off byte for the glass data recording command.
     */
    public static byte[] setGlassDataRec(boolean state) {
        return new byte[]{(byte) 0x2B, (byte) 0x71, 0x01, 0x01, (byte) (state ? 0x01 : 0x00)};
    }

    public static byte[] setGlassHeartbeat() {
        return new byte[]{(byte) 0x2B, (byte) 0x72};
    }

    public static byte[] setDeleteGlassDataRec() {
        return new byte[]{(byte) 0x2B, (byte) 0x7B};
    }

    /**
     * Pitch and deflection are valid only within -90..90 inclusive.
     */
    private static boolean isPitchAngleIllegal(short itchAngle) {
        return itchAngle < -90 || itchAngle > 90;
    }

    private static boolean isDeflectionAngleIllegal(short deflectionAngle) {
        return deflectionAngle < -90 || deflectionAngle > 90;
    }

    /**
     * Status is valid only as 0 or 1; a byte passed in keeps its sign when widened, so 0x80
     * arrives as -128 and is rejected.
     */
    private static boolean isStatusIllegal(short status) {
        return status < 0 || status > 1;
    }

    /**
     * True when any one of the three checks fails; parseGlassHistoryData drops those records.
     */
    private static boolean isIllegitimateData(short itchAngle, short deflectionAngle, byte status) {
        return isPitchAngleIllegal(itchAngle) || isDeflectionAngleIllegal(deflectionAngle) || isStatusIllegal(status);
    }

    /**
     * This frame is read by fixed offset, not as items, and only when it is exactly 10 bytes:
     * bytes 4-5 give pitch, 6-7 deflection and 8-9 roll, each through bytesToShort. Any other
     * length returns the bean with its defaults.
     */
    public static GlassAngleDataInfo parseGetGlassAngleState(byte[] data) {
        GlassAngleDataInfo bean = new GlassAngleDataInfo();
        if (data.length == 10) {
            bean.setItchAngle(ByteStringUtils.bytesToShort(data[4], data[5]));
            bean.setDeflectionAngle(ByteStringUtils.bytesToShort(data[6], data[7]));
            bean.setRollAngle(ByteStringUtils.bytesToShort(data[8], data[9]));
        }
        return bean;
    }

    public static byte[] getHDSwitchCommand() {
        return new byte[]{(byte) 0x2B, (byte) 0xA3, 0x02, 0x00};
    }

    /**
     * Type 1 means different things depending on the request: with isHDSupportCommand it is the
     * support flag, otherwise the result of a set. Type 2 is always the current switch state. Each
     * needs length 1 and is stored signed.
     */
    public static SmartHDResult parseHDResult(byte[] data, boolean isHDSupportCommand) {
        SmartHDResult result = new SmartHDResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == 0x01) {
                    if (length == 1) {
                        if (isHDSupportCommand) {
                            result.setHdSupportGet(value[0]);
                        } else {
                            result.setHdSwitchSet(value[0]);
                        }
                    }
                } else if (type == 0x02) {
                    if (length == 1) {
                        result.setHdSwitchGet(value[0]);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] isHDSupportCommand() {
        return new byte[]{(byte) 0x2B, (byte) 0xA3, 0x01, 0x00};
    }

    public static byte[] setHDSwitchCommand(int isTrue) {
        return new byte[]{(byte) 0x2B, (byte) 0xA2, 0x01, 0x01, (byte) isTrue};
    }

    /**
     * Asks for types 1, 2 and 3 in one frame with three zero-length items.
     */
    public static byte[] getBattery() {
        return new byte[]{(byte) 0x01, (byte) 0x08, 0x01, 0x00, 0x02, 0x00, 0x03, 0x00};
    }

    /**
     * Type 1 is the unsigned minimum level. Types 2 and 3 become int arrays with one unsigned
     * entry per value byte, so a three-byte type-2 item gives three levels. The loops run to the
     * declared length, so they rely on the value holding at least that many bytes.
     */
    public static BatteryPercent parseGetBatteryPercentResult(byte[] data) {
        BatteryPercent result = new BatteryPercent();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setMinBattery(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length > 0) {
                            int[] battery = new int[length];
                            for (int i = 0; i < length; i++) {
                                battery[i] = value[i] & 0xFF;
                            }
                            result.setArrayBattery(battery);
                        }
                        break;
                    case 3:
                        if (length > 0) {
                            int[] state = new int[length];
                            for (int i = 0; i < length; i++) {
                                state[i] = value[i] & 0xFF;
                            }
                            result.setChargingState(state);
                        }
                        break;
                    default:
                        LogUtils.d(TAG, "type = " + type);
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Requests the listed device information types in one frame, each as a zero-length item;
     * parseGetDeviceInfo hands whatever comes back to MbbEnum.
     */
    public static byte[] getDeviceInfo() {
        return new byte[]{(byte) 0x01, (byte) 0x07, 0x01, 0x00, 0x02, 0x00, 0x03, 0x00, 0x04, 0x00, 0x05, 0x00, 0x06, 0x00, 0x07, 0x00, 0x08, 0x00, 0x09, 0x00, 0x0A, 0x00, 0x0B, 0x00, 0x0C, 0x00, 0x0F, 0x00, 0x19, 0x00};
    }

    public static byte[] getHeadsetsSoundState(int left) {
        return new byte[]{(byte) 0x2B, (byte) 0x5E, 0x01, 0x01, (byte) left};
    }

    /**
     * One type-1 item of length 2 carrying the side byte and then the sound byte, each masked to
     * its low eight bits.
     */
    public static byte[] setHeadsetsSoundState(int left, int sound) {

        return ByteStringUtils.concat(
                new byte[]{(byte) 0x2B, (byte) 0x5D, 0x01, 0x02},
                new byte[]{(byte) (left & 0XFF),
                        (byte) (sound & 0XFF)
                });

    }

    public static byte[] getHealthAlertsSwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0x61, 0x01, 0x00};
    }

    /**
     * Every item, even an unknown or wrongly sized one, overwrites reportType, so it ends up as
     * the type of the last item. Type 2 needs exactly eight bytes, split into two 32-bit values:
     * threshold first, then valid interval.
     */
    public static WearTimeNotifyQueryResult parseGetHealthAlertsSwitchResult(byte[] data) {
        WearTimeNotifyQueryResult queryResult = new WearTimeNotifyQueryResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case TYPE_WEAR_HEALTH_TIME_NOTIFY_SWITCH:
                        if (value.length == 1) {
                            queryResult.setOpen(value[0] == 0x01);
                        }
                        break;
                    case TYPE_WEAR_HEALTH_TIME_NOTIFY_THRESOLD:
                        if (value.length == 8) {
                            queryResult.setThreshold(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                            queryResult.setValidInterval(ByteStringUtils.bytesToInt32(value[4], value[5], value[6], value[7]));
                        }
                        break;
                    case TYPE_WEAR_HEALTH_TIME_NOTIFY_STATE:
                        if (value.length == 1) {
                            queryResult.setNotifyState(value[0]);
                        }
                        break;
                    default:
                        break;
                }
                queryResult.setReportType(type);
            }
        });
        return queryResult;
    }

    public static byte[] getHealthAlertsThreshold() {
        return new byte[]{(byte) 0x2B, (byte) 0x61, 0x02, 0x00};
    }

    /**
     * The value of the type-2 item is threshold then interval, four bytes each, so it relies on
     * intToBytes returning at least four bytes.
     */
    public static byte[] setHealthAlertsThreshold(int threshold, int interval) {
        byte[] intervalByte = ByteStringUtils.intToBytes(interval);
        byte[] thresholdByte = ByteStringUtils.intToBytes(threshold);
        return new byte[]{(byte) 0x2B, 0x60, 0x02, 0x08, thresholdByte[0], thresholdByte[1], thresholdByte[2]
                , thresholdByte[3], intervalByte[0], intervalByte[1], intervalByte[2], intervalByte[3]};
    }

    public static byte[] getDeviceTypeModel() {
        return new byte[]{(byte) 0x01, (byte) 0x0A, 0x02, 0x00};
    }

    /**
     * A type-2 item is read as text up to the first zero byte: {'A','B',0,'C'} gives "AB". A value
     * with no zero is used whole, and one starting with zero gives an empty model string.
     */
    public static DeviceTypeModel parseGetDeviceTypeModel(byte[] data) {
        DeviceTypeModel deviceTypeModel = new DeviceTypeModel();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == 0x02) {
                    int len = 0;
                    for (int i = 0; i < value.length; i++) {
                        if (value[i] != 0x00) {
                            len++;
                        } else {
                            break;
                        }
                    }
                    byte[] data = new byte[len];
                    System.arraycopy(value, 0, data, 0, len);
                    deviceTypeModel.setDeviceTypeModel(ByteConvertUtil.bytesToUtf8String(data));
                    LogUtils.d(TAG, "Get Device Type Mode = " + deviceTypeModel.getDeviceTypeModel());
                }
            }
        });
        return deviceTypeModel;
    }

    public static byte[] queryANCIntelligentMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x2B};
    }

    /**
     * Offset 0 makes the first frame byte count as a type and the second as a length. For type
     * 0x2B the value is read as a nested item: value[0] picks scene (0x02) or result (0x03), and
     * value[2] is the data after its length byte, so {0x03, 0x01, r} stores r as the result. A
     * type 0x05 item instead gives the scene from its first byte.
     */
    public static ANCIntelligentInfo parseGetIntelligentState(byte[] data) {
        ANCIntelligentInfo intelligence = new ANCIntelligentInfo();
        ByteStringUtils.parseTlv(data, 0x00, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseGetIntelligentState type = " + type + " length = " + length + " value = " +
                        Arrays.toString(value));
                if (type == (byte) 0x2B) {
                    if (value.length < 3) {
                        return;
                    }
                    if (value[0] == (byte) 0x02) {
                        intelligence.setIntelligentScene(value[2]);
                    } else if (value[0] == (byte) 0x03) {
                        intelligence.setIntelligentResult(value[2]);
                    } else {
                        LogUtils.d(TAG, "value[0] = " + value[0]);
                    }
                } else if (type == (byte) 0x05) {
                    if (value.length > 0) {
                        intelligence.setIntelligentScene(value[0]);
                    }
                } else {
                    LogUtils.d(TAG, "type = " + type);
                }
            }
        });
        return intelligence;
    }

    /**
     * Rest mode uses item type 4 and the other mode type 6; the get and set commands for the
     * remind value use 0xA0 and 0x9F with the same item types.
     */
    public static byte[] getHeartRateExceptionRemindValue(boolean isRest) {
        byte type = (byte) (isRest ? 0x04 : 0x06);
        return new byte[]{(byte) 0x2B, (byte) 0xA0, type, 0};
    }

    /**
     * Rest mode uses item type 3 and the other mode type 5, the same types
     * getHeartRateExceptionRemindSwitch queries.
     */
    public static byte[] setHeartRateExceptionRemindSwitch(boolean isRest, boolean isOpen) {
        byte type = (byte) (isRest ? 0x03 : 0x05);
        byte state = (byte) (isOpen ? 0x01 : 0x00);
        return new byte[]{(byte) 0x2B, (byte) 0x9F, type, 0x01, state};
    }

    public static byte[] getHeartRateExceptionRemindSwitch(boolean isRest) {
        byte type = (byte) (isRest ? 0x03 : 0x05);
        return new byte[]{(byte) 0x2B, (byte) 0xA0, type, 0};
    }

    /**
     * The value travels as the two bytes from intToTwoBytes, so only values that fit in 16 bits
     * arrive intact.
     */
    public static byte[] setHeartRateExceptionRemindValue(boolean isRest, int value) {
        byte type = (byte) (isRest ? 0x04 : 0x06);
        byte[] valueBytes = ByteStringUtils.intToTwoBytes(value);
        return new byte[]{(byte) 0x2B, (byte) 0x9F, type, 0x02, valueBytes[0], valueBytes[1]};

    }

    public static byte[] setTigerSwitch(boolean isTrue) {
        return new byte[]{(byte) 0x2B, (byte) 0x39, 0x01, 0x01, (byte) (isTrue ? 0x01 : 0x00)};
    }

    public static byte[] setMusicFmOpen(boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x5B, 0x01, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    public static byte[] musicFmSupport() {
        return new byte[]{(byte) 0x2B, (byte) 0x54, 0x01, 0x00};
    }

    /**
     * An unsigned one-byte type-2 item replaces the -1 default.
     */
    public static MusicSupport parseMusicSupportResult(byte[] data) {
        MusicSupport musicSupport = new MusicSupport();
        musicSupport.setResult(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (length == 1) {
                        musicSupport.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return musicSupport;
    }

    /**
     * A type-3 item must be at least 134 bytes long, enough for one index byte plus one full
     * record; shorter items leave the package empty.
     */
    public static MusicDataPackage parseMusicFmAndFavoriteData(byte[] data) {
        MusicDataPackage musicDataPackage = new MusicDataPackage();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 3:
                        if (length >= 134) {
                            byte index = value[0];
                            musicDataPackage.setIndex(index);
                            //读出列表中有多少条数据
                            int size = (Math.min(length, value.length) - 1) / 133;
                            List<MusicInfo> playList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                byte[] playCounts = new byte[2];
                                // Record i starts at 1 + 133i: bytes 0-1 are the play count, 2 the
                                // favourite flag, 3-52 the 50-byte name, 53-82 the 30-byte singer
                                // and 83-132 the 50-byte album, which together make 133.
                                System.arraycopy(value, (i * 133) + 1, playCounts, 0, playCounts.length);
                                byte isFavorite = value[(i * 133) + 3];
                                byte[] musicName = new byte[50];
                                System.arraycopy(value, (i * 133) + 4, musicName, 0, musicName.length);
                                byte[] singer = new byte[30];
                                System.arraycopy(value, (i * 133) + 54, singer, 0, singer.length);
                                byte[] album = new byte[50];
                                System.arraycopy(value, (i * 133) + 84, album, 0, album.length);
                                MusicInfo musicInfo = new MusicInfo();
                                musicInfo.setPlayCount(ByteStringUtils.bytesToInt16(playCounts[0], playCounts[1]));
                                musicInfo.setFavorite(isFavorite == 1);
                                musicInfo.setSongName(ByteStringUtils.bytesToText(musicName));
                                musicInfo.setSinger(ByteStringUtils.bytesToText(singer));
                                musicInfo.setAlbum(ByteStringUtils.bytesToText(album));
                                playList.add(musicInfo);
                            }
                            musicDataPackage.setMusicInfos(playList);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        LogUtils.i(TAG, "musicFmAndFavoriteData musicDataPackage = " + musicDataPackage);
        return musicDataPackage;
    }

    /**
     * Adds the 2B 5C prefix to a caller-built body; the body's items are not checked here.
     */
    public static byte[] musicFmAndFavoriteData(byte[] data) {
        return ByteStringUtils.concat(new byte[]{(byte) 0x2B, (byte) 0x5C}, data);
    }

    /**
     * businessType is set from each item's type before the length check, so it reflects the last
     * item even when that item's value was rejected. Types 1 to 4 go to the four
     * MusicFMAndFavorite fields, and only one-byte values are used.
     */
    public static TypeResult<MusicFMAndFavorite> parseMusicFmAndFavoriteTypeResult(byte[] data) {
        TypeResult<MusicFMAndFavorite> result = new TypeResult<>();
        MusicFMAndFavorite musicFMAndFavorite = new MusicFMAndFavorite();
        result.setResult(musicFMAndFavorite);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                result.setBusinessType(type);
                if (length != 1) {
                    return;
                }
                switch (type) {
                    case 1:
                        musicFMAndFavorite.setFmCollectAbilityInquire(value[0]);
                        break;
                    case 2:
                        musicFMAndFavorite.setFmSwitchSet(value[0]);
                        break;
                    case 3:
                        musicFMAndFavorite.setFmSwitchInquire(value[0]);
                        break;
                    case 4:
                        musicFMAndFavorite.setMusicItemNumberInquire(value[0]);
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Same type-to-field mapping as parseMusicFmAndFavoriteTypeResult, but it returns the bare
     * object without recording a business type.
     */
    public static MusicFMAndFavorite parseMusicFmAndFavoriteState(byte[] data) {
        MusicFMAndFavorite musicFMAndFavorite = new MusicFMAndFavorite();

        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == 0x01 && length == 1) { //FM收藏能力查询
                    musicFMAndFavorite.setFmCollectAbilityInquire(value[0]);
                } else if (type == 0x02 && length == 1) { //FM收藏开关设置
                    musicFMAndFavorite.setFmSwitchSet(value[0]);
                } else if (type == 0x03 && length == 1) { //FM收藏开关状态查询
                    musicFMAndFavorite.setFmSwitchInquire(value[0]);
                } else if (type == 0x04 && length == 1) { //FM获取歌曲数查询
                    musicFMAndFavorite.setMusicItemNumberInquire(value[0]);
                } else {
                    LogUtils.d(TAG, "");
                }
            }
        });
        return musicFMAndFavorite;
    }

    /**
     * The state defaults to -1 and is replaced by a four-byte 0x7F code.
     */
    public static MusicSwitch parseMusicSwitchResult(byte[] data) {
        MusicSwitch musicSwitch = new MusicSwitch();
        musicSwitch.setState(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F) {
                    if (length == 4) {
                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                        musicSwitch.setState(rssi);
                    }
                }
            }
        });
        return musicSwitch;
    }

    /**
     * Shares the 0x54 command with musicFmSupport; this one sends a one-byte type-1 value where
     * musicFmSupport sends a zero-length query.
     */
    public static byte[] setMusicSwitch(byte currentMusic) {
        return new byte[]{(byte) 0x2B, (byte) 0x54, 0x01, 0x01, currentMusic};
    }

    public static byte[] packageConnectDevice(String address) {
        return packageSingleDeviceSetting(address, DUALCONN_MBB_TYPE_CONNECT_DEVICE);
    }

    public static byte[] packageDisconnectDevice(String address) {
        return packageSingleDeviceSetting(address, DUALCONN_MBB_TYPE_DISCONNECT_DEVICE);
    }

    public static byte[] packageUnpairDevice(String address) {
        return packageSingleDeviceSetting(address, DUALCONN_MBB_TYPE_UNPAIR);
    }

    public static byte[] packageAllowAutoConnect(String address) {
        return packageSingleDeviceSetting(address, DUALCONN_MBB_TYPE_ALLOW_AUTO_CONNECT);
    }

    public static byte[] packageNotAllowAutoConnect(String address) {
        return packageSingleDeviceSetting(address, DUALCONN_MBB_TYPE_NOT_ALLOW_AUTO_CONNECT);
    }

    /**
     * One builder covers both settings; the boolean only picks operation code 6 or 7.
     */
    public static byte[] packageAllowAutoSwitch(String address, boolean isAllowAutoSwitch) {
        int type = isAllowAutoSwitch
                ? DUALCONN_MBB_TYPE_ALLOW_AUTO_SWITCH
                : DUALCONN_MBB_TYPE_NOT_ALLOW_AUTO_SWITCH;
        return packageSingleDeviceSetting(address, type);
    }

    /**
     * Colons are removed and the rest is converted from hex, so an address of six colon-separated
     * hex pairs gives six bytes. The length byte is fixed at 6 and not taken from macBytes, so any
     * other address length produces a frame whose length byte does not match.
     */
    private static byte[] packageSingleDeviceSetting(String address, int type) {
        byte[] macBytes = ByteConvertUtil.hexToBytes(address.replaceAll(":", ""));
        return ByteStringUtils.concat(
                new byte[]{(byte) 0x2B, (byte) 0x33, (byte) type, 0x06},
                macBytes);
    }

    public static byte[] getMasterHeadsetSide() {
        return new byte[]{(byte) 0x2B, (byte) 0x44};
    }

    /**
     * Same address handling as packageSingleDeviceSetting, with a fixed item type of 1 and length
     * 6.
     */
    public static byte[] packageDevicePrimarySet(String address) {
        byte[] macBytes = ByteConvertUtil.hexToBytes(address.replaceAll(":", ""));
        return ByteStringUtils.concat(
                new byte[]{(byte) 0x2B, (byte) 0x32, 0x01, 0x06},
                macBytes
        );
    }

    /**
     * Type 1 gives the signed business type and type 2 the unsigned result; each needs a value of
     * exactly one byte.
     */
    public static TypeResult<Integer> parseTypeIntResult(byte[] data) {
        TypeResult<Integer> typeResult = new TypeResult<>();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        typeResult.setBusinessType(value[0]);
                    }
                } else if (type == (byte) 0x02) {
                    if (value.length == 1) {
                        typeResult.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return typeResult;
    }

    /**
     * Only a one-byte type-1 item is read, as an unsigned value.
     */
    public static DoraSuportResult parseDoraSuportResult(byte[] data) {
        DoraSuportResult result = new DoraSuportResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        result.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return result;
    }

    public static byte[] getSmartUnlockMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x56};
    }

    public static byte[] sendFactoryResetRequest() {
        return new byte[]{(byte) 0x01, (byte) 0x0D};
    }

    /**
     * Identical bytes to getAnyDoubleClickFunction for the same flag.
     */
    public static byte[] getDoubleClickFunction(boolean isShowingList) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x20};

        if (isShowingList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});

        }

        return result;
    }

    /**
     * The device name is not taken from an item value: for every item, the whole frame from index
     * 4 to its end is converted to text. That is everything after the first item's type and length
     * bytes, so a frame with several items also pulls in their bytes. The result comes only from a
     * non-empty type-1 item, as an unsigned byte.
     */
    public static PinchDataResults parseGetPinchChatSwitchStateResult(byte[] values) {
        PinchDataResults pinchDataResults = new PinchDataResults();
        ByteStringUtils.parseTlv(values, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length > 0) {
                            pinchDataResults.setResult(value[0]&0xFF);
                        }
                        break;
                    default:
                        break;
                }
                if (values.length > 4) {
                    pinchDataResults.setDeviceName(ByteStringUtils.bytesToText(Arrays.copyOfRange(values,4,values.length)));
                }
            }
        });
        return pinchDataResults;
    }

    /**
     * Same parsing as parseGetPinchChatSwitchStateResult, including the device name taken from
     * frame index 4 onward.
     */
    public static PinchDataResults parseGetPinchChatPwdProtectStateResult(byte[] values) {
        PinchDataResults pinchDataResults = new PinchDataResults();
        ByteStringUtils.parseTlv(values, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length > 0) {
                            pinchDataResults.setResult(value[0]&0xFF);
                        }
                        break;
                    default:
                        break;
                }

                if (values.length > 4) {
                    pinchDataResults.setDeviceName(ByteStringUtils.bytesToText(Arrays.copyOfRange(values,4,values.length)));
                }
            }
        });
        return pinchDataResults;
    }

    public static byte[] getPinchChatSwitchState() {
        return new byte[]{(byte) 0x2B, (byte) 0x64};
    }

    public static byte[] getPinchChatPwdProtectState() {
        return new byte[]{(byte) 0x2B, (byte) 0x66};
    }

    /**
     * Only a four-byte 0x7F item is read; it sets the 32-bit error code, then a result of 1 or 0
     * according to IntegerResult.isSuccess for that code.
     */
    public static IntegerResult parseSetPinchChatSwitchStateResult(byte[] values) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(values, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F && length == 4) {
                    result.setErrorCode(ByteStringUtils.bytesToInt32(value[0],value[1],value[2],value[3]));
                    result.setResult(result.isSuccess() ? 1 : 0);
                }
            }
        });
        return result;
    }

    public static IntegerResult parseSetPinchChatPwdProtectStateResult(byte[] values) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(values, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F && length == 4) {
                    result.setErrorCode(ByteStringUtils.bytesToInt32(value[0],value[1],value[2],value[3]));
                    result.setResult(result.isSuccess() ? 1 : 0);
                }
            }
        });
        return result;
    }

    /**
     * The boxed argument is auto-unboxed into the array, so a null throws a NullPointerException.
     */
    public static byte[] setPinchChatPwdProtectState(Byte currentMusic) {
        return new byte[]{(byte) 0x2B, (byte) 0x65, 0x01, 0x01, currentMusic};
    }

    public static byte[] setPinchChatSwitchState(Byte currentMusic) {
        return new byte[]{(byte) 0x2B, (byte) 0x63, 0x01, 0x01, currentMusic};
    }

    /**
     * This overload sends the target bytes in a type-2 item; the other overloads send a bare query
     * or a type-1 index.
     */
    public static byte[] packageGetDeviceBonded(byte[] targetDevice) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x31, 0x02, (byte) targetDevice.length};
        return ByteStringUtils.concat(result, targetDevice);
    }

    public static byte[] setLeftRightEarRecognitionSwitch(boolean isTrue) {
        return new byte[]{(byte) 0x2B, (byte) 0x99, 0x01, 0x01, (byte) (isTrue ? 0x01 : 0x00)};
    }

    public static byte[] musicFmOpen() {
        return new byte[]{(byte) 0x2B, (byte) 0x5B};
    }

    /**
     * Sends a as the one-byte type-1 value on the 0x0A 0x0E log command.
     */
    public static byte[] returnAppBigDateCapability(byte a) {
        return new byte[]{(byte) 0x0A, (byte) 0x0E, 0x01, 0x01, a};
    }

    /**
     * Type 1 gives the business type (one byte), type 2 keeps the raw value when it holds at least
     * five bytes, and type 3 gives a one-byte error code.
     */
    public static TypeResult<byte[]> parseHeartRateRealData(byte[] data) {
        TypeResult<byte[]> typeResult = new TypeResult<>();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length == 1) {
                            typeResult.setBusinessType(value[0]);
                        }
                        break;
                    case 2:
                        if (value.length >= 5) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 3:
                        if (value.length == 1) {
                            typeResult.setErrorCode(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return typeResult;
    }

    /**
     * Each of types 1 to 6 sets the bean's type even when the value has the wrong size, so the
     * type can be set while the result stays unset. Types 4 and 6 need two-byte values and the
     * others one byte.
     */
    public static HealthTypeResultBean<byte[]> parseHeartRateQueryResult(byte[] data) {
        HealthTypeResultBean<byte[]> healthTypeResultBean = new HealthTypeResultBean<>();
        TypeResult<byte[]> typeResult = new TypeResult<>();
        healthTypeResultBean.setResult(typeResult);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        healthTypeResultBean.setType(1);
                        if (value.length == 1) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 2:
                        healthTypeResultBean.setType(2);
                        if (value.length == 1) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 3:
                        healthTypeResultBean.setType(3);
                        if (value.length == 1) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 4:
                        healthTypeResultBean.setType(4);
                        if (value.length == 2) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 5:
                        healthTypeResultBean.setType(5);
                        if (value.length == 1) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 6:
                        healthTypeResultBean.setType(6);
                        if (value.length == 2) {
                            typeResult.setResult(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return healthTypeResultBean;
    }

    /**
     * getHealthDetectOnceState and getHealthDetectOnceValue share command 0x9C and differ only in
     * the item type (1 or 2).
     */
    public static byte[] getHealthDetectOnceState(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x9C, 0x01, 0x01, (byte) type};
    }

    public static byte[] getHeartRateHighPerforSwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0xA0, 0x02, 0x00};
    }

    /**
     * Type 2 on command 0x9F; getHeartRateHighPerforSwitch queries the same type on command 0xA0.
     */
    public static byte[] setHeartRateHighPerforSwitch(boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x9F, 0x02, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    public static byte[] setTranslateMode(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x4C, 0x01, 0x01, (byte) type};
    }

    public static byte[] querySupportExtended() {
        return new byte[]{(byte) 0x2B, (byte) 0xA8};
    }

    public static byte[] getHealthDetectOnceValue(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x9C, 0x02, 0x01, (byte) type};
    }

    /**
     * Types 1 to 5 are unsigned one-byte fields.
     */
    public static ANCSwitchStatusInfo parseANCSwitchChangeNotify(byte[] data) {
        ANCSwitchStatusInfo ancSwitchStatusInfo = new ANCSwitchStatusInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            ancSwitchStatusInfo.setAncInitiativeState(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            ancSwitchStatusInfo.setFlyMode(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length == 1) {
                            ancSwitchStatusInfo.setIntelligentMode(value[0] & 0xFF);
                        }
                        break;
                    case 4:
                        if (length == 1) {
                            ancSwitchStatusInfo.setSmartBrainSwitch(value[0] & 0xFF);
                        }
                        break;
                    case 5:
                        if (length == 1) {
                            ancSwitchStatusInfo.setAncCsResult(value[0] & 0xFF);
                        }
                        break;
                    // Type 6 reverses the byte roles of parseGetANCModeAndLevelResult's type 5:
                    // here value[1] is the scene and value[0] holds voice in bits 0-1 and noise in
                    // bits 2-5. With value[0] = 0x06, voice is 2 and noise is 1.
                    case 6:
                        if (length == 2) {
                            ancSwitchStatusInfo.setModeScene(value[1] & 0xFF);
                            ancSwitchStatusInfo.setModeVoice(value[0] & 0x03);
                            ancSwitchStatusInfo.setModeNoise((value[0] & 0x3C) >> 2);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return ancSwitchStatusInfo;
    }

    /**
     * Only a one-byte type-5 item is read, unsigned.
     */
    public static FunctionSetResult parseSetLightHoldFunction(byte[] data) {
        FunctionSetResult result = new FunctionSetResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 5:
                        if (length == 1) {
                            result.setResult(value[0] & 0xFF);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * pressLeft and pressRight always go out as types 1 and 2. Types 3 and 4 are appended only for
     * non-null l and r.
     */
    public static byte[] setLightHoldFunction(byte pressLeft, byte pressRight, Byte l, Byte r) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x92, 0x01, 0x01, pressLeft, 0x02, 0x01, pressRight};

        if (l != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x01, l
            });
        }

        if (r != null) {
            result = ByteStringUtils.concat(result, new byte[]{0x04, 0x01, r
            });
        }
        return result;
    }

    /**
     * Type 1 is the operation byte. Type 2 must be exactly three bytes: sliding type, the value
     * before sliding, and the value after.
     */
    public static VolumeAdjustmentResult parseGetGestureSlip(byte[] data) {
        VolumeAdjustmentResult result = new VolumeAdjustmentResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length == 1) {
                            result.setOperateType(value[0]);
                        }
                        break;
                    case 2:
                        if (value.length == 3) {
                            result.setSlidingType(value[0]);
                            result.setPreSliding(value[1]);
                            result.setAfterSliding(value[2]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Type 1 gives validity, type 2 the unsigned restart time and type 3 the file type; each needs
     * length 1.
     */
    public static OTAPackageValidityResult parseOTAPackageValidityNotify(byte[] data) {
        OTAPackageValidityResult result = new OTAPackageValidityResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 3:
                        if (length == 1) {
                            result.setFileType(value[0]);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setDeviceRestartTime(value[0] & 0xFF);
                        }
                        break;
                    case 1:
                        if (length == 1) {
                            result.setPackageValidity(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Types 1 and 2 are 32-bit sizes, valid size and received size, and need four bytes. Types 3
     * and 4 are single bytes: the progress ratio is stored signed and the file type as is.
     */
    public static OTAFileSizeNotify parseOTAFileSizeNotify(byte[] data) {
        OTAFileSizeNotify fileSizeNotice = new OTAFileSizeNotify();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 4) {
                            fileSizeNotice.setPackageValidSize(ByteStringUtils.bytesToInt32(value[0],
                                    value[1], value[2], value[3]));
                        }
                        break;
                    case 2:
                        if (length == 4) {
                            fileSizeNotice.setReceivedFileSize(ByteStringUtils.bytesToInt32(value[0],
                                    value[1], value[2], value[3]));
                        }
                        break;
                    case 3:
                        if (length == 1) {
                            fileSizeNotice.setProgressRatio(value[0]);
                        }
                        break;
                    case 4:
                        if (length == 1) {
                            fileSizeNotice.setFileType(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return fileSizeNotice;
    }

    /**
     * Each array must hold at least four bytes; only the first four of each are used, as the
     * values of types 1 to 3 with a fixed length of 4.
     */
    public static byte[] responseDeviceApplyData(byte[] offset, byte[] length, byte[] bitmaps) {
        byte[] result = new byte[]{(byte) 0x09, (byte) 0x03};
        result = ByteStringUtils.concat(result, new byte[]{0x01, 0x04, offset[0], offset[1], offset[2], offset[3]});
        result = ByteStringUtils.concat(result, new byte[]{0x02, 0x04, length[0], length[1], length[2], length[3]});
        result = ByteStringUtils.concat(result, new byte[]{0x03, 0x04, bitmaps[0], bitmaps[1], bitmaps[2], bitmaps[3]});
        return result;
    }

    public static byte[] getSilentUpgradeSwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0x70};
    }

    /**
     * state keeps only its low eight bits in the type-1 item.
     */
    public static byte[] setSilentUpgradeSwitch(int state) {
        return new byte[]{(byte) 0x2B, (byte) 0x6F, 0x01, 0x01, (byte) state};
    }

    /**
     * 解析查询产品默认语言信息
     *
     * @param data 入参
     * @return DeviceLanguage
     */
    public static DeviceLanguage parseGetDeviceLanguage(byte[] data) {
        DeviceLanguage bean = new DeviceLanguage();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Type 1 is decoded as UTF-8 text, type 2 as an unsigned byte, and type 3 is kept
                // as the raw supported-language list; empty values are skipped.
                switch (type) {
                    case 1:
                        if (length != 0) {
                            bean.setLanguage(new String(value, StandardCharsets.UTF_8));
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            bean.setuInt(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length != 0) {
                            bean.setSupportLanguages(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return bean;
    }

    /**
     * 发送产品设置时间
     *
     * @return 设置时间命令
     */
    public static byte[] setDeviceTime() {
        // Seconds since the epoch, cast to int, fill the type-1 item, which has length 4.
        // resultBytes holds the items type 1 (4 bytes) and type 2 (2 bytes) and is prefixed with
        // 01 05 at the end.
        byte[] dateTime = ByteStringUtils.intToBytes((int) (System.currentTimeMillis() / 1000));
        byte[] resultBytes = new byte[10];
        resultBytes[0] = (byte) 1;
        resultBytes[1] = (byte) 4;
        System.arraycopy(dateTime, 0, resultBytes, 2, dateTime.length);
        resultBytes[6] = (byte) 2;
        resultBytes[7] = (byte) 2;
        // The default time zone's offset, including daylight saving at the current moment, in
        // minutes. Dividing by 60 splits it into hours and minutes that keep the offset's sign,
        // and both are then made positive.
        int currentTimeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis())
                / (1000 * 60);
        int hour = currentTimeZone / 60;
        int minute = currentTimeZone % 60;
        hour = Math.abs(hour);
        minute = Math.abs(minute);
        // A positive offset is sent as is: UTC+8 gives 480 minutes, so 08 00.
        if (currentTimeZone > 0) {
            resultBytes[8] = ((byte) hour);
            resultBytes[9] = ((byte) minute);
        } else {
            // the high bit marks a non-positive offset
            hour &= 0x7F;
            // For a negative offset, -5:30 gives -330 minutes, hour 5 and minute 30, so the bytes
            // are 0x85 and 0x1E. A zero offset also takes this branch and sends 0x80 0x00.
            hour |= 0x80;
            resultBytes[8] = ((byte) hour);
            resultBytes[9] = ((byte) minute);
        }
        return ByteStringUtils.concat(new byte[]{(byte) 0x01, (byte) 0x05}, resultBytes);
    }

    public static byte[] queryDevicePromptLanguage() {
        return new byte[]{(byte) 0x2B, (byte) 0x51};
    }

    /**
     * The length byte is the UTF-8 byte count, not the character count, so multi-byte characters
     * use more of the 255 bytes that fit.
     */
    public static byte[] setDevicePromptLanguage(String language) {
        byte[] datas = language.getBytes(StandardCharsets.UTF_8);
        return ByteStringUtils.concat(new byte[]{(byte) 0x2B, 0x50, 0x01, (byte) datas.length}, datas);
    }

    /**
     * send OTA data to device.
     * 发送OTA数据到设备端
     *
     * @param otaData  固件数据
     * @param index    单包序号
     * @param amount   数量
     * @param isExtend 是否附带数量
     * @return 发送OTA数据到设备端
     */
    public static byte[] sendFirmwareDataToDevice(byte[] otaData, int index, int amount ,boolean isExtend) {
        byte[] result = new byte[]{ 0x09, 0x04};
        // With null or empty data only the two-byte prefix is returned, without an index byte.
        if (otaData == null || otaData.length == 0) {
            return result;
        }
        // The amount bytes are added only when isExtend is true, straight after the prefix and
        // without a type or length byte, so the receiver must know from the context whether they
        // are present.
        if (isExtend) {
            byte[] amoutBytes = ByteStringUtils.intToBytes(amount);
            result = ByteStringUtils.concat(result, amoutBytes);
        }
        // The packet index is one byte, so it wraps after 255: index 256 goes out as 0.
        result = ByteStringUtils.concat(result, new byte[]{(byte) index});

        byte[] comb = new byte[result.length + otaData.length];
        System.arraycopy(result, 0, comb, 0, result.length);
        System.arraycopy(otaData, 0, comb, result.length, otaData.length);
        return comb;
    }

    /**
     * 解析OTA查询提升能力信息
     * 查询设备OTA提升能力信息
     *
     * @param data 参数
     * @return OTAParams
     */
    public static OTAParams parseOTAParams(byte[] data) {
        OTAParams ota = new OTAParams();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 2) {
                            // The wait time (type 1) and the restart timeout (type 2) arrive as
                            // unsigned 16-bit values and are multiplied by 1000, so 30 becomes
                            // 30000. The interval and the unit size are kept unscaled.
                            ota.setAppWaitTimeout(ByteStringUtils.bytesToUnsignedShort(value[0], value[1]) * 1000);
                        }
                        break;
                    case 4:
                        if (length == 2) {
                            ota.setInterval(ByteStringUtils.bytesToUnsignedShort(value[0], value[1]));
                        }
                        break;
                    case 5:
                        if (length == 1) {
                            ota.setAckEnable(value[0]);
                        }
                        break;
                    case 6:
                        if (length == 1) {
                            // The offset flag is true only for a value of exactly 1; the ack
                            // setting (type 5) keeps its raw byte.
                            ota.setOffsetEnable(value[0] == 1);
                        }
                        break;
                    case 2:
                        if (length == 2) {
                            ota.setDeviceRestartTimeout(ByteStringUtils.bytesToUnsignedShort(value[0], value[1]) * 1000);
                        }
                        break;
                    case 3:
                        if (length == 2) {
                            ota.setOtaUnitSize(ByteStringUtils.bytesToUnsignedShort(value[0], value[1]));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return ota;
    }

    /**
     * 取消OTA升级
     *
     * @return 取消OTA升级
     */
    public static byte[] cancelOTAUpgrade() {
        return new byte[]{0x09, 0x08};
    }

    /**
     * anc 获取智能模式
     *
     * @return 获取anc智能模式
     */
    public static byte[] getIntelligentNegotiation() {
        return new byte[]{(byte) 0x2B, (byte) 0x58};
    }

    public static byte[] getTranslateMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x4D};
    }

    public static byte[] queryDoubleConnectStatus() {
        return new byte[]{(byte) 0x2B, (byte) 0x2F};
    }

    /**
     * 应用升级状态通知
     *
     * @param state 状态
     * @return 应用升级状态通知
     */
    public static byte[] appUpgradeStatusNotification(byte state) {
        return new byte[]{(byte) 0x09, (byte) 0x09, 0x01, 0x01, state};
    }

    /**
     * 查询提示音语言支持列表
     *
     * @param data 入参
     * @return LanguageQueryResult
     */
    public static LanguageQueryResult parseQueryDevicePromptLanguage(byte[] data) {
        // Types 1 and 2 are decoded as UTF-8 with no length check, so an empty value gives an
        // empty string. Type 3 uses the first byte only when one is present.
        LanguageQueryResult result = new LanguageQueryResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        result.setVoiceDataPackageName(new String(value, StandardCharsets.UTF_8));
                        break;
                    case 2:
                        result.setVoiceDataPackageVersion(new String(value, StandardCharsets.UTF_8));
                        break;
                    case 3:
                        if (value.length > 0) {
                            result.setVoiceDataPackageType(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Every item sets reportType first, so it ends as the type of the last item; the actual field
     * parsing is left to the MbbEnum constant for the type, and types without one are skipped.
     */
    public static PairedDeviceListReportResult parseDeviceReportResult(byte[] data) {
        LogUtils.i(TAG, "parseDeviceReportResult =" + Arrays.toString(data));
        PairedDeviceListReportResult result = new PairedDeviceListReportResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                result.setReportType(type);
                MbbEnum mbbEnum = MbbEnum.valueOf(type);
                if (mbbEnum != null) {
                    mbbEnum.onParseDeviceReportResult(result, length, value);
                }
            }
        });
        return result;
    }

    /**
     * Per-type parsing goes to MbbEnum.onParseDeviceBondedResult; types with no MbbEnum constant
     * are ignored.
     */
    public static PairedDeviceInfo parseDevicesBondedResult(byte[] data) {
        LogUtils.i(TAG, "parseDevicesBondedResult");
        PairedDeviceInfo result = new PairedDeviceInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                MbbEnum mbbEnum = MbbEnum.valueOf(type);
                if (mbbEnum != null) {
                    mbbEnum.onParseDeviceBondedResult(result, length, value);
                }
            }
        });
        return result;
    }

    /**
     * Type 1 is a support flag (true only for 1), type 2 the setting type byte and type 3 a
     * four-byte setting value.
     */
    public static DormantBean parseGetDormantTime(byte[] data) {
        DormantBean dormantBean = new DormantBean();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length == 1) {
                            dormantBean.setSupport(value[0] == 1);
                        }
                        break;
                    case 2:
                        if (value.length == 1) {
                            dormantBean.setSettingType(value[0]);
                        }
                        break;
                    case 3:
                        if (value.length == 4) {
                            dormantBean.setSettingValue(ByteStringUtils.bytesToInt32(value[0],
                                    value[1], value[2], value[3]));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return dormantBean;
    }

    /**
     * 设置静置时间类型和时长
     */
    public static byte[] setDormantTime(byte settingType, int settingValue) {
        // Type 1 carries settingType; type 2 has a fixed length of 4 followed by the bytes from
        // intToBytes, so it relies on that helper returning exactly four bytes.
        byte[] resultOne = new byte[]{(byte) 0x2B, (byte) 0x47};
        resultOne = ByteStringUtils.concat(resultOne, new byte[]{0x01, (byte) 1, settingType});
        resultOne = ByteStringUtils.concat(resultOne, new byte[]{0x02, 0x04});
        resultOne = ByteStringUtils.concat(resultOne, ByteStringUtils.intToBytes(settingValue));
        return resultOne;
    }

    public static byte[] packageDualConnnSwitchStateSet(byte dualConnnSwitchState) {
        return new byte[]{(byte) 0x2B, (byte) 0x2E, 0x01, 0x01, dualConnnSwitchState};
    }

    /**
     * Type 127 goes through bytesToInt, which returns -1 unless the value is exactly four bytes,
     * while type 1 is an unsigned byte. Both write the same field, so the later item wins.
     */
    public static DeviceResult parseDualConnectAbilityCheckResult(byte[] data) {
        LogUtils.i(TAG, "parseDualConnectAbilityCheckResult");
        DeviceResult result = new DeviceResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 127:
                        if (length > 0) {
                            result.setResult(bytesToInt(value));
                        }
                        break;
                    case 1:
                        if (length == 1) {
                            result.setResult(value[0] & 0xFF);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Delegates to parseByteResult with type 1; errorCode 0 marks a hit and -1 a miss.
     */
    public static IntegerResult parseDualConnSwitchCheckResult(byte[] data) {
        return parseByteResult(data, (byte) 0x01);
    }

    /**
     * 本地查询BR/BLE 地址命令
     *
     * @return byte[] byte [ ]
     */
    public static byte[] packageLocalAddressCheck() {
        return new byte[]{(byte) 0x2B, (byte) 0x35};
    }

    public static IntegerResult parseHealthCervicalSupportResult(byte[] data) {

        // errorCode -1 marks a miss; a one-byte type-2 item sets the signed result and errorCode
        // 0. The two cervical parsers below follow the same pattern with types 3 and 1.
        IntegerResult bean = new IntegerResult();

        bean.setErrorCode(-1);

        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {

            @Override

            public void onValue(byte type, int length, byte[] value) {

                if (type == (byte) 0x02) {

                    if (value.length == 1) {

                        bean.setResult(value[0]);

                        bean.setErrorCode(0);

                    }

                }

            }

        });

        return bean;

    }

    public static IntegerResult parseHealthCervicalNotificationDurationResult(byte[] data) {

        // Same pattern as parseHealthCervicalSupportResult, keyed on type 3.
        IntegerResult bean = new IntegerResult();

        bean.setErrorCode(-1);

        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {

            @Override

            public void onValue(byte type, int length, byte[] value) {

                if (type == (byte) 0x03) {

                    if (value.length == 1) {

                        bean.setResult(value[0]);

                        bean.setErrorCode(0);

                    }

                }

            }

        });

        return bean;

    }

    public static IntegerResult parseGlassHealthCervicalNotificationResult(byte[] data) {

        // Same pattern, keyed on type 1.
        IntegerResult bean = new IntegerResult();

        bean.setErrorCode(-1);

        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {

            @Override

            public void onValue(byte type, int length, byte[] value) {

                if (type == (byte) 0x01) {

                    if (value.length == 1) {

                        bean.setResult(value[0]);

                        bean.setErrorCode(0);

                    }

                }

            }

        });

        return bean;

    }

    /**
     * This frame is read by offset, not as items: byte 2 is the packet sequence number and the
     * rest, from index 3, is the data. Frames shorter than three bytes throw on content[2].
     */
    public static LogData parseLogData(byte[] content) {
        LogData logData = new LogData();
        logData.setPsn(content[2]);
        logData.setData(ByteStringUtils.subBytes(content, 3, content.length - 3));
        return logData;
    }

    /**
     * Type 2 keeps a four-byte raw CRC and type 127 a 32-bit error code; other lengths are
     * skipped.
     */
    public static LogCheckResult parseLogCheckResult(byte[] data) {
        LogCheckResult result = new LogCheckResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 2:
                        if (length == 4) {
                            result.setCrc(value);
                        }
                        break;
                    case 127:
                        if (length == 4) {
                            int errCode = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);
                            result.setErrorCode(errCode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Type 1 is the ASCII protocol version, type 2 a bitmap flag (true only for 1), type 3 an
     * unsigned 16-bit unit size, type 4 an unsigned 32-bit maximum size and type 5 an unsigned
     * 16-bit timeout.
     */
    public static LogParams parseLogParams(byte[] data) {
        LogParams result = new LogParams();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length > 0) {
                            result.setFileProtocolVersion(new String(value, StandardCharsets.US_ASCII));
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setTransferBitmapEnable(value[0] == 1);
                        }
                        break;
                    case 3:
                        if (length == 2) {
                            result.setTransferUnitSize(ByteStringUtils.bytesToUnsignedShort(value[0], value[1]));
                        }
                        break;
                    case 4:
                        if (length == 4) {
                            result.setMaxApplyDataSize(ByteStringUtils.bytesToUnsignedInt32(
                                    value[0], value[1], value[2], value[3]));
                        }
                        break;
                    case 5:
                        if (length == 2) {
                            result.setTimeout(ByteStringUtils.bytesToUnsignedShort(value[0], value[1]));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Type 2 gives the 32-bit size and type 3 a four-byte raw CRC.
     */
    public static LogInfo parseLogInfo(byte[] data) {
        LogInfo result = new LogInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 2:
                        if (length == 4) {
                            result.setSize(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    case 3:
                        if (length == 4) {
                            result.setCrc(value);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Types 1 and 2 are the 32-bit offset and length of the range asked for, type 3 the bitmap and
     * type 5 the file type.
     */
    public static OTADeviceApplyData parseDeviceApplyData(byte[] data) {
        OTADeviceApplyData result = new OTADeviceApplyData();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 4) {
                            result.setFileOffset(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    case 2:
                        if (length == 4) {
                            result.setFileLength(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    case 3:
                        if (length >= 1) {
                            // The array is sized at eight slots per byte, and each byte's
                            // expansion from byteToBytes is copied at i times its length; a
                            // two-byte bitmap yields 16 entries. This only fills the array exactly
                            // when byteToBytes returns eight entries.
                            byte[] bitMap = new byte[length * 8];
                            Arrays.fill(bitMap, (byte) 0x00);
                            for (int i = 0; i < length; i++) {
                                byte value1 = value[i];
                                byte[] valueByte = ByteStringUtils.byteToBytes(value1);
                                System.arraycopy(valueByte, 0, bitMap, (i * valueByte.length), valueByte.length);
                            }
                            result.setFileApplyBitmap(bitMap);
                        }
                        break;
                    case 5:
                        if (length == 1) {
                            result.setFileType(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Only a one-byte type-1 item is read, as the fit detection state.
     */
    public static FitDetectResult parseEarplugFitCheckResultReport(byte[] data) {
        FitDetectResult result = new FitDetectResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setFittingDetectStateResult(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * The frame is read by offset: byte 2 must be 0x02, bytes 3-6 are the frame order, 7-10 the
     * length, and from 11 come nine-byte records. Each record is a four-byte seconds timestamp,
     * two-byte pitch, two-byte deflection and a status byte.
     */
    public static HealthCervicalDataBean parseGlassHistoryData(byte[] data) {
        byte[] appData = data;
        // Frames under 20 bytes, which cannot hold the 11-byte header plus one full record, return
        // null, as does a wrong byte 2; callers must handle null.
        if (appData.length < 20) {
            LogUtils.e(TAG, "appData length is not more than the 20");
            return null;
        }
        if (appData[2] != (byte) 0x02) {
            return null;
        }
        HealthCervicalDataBean dataBean = new HealthCervicalDataBean();
        List<GlassHealthBean> list = new ArrayList<>();
        // The i + 8 < length test admits only complete records, so a partial trailing record is
        // dropped.
        for (int i = 11; i + 8 < appData.length; i = i + 9) {
            GlassHealthBean bean = new GlassHealthBean();
            // Seconds are turned into milliseconds as a long, avoiding int overflow. Only 13-digit
            // millisecond values are kept.
            long collectTime = (long) ByteStringUtils.bytesToInt32(appData[i], appData[i + 1],
                    appData[i + 2], appData[i + 3]) * 1000L;
            String collectTimeStr = collectTime + "";
            if (collectTimeStr.length() != 13) {
                continue;
            }
            // 去除秒和毫秒
            long prefixTime = collectTime - collectTime % 60000L;
            bean.setCollectTime(prefixTime);
            short itchAngle = ByteStringUtils.bytesToShort(appData[i + 4], appData[i + 5]);
            short deflectionAngle = ByteStringUtils.bytesToShort(appData[i + 6], appData[i + 7]);
            byte status = appData[i + 8];
            // Records with out-of-range angles or a status other than 0 or 1 are skipped after
            // logging, so the list can be shorter than the frame's record count.
            if (isIllegitimateData(itchAngle, deflectionAngle, status)) {
                LogUtils.i(TAG, "glass angle does not meet specifications");
                continue;
            }
            bean.setPitchAngle(itchAngle);
            bean.setDeflectionAngle(deflectionAngle);
            bean.setStatus(status);
            bean.setStatus(appData[i + 8]);
            list.add(bean);
        }
        dataBean.setGlassHealthBeanList(list);
        dataBean.setLength(ByteStringUtils.bytesToInt32(appData[7], appData[8], appData[9], appData[10]));
        dataBean.setFrameOrder(ByteStringUtils.bytesToInt32(appData[3], appData[4], appData[5], appData[6]));
        return dataBean;
    }

    /**
     * Only a 0x7F item whose declared and actual lengths are both four replaces the -1 default, as
     * a 32-bit code.
     */
    public static GlassFunctionSetResult parseSetGlassRecResult(byte[] data) {

        GlassFunctionSetResult result = new GlassFunctionSetResult();

        result.setResult(-1);

        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {

            @Override

            public void onValue(byte type, int length, byte[] value) {

                if (type == (byte) 0x7F) {

                    if (length == 4 && value.length >= 4) {

                        int rssi = ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]);

                        result.setResult(rssi);

                    }

                }

            }

        });

        return result;

    }

    /**
     * Same bytes as setSmartGreeting(false).
     */
    public static byte[] closeSmartGreeting() {
        return new byte[]{(byte) 0x2B, (byte) 0x0E, 0x01, 0x01, 0x00};
    }

    /**
     * earplugFitCheckExit and earplugFitCheckSettings share one command and differ only in the
     * type-1 value, 0 or 1.
     */
    public static byte[] earplugFitCheckExit() {
        return new byte[]{(byte) 0x2B, (byte) 0x26, 0x01, 0x01, 0x00};
    }

    public static byte[] earplugFitCheckSettings() {
        return new byte[]{(byte) 0x2B, (byte) 0x26, 0x01, 0x01, 0x01};
    }

    public static byte[] earplugFitVolumeDetect() {
        return new byte[]{(byte) 0x2B, (byte) 0x37};
    }

    /**
     * Same command bytes as getGlassAbility (2B 7C) with a type-1 value of 0; startRecordAudio
     * uses 1.
     */
    public static byte[] endRecordAudio() {
        return new byte[]{(byte) 0x2B, (byte) 0x7C, 0x01, 0x01, 0x00};
    }

    public static byte[] getANCModeAndLevel() {
        return new byte[]{(byte) 0x2B, (byte) 0x07};
    }

    /**
     * Identical to getDoubleClickFunction for the same flag.
     */
    public static byte[] getAnyDoubleClickFunction(boolean isShowList) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x20};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});
        }

        return result;
    }

    /**
     * Identical to getLongClickFunction for the same flag.
     */
    public static byte[] getAnyLongClickFunction(boolean isShowList) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x17};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});
        }

        return result;
    }

    public static byte[] getBigVolumeNew() {
        return new byte[]{(byte) 0x2B, (byte) 0x88};
    }

    public static byte[] getBigVolumeNewSupport() {
        return new byte[]{(byte) 0x2B, (byte) 0x89};
    }

    public static byte[] getBtMainStatus() {
        return new byte[]{(byte) 0x2B, (byte) 0x6A};
    }

    public static byte[] getDormantTime() {
        return new byte[]{(byte) 0x2B, (byte) 0x48};
    }

    public static byte[] getGameLowLatencySwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0x6C, 0x02, 0x00};
    }

    public static byte[] getHDCallState() {
        return new byte[]{(byte) 0x2B, (byte) 0x42};
    }

    /**
     * Despite the get name this is a parser: it keeps the raw value of the last type-3 item,
     * including an empty one.
     */
    public static TypeResult<byte[]> getHealthDetectData(byte[] data) {
        TypeResult<byte[]> typeResult = new TypeResult<>();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x03) {
                    typeResult.setResult(value);
                }
            }
        });
        return typeResult;
    }

    public static byte[] getHeartRateSwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0xA0, 0x01, 0x00};
    }

    public static byte[] getLeftRightEarRecognitionSwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0x9A};
    }

    /**
     * pressType and pressScene always go out as types 1 and 2; with isShowList a zero-length
     * type-5 item is added as well.
     */
    public static byte[] getLightHoldFunction(boolean isShowList, byte pressType, byte pressScene) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x93, 0x01, 0x01, pressType, 0x02, 0x01, pressScene};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x05, 0x00});
        }

        return result;
    }

    public static byte[] getLongClickFunction(boolean isShowList) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x17};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});
        }

        return result;
    }

    public static byte[] getPairDeviceRequest() {
        return new byte[]{(byte) 0x2B, (byte) 0x8F};
    }

    /**
     * Builds 01 2D 01 00, a zero-length type-1 query.
     */
    public static byte[] getRocTouchBoardState() {
        return ByteStringUtils.concat(new byte[]{(byte) 0x01, (byte) 0x2D}, new byte[]{0x01, 0x00});
    }

    public static byte[] getTigerSwitch() {
        return new byte[]{(byte) 0x2B, (byte) 0x38};
    }

    public static byte[] getTripleClickFunction(boolean isShowList) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x26};

        if (isShowList) {
            result = ByteStringUtils.concat(result, new byte[]{0x03, 0x00});
        }

        return result;
    }

    public static byte[] lassesCalibration() {
        return new byte[]{(byte) 0x2B, (byte) 0x7A};
    }

    public static byte[] openPairingMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x90, 0x01, 0x01, 0x01};
    }

    public static byte[] packageGetDeviceBonded() {
        return new byte[]{(byte) 0x2B, (byte) 0x31};
    }

    /**
     * Each item rewrites the result: a one-byte type-1 item gives its signed byte and any other
     * item gives -1. The last item decides, and an empty frame leaves IntegerResult's default.
     */
    public static IntegerResult parseBtMainStatus(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01 && value.length == 1) {
                    result.setResult(value[0]);
                } else {
                    result.setResult(-1);
                }
            }
        });
        return result;
    }

    /**
     * Delegates to parseErrorCodeModel, which reads only a four-byte 0x7F code.
     */
    public static ErrorCodeModel parseCancelOTAUpgrade(byte[] data) {
        return parseErrorCodeModel(data);
    }

    /**
     * Unlike the item parsers, this takes one record of exactly 8 bytes: bytes 0-1 are an unsigned
     * 16-bit value, byte 2 the error code, byte 3 the trigger source and bytes 4-7 a 32-bit
     * timestamp. Null or any other length returns null after logging.
     */
    public static HealthDetectOnceReportBean.DetectOnceData parseDetectData(byte[] detectData) {
        if (detectData == null) {
            LogUtils.e(TAG, "parseDetectData -> detectData is null.");
            return null;
        }
        if (detectData.length != 8) {
            LogUtils.e(TAG, "parseDetectData -> data length not matched: " + detectData.length);
            return null;
        }
        HealthDetectOnceReportBean.DetectOnceData onceData = new HealthDetectOnceReportBean.DetectOnceData();
        int detectValue = ByteStringUtils.bytesToUnsignedInt16(detectData[0], detectData[1]);
        // 0xFFFF means no valid value
        onceData.setDetectValue(detectValue == 65535 ? -1 : detectValue);
        onceData.setErrorCode(detectData[2]);
        onceData.setTriggerSource(detectData[3]);
        onceData.setTimestamp(ByteStringUtils.bytesToInt32(detectData[4], detectData[5], detectData[6], detectData[7]));
        return onceData;
    }

    /**
     * Type 1 is the business type. Type 3 sets the error code and a result that is true only for
     * 0. A later four-byte type 127 overwrites the error code but not the result.
     */
    public static TypeResult<BooleanResult> parseDetectOnceResponse(byte[] data) {
        TypeResult<BooleanResult> typeResult = new TypeResult<>();
        BooleanResult booleanResult = new BooleanResult();
        typeResult.setResult(booleanResult);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length == 1) {
                            typeResult.setBusinessType(value[0]);
                        }
                        break;
                    case 3:
                        if (value.length == 1) {
                            typeResult.setErrorCode(value[0]);
                            booleanResult.setResult(value[0] == 0);
                        }
                        break;
                    case 127:
                        if (value.length == 4) {
                            typeResult.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return typeResult;
    }

    /**
     * Type 1 state 1 is turned into error code 100000; any other state byte is stored unsigned as
     * the code, so state 0 becomes 0.
     */
    public static ErrorCodeModel parseDeviceOKNotify(byte[] data) {
        ErrorCodeModel result = new ErrorCodeModel();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01 && length == 1) {
                    int state = value[0] & 0xFF;
                    if (state == 1) {
                        result.setErrorCode(100000);
                    } else {
                        result.setErrorCode(state);
                    }
                }
            }
        });
        return result;
    }

    public static ErrorCodeModel parseDeviceUpgradeStatusReport(byte[] data) {
        return parseErrorCodeModel(data);
    }

    /**
     * Only a one-byte type-2 item is read.
     */
    public static EarplugFitCheckSettingsResult parseEarplugFitCheckSettings(byte[] data) {
        EarplugFitCheckSettingsResult result = new EarplugFitCheckSettingsResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02 && length == 1) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * Only a one-byte type-1 item is read.
     */
    public static VolumeDetect parseEarplugFitVolumeDetect(byte[] data) {
        VolumeDetect result = new VolumeDetect();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01 && length == 1) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * querySuccess becomes true as soon as any item is seen, even one with an unknown type, so it
     * only shows that the frame had items after the prefix.
     */
    public static EqAdjustQueryResult parseEqAdjustQuery(byte[] data) {
        EqAdjustQueryResult result = new EqAdjustQueryResult();
        result.setQuerySuccess(false);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                result.setQuerySuccess(true);
                MbbEnum mbbEnum = MbbEnum.valueOf(type);
                if (mbbEnum != null) {
                    mbbEnum.onParseEqAdjustQuery(result, length, value);
                }
            }
        });
        return result;
    }

    /**
     * Only a four-byte 0x7F item is read; several set-reply parsers below delegate here.
     */
    public static ErrorCodeModel parseErrorCodeModel(byte[] data) {
        ErrorCodeModel result = new ErrorCodeModel();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F && length == 4) {
                    result.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                }
            }
        });
        return result;
    }

    /**
     * Types 3 and 6 both write the result as an unsigned byte; with both present the later wins.
     * The four set-function parsers below share this.
     */
    private static FunctionSetResult parseFunctionSetResult(byte[] data) {
        FunctionSetResult result = new FunctionSetResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x03 && length == 1 && value.length > 0) {
                    result.setResult(value[0] & 0xFF);
                }
                if (type == (byte) 0x06 && length == 1 && value.length > 0) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    /**
     * The game state comes from a one-byte type-2 item and the smart game mode from a one-byte
     * type-3 item, which is also logged.
     */
    public static GameLowLatencyResult parseGameLowLatencyResult(byte[] data) {
        GameLowLatencyResult result = new GameLowLatencyResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == TYPE_GET_GAME_LOW_LATENCY_SWITCH) {
                    if (value.length == 1) {
                        result.setGameLowLatencyState(value[0]);
                    }
                } else if (type == TYPE_QUERY_SMART_GAME_MODE && value.length == 1) {
                    LogUtils.e(TAG, "getSmartGameModeCap parseGameLowLatencyResult :" + (int) value[0]);
                    result.setSmartGameModeState(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * Only an unsigned one-byte type-1 item replaces the -1 default.
     */
    public static HdCallSwitchInfo parseGetHDCallState(byte[] data) {
        HdCallSwitchInfo result = new HdCallSwitchInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01 && length == 1) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    /**
     * Type 1 is the auto-upgrade flag and a four-byte 0x7F item the error code.
     */
    public static OtaSilentSwitch parseGetSilentUpgradeSwitchResult(byte[] data) {
        OtaSilentSwitch result = new OtaSilentSwitch();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        result.setOtaAutoUpgradeFlag(value[0]);
                    }
                } else if (type == (byte) 0x7F && length == 4) {
                    result.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                }
            }
        });
        return result;
    }

    /**
     * Delegates to parseVoiceRecInformation, which keeps the signed byte of a one-byte type-1
     * item.
     */
    public static VoiceRecInformation parseGetSmartWearDetectionResult(byte[] data) {
        return parseVoiceRecInformation(data);
    }

    /**
     * The first byte of the last non-empty item of any type becomes the switch value; each item is
     * logged first.
     */
    public static ANCIntelligentInfo parseGetTigerSwitchResult(byte[] data) {
        ANCIntelligentInfo result = new ANCIntelligentInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseGetTigerSwitchResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                if (value.length > 0) {
                    result.setTigerSwitch(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * Only first bytes of exactly 0 or 1 are stored, so any other byte leaves the state unchanged,
     * and the last such item of any type wins.
     */
    public static RocTouchBoardGetBean parseGetTouchBoard(byte[] data) {
        RocTouchBoardGetBean result = new RocTouchBoardGetBean();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (value.length == 0) {
                    return;
                }
                byte state = value[0];
                if (state == 0) {
                    result.setOpenState(0);
                } else if (state == 1) {
                    result.setOpenState(1);
                }
            }
        });
        return result;
    }

    /**
     * Same pattern as the cervical parsers above: a one-byte type-2 item sets the result and
     * errorCode 0, otherwise errorCode stays -1.
     */
    public static IntegerResult parseGlassHealthCervicalResult(byte[] data) {
        IntegerResult bean = new IntegerResult();
        bean.setErrorCode(-1);
        ByteStringUtils.parseTlv(data, 0x02, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02) {
                    if (value.length == 1) {
                        bean.setResult(value[0]);
                        bean.setErrorCode(0);
                    }
                }
            }
        });
        return bean;
    }

    /**
     * Only a type-2 item of length 2 is used: byte 0 is the side and byte 1 the result. Everything
     * else is just logged.
     */
    public static HeadsetSoundResult parseHeadsetsSoundStateResult(byte[] data) {
        HeadsetSoundResult result = new HeadsetSoundResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                LogUtils.i(TAG, "parseHeadsetsSoundStateResult type = " + (int) type
                        + " length = " + length + " value = " + Arrays.toString(value));
                if (type == (byte) 0x02 && length == 2) {
                    result.setHeadsetSide(value[0]);
                    result.setResult(value[1]);
                } else {
                    LogUtils.i(TAG, " not parse this data");
                }
            }
        });
        return result;
    }

    /**
     * Type 1 gives the business type. Types 2 and 3 set the bean's type even when the value is too
     * short, keeping the raw value only when it holds at least 8 bytes. A four-byte type 127 gives
     * the error code.
     */
    public static HealthTypeResultBean<byte[]> parseHealthData(byte[] data) {
        HealthTypeResultBean<byte[]> healthTypeResultBean = new HealthTypeResultBean<>();
        TypeResult<byte[]> typeResult = new TypeResult<>();
        healthTypeResultBean.setResult(typeResult);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length == 1) {
                            typeResult.setBusinessType(value[0]);
                        }
                        break;
                    case 2:
                        healthTypeResultBean.setType(2);
                        if (value.length >= 8) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 3:
                        healthTypeResultBean.setType(3);
                        if (value.length >= 8) {
                            typeResult.setResult(value);
                        }
                        break;
                    case 127:
                        if (value.length == 4) {
                            typeResult.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return healthTypeResultBean;
    }

    /**
     * Type 1 is the business type and type 2 the detecting state; each needs a value of exactly
     * one byte.
     */
    public static TypeResult<HealthDetectOnceReportBean> parseHealthDetectOnceReport(byte[] data) {
        TypeResult<HealthDetectOnceReportBean> typeResult = new TypeResult<>();
        HealthDetectOnceReportBean reportBean = new HealthDetectOnceReportBean();
        typeResult.setResult(reportBean);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        typeResult.setBusinessType(value[0]);
                    }
                } else if (type == (byte) 0x02 && value.length == 1) {
                    reportBean.setDetectingState(value[0]);
                }
            }
        });
        return typeResult;
    }

    /**
     * Parses the heart-rate records in the layout the next line states; trailing bytes that don't
     * fill a whole record are ignored, so 12 bytes give 2 records and 2 leftover bytes.
     */
    private static void parseHeartRateData(byte[] value, HealthHistoryDataBean bean) {
        // each record: 1 byte heart rate, 4 bytes timestamp
        int count = value.length / 5;
        List<TimestampData<Integer>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TimestampData<Integer> timestampData = new TimestampData<>();
            int offset = i * 5;
            timestampData.setData(value[offset] & 0xFF);
            timestampData.setTimestamp(ByteStringUtils.bytesToInt32(value[offset + 1], value[offset + 2],
                    value[offset + 3], value[offset + 4]));
            list.add(timestampData);
        }
        bean.setData(list);
    }

    /**
     * Type 1 gives the business type, type 2 a 32-bit index, type 3 the records and type 4 a
     * one-byte end flag.
     */
    public static TypeResult<HealthHistoryDataBean> parseHeartRateHistoryData(byte[] data) {
        TypeResult<HealthHistoryDataBean> typeResult = new TypeResult<>();
        HealthHistoryDataBean historyDataBean = new HealthHistoryDataBean();
        typeResult.setResult(historyDataBean);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (value.length == 1) {
                            typeResult.setBusinessType(value[0]);
                        }
                        break;
                    case 2:
                        if (value.length == 4) {
                            historyDataBean.setIndex(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    case 3:
                        // How type 3 is decoded depends on the business type already stored, so
                        // the type-1 item must come before it in the frame. Otherwise the records
                        // are only logged and dropped.
                        if (typeResult.getBusinessType() == 1) {
                            parseHeartRateData(value, historyDataBean);
                        } else if (typeResult.getBusinessType() == 2) {
                            parseTemperData(value, historyDataBean);
                        } else {
                            LogUtils.i(TAG, "typeResult.getBusinessType() error");
                        }
                        break;
                    case 4:
                        if (value.length == 1) {
                            historyDataBean.setEnd(value[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return typeResult;
    }

    /**
     * Types 1 to 4 map in order to press type, press scene, left and right, each as an unsigned
     * byte needing length 1.
     */
    public static LightHoldQueryResult parseLightHoldQuery(byte[] data) {
        LightHoldQueryResult result = new LightHoldQueryResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setPressType(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setPressScene(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length == 1) {
                            result.setPressLeft(value[0] & 0xFF);
                        }
                        break;
                    case 4:
                        if (length == 1) {
                            result.setPressRight(value[0] & 0xFF);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * A six-byte type-4 item becomes a MAC-style string through ByteConvertUtil.toMacAddress, and
     * errorCode changes from -1 to 0.
     */
    public static StringResult parseLocalAddrResult(byte[] data) {
        StringResult result = new StringResult();
        result.setErrorCode(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x04 && value.length == 6) {
                    result.setResult(ByteConvertUtil.toMacAddress(value));
                    result.setErrorCode(0);
                }
            }
        });
        return result;
    }

    /**
     * Returns the bytes after the first three, or an empty array for null or any frame of three
     * bytes or fewer; the result is also logged as hex.
     */
    public static byte[] parseLogFileDataSetResult(byte[] data) {
        if (data != null && data.length > 3) {
            byte[] result = new byte[data.length - 3];
            System.arraycopy(data, 3, result, 0, data.length - 3);
            LogUtils.i(TAG, "parseLogFileDataSetResult: " + ByteStringUtils.bytesToHexString(result));
            return result;
        }
        return new byte[0];
    }

    /**
     * The last non-empty type-1 item is split on semicolons, and Java's split drops trailing empty
     * strings, so "a;b;" gives {"a", "b"}. With no such item the result is an empty array.
     */
    public static String[] parseLogList(byte[] data) {
        String[] logNames = new String[0];
        for (ByteStringUtils.Tlv tlv : ByteStringUtils.parseTlvList(data, 2)) {
            if (tlv.getType() == 1 && tlv.getLength() > 0) {
                logNames = new String(tlv.getValue(), StandardCharsets.US_ASCII).split(";");
            }
        }
        return logNames;
    }

    /**
     * Same rule as parseSetPinchChatSwitchStateResult: a four-byte 0x7F code sets errorCode, then
     * a result of 1 or 0 from isSuccess.
     */
    public static IntegerResult parseNrParametersResult(byte[] data) {
        IntegerResult result = new IntegerResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F && length == 4) {
                    result.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                    result.setResult(result.isSuccess() ? 1 : 0);
                }
            }
        });
        return result;
    }

    /**
     * Unlike parseGetHDCallState, the result has no -1 default, so a frame without a one-byte
     * type-1 item leaves HdCallSwitchInfo's own default.
     */
    public static HdCallSwitchInfo parseQueryHDCallState(byte[] data) {
        HdCallSwitchInfo result = new HdCallSwitchInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01 && length == 1) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    /**
     * Only an unsigned one-byte type-1 item is read.
     */
    public static SpSwitchInfo parseQuerySoundPickUpMode(byte[] data) {
        SpSwitchInfo result = new SpSwitchInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01 && length == 1) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    /**
     * Type 1 is the ASCII name, type 2 a 32-bit offset and type 127 a 32-bit error code.
     */
    public static LogRequestResult parseRequestLog(byte[] data) {
        LogRequestResult result = new LogRequestResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length > 0) {
                            result.setName(new String(value, StandardCharsets.US_ASCII));
                        }
                        break;
                    case 2:
                        if (length == 4) {
                            result.setOffset(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    case 127:
                        if (length == 4) {
                            result.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Only a one-byte type-2 item is read, unsigned.
     */
    public static ANCModeAndLevelInfo parseSetANCLevelResult(byte[] data) {
        ANCModeAndLevelInfo result = new ANCModeAndLevelInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02 && length == 1) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    public static ErrorCodeModel parseSetDeviceLanguage(byte[] data) {
        return parseErrorCodeModel(data);
    }

    public static ErrorCodeModel parseSetDeviceTime(byte[] data) {
        return parseErrorCodeModel(data);
    }

    public static FunctionSetResult parseSetFingerClickFunction(byte[] data) {
        return parseFunctionSetResult(data);
    }

    public static HdCallSwitchInfo parseSetHDCallStateResult(byte[] data) {
        HdCallSwitchInfo result = new HdCallSwitchInfo();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x7F && length == 4) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    public static FunctionSetResult parseSetLongPressFunction(byte[] data) {
        return parseFunctionSetResult(data);
    }

    /**
     * Only a one-byte type-3 item is read, unsigned.
     */
    public static ANCControlInfo parseSetNoiseControlFunction(byte[] data) {
        ANCControlInfo result = new ANCControlInfo();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x03 && length == 1) {
                    result.setResult(value[0] & 0xFF);
                }
            }
        });
        return result;
    }

    /**
     * errorCode starts at -1, and any item with length 1, whatever its type, replaces it with its
     * signed byte; the last such item wins.
     */
    public static ErrorCodeModel parseSetPairResult(byte[] data) {
        ErrorCodeModel result = new ErrorCodeModel();
        result.setErrorCode(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (length == 1) {
                    result.setErrorCode(value[0]);
                }
            }
        });
        return result;
    }

    public static FunctionSetResult parseSetPinchFunction(byte[] data) {
        return parseFunctionSetResult(data);
    }

    /**
     * Type 1 is the auto-upgrade flag and type 2 the set result; each needs a one-byte value.
     */
    public static OtaSilentSwitch parseSetSilentUpgradeSwitchResult(byte[] data) {
        OtaSilentSwitch result = new OtaSilentSwitch();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        result.setOtaAutoUpgradeFlag(value[0]);
                    }
                } else if (type == (byte) 0x02 && value.length == 1) {
                    result.setSetResult(value[0]);
                }
            }
        });
        return result;
    }

    public static FunctionSetResult parseSetSlideFunction(byte[] data) {
        return parseFunctionSetResult(data);
    }

    /**
     * Same rule as parseGetTouchBoard: only a first byte of 0 or 1 is stored, from any item type.
     */
    public static RocTouchBoardSetBean parseSetTouchBoard(byte[] data) {
        RocTouchBoardSetBean result = new RocTouchBoardSetBean();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (value.length == 0) {
                    return;
                }
                byte state = value[0];
                if (state == 0) {
                    result.setResult(0);
                } else if (state == 1) {
                    result.setResult(1);
                }
            }
        });
        return result;
    }

    /**
     * Only a one-byte type-2 item replaces the -1 default, as a signed byte.
     */
    public static VoiceRecInformation parseSetVoiceRecResult(byte[] data) {
        VoiceRecInformation result = new VoiceRecInformation();
        result.setResult(-1);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x02 && length == 1) {
                    result.setResult(value[0]);
                }
            }
        });
        return result;
    }

    /**
     * Type 30 gives the operation type and type 31 the result, each one byte; any other type is
     * logged.
     */
    public static MbbTypeOperateResult parseSingleDeviceSettingResult(byte[] data) {
        MbbTypeOperateResult result = new MbbTypeOperateResult();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 30:
                        if (value.length == 1) {
                            result.setOperateType(value[0]);
                        }
                        break;
                    case 31:
                        if (value.length == 1) {
                            result.setResult(value[0]);
                        }
                        break;
                    default:
                        LogUtils.d(TAG, "type = " + type);
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Type 1 is the switch byte and type 2 the time byte, both stored signed; other types are
     * logged.
     */
    private static SmartPassThrough parseSmartPassThrough(byte[] data) {
        SmartPassThrough result = new SmartPassThrough();
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (type) {
                    case 1:
                        if (length == 1) {
                            result.setResult(value[0]);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            result.setTime(value[0]);
                        }
                        break;
                    default:
                        LogUtils.d(TAG, "type = " + type);
                        break;
                }
            }
        });
        return result;
    }

    /**
     * Same scheme as parseHeartRateData, but with six-byte records whose first two bytes are read
     * by bytesToInt16; a 13-byte value gives 2 records.
     */
    private static void parseTemperData(byte[] value, HealthHistoryDataBean bean) {
        // each record: 2 bytes temperature, 4 bytes timestamp
        int count = value.length / 6;
        List<TimestampData<Integer>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TimestampData<Integer> timestampData = new TimestampData<>();
            int offset = i * 6;
            timestampData.setData(ByteStringUtils.bytesToInt16(value[offset], value[offset + 1]));
            timestampData.setTimestamp(ByteStringUtils.bytesToInt32(value[offset + 2], value[offset + 3],
                    value[offset + 4], value[offset + 5]));
            list.add(timestampData);
        }
        bean.setData(list);
    }

    /**
     * Type 1 gives the business type and a four-byte 0x7F item the error code, which is stored in
     * the nested ErrorCodeModel.
     */
    public static TypeResult<ErrorCodeModel> parseTypeErrorCode(byte[] data) {
        TypeResult<ErrorCodeModel> typeResult = new TypeResult<>();
        ErrorCodeModel errorCodeModel = new ErrorCodeModel();
        typeResult.setResult(errorCodeModel);
        ByteStringUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == (byte) 0x01) {
                    if (value.length == 1) {
                        typeResult.setBusinessType(value[0]);
                    }
                } else if (type == (byte) 0x7F && value.length == 4) {
                    errorCodeModel.setErrorCode(ByteStringUtils.bytesToInt32(value[0], value[1], value[2], value[3]));
                }
            }
        });
        return typeResult;
    }

    public static byte[] queryDoraAbilityFunction() {
        return ByteStringUtils.concat(new byte[]{(byte) 0x2B, (byte) 0x57}, new byte[]{0x01, 0x00});
    }

    public static byte[] queryEqAdjust() {
        return new byte[]{(byte) 0x2B, (byte) 0x4A};
    }

    public static byte[] queryGlassHealthCervical() {
        return new byte[]{(byte) 0x2B, (byte) 0x77, 0x01, 0x00};
    }

    public static byte[] queryGlassHealthCervicalNotification() {
        return new byte[]{(byte) 0x2B, (byte) 0x77, 0x02, 0x00};
    }

    public static byte[] queryHealthCervicalNotificationDuration() {
        return new byte[]{(byte) 0x2B, (byte) 0x77, 0x03, 0x00};
    }

    public static byte[] queryHealthCervicalSupport() {
        return new byte[]{(byte) 0x2B, (byte) 0x77, 0x04, 0x00};
    }

    /**
     * Returns an empty array unless both time arrays are non-null and exactly four bytes.
     * Otherwise type 1 carries the measurement type, and types 2 and 3 carry the start and end
     * times.
     */
    public static byte[] queryHealthHistoryDada(int type, byte[] startTime, byte[] endTime) {
        if (startTime != null && endTime != null && startTime.length == 4 && endTime.length == 4) {
            return new byte[]{(byte) 0x2B, (byte) 0x85, 0x01, 0x01, (byte) type,
                    0x02, 0x04, startTime[0], startTime[1], startTime[2], startTime[3],
                    0x03, 0x04, endTime[0], endTime[1], endTime[2], endTime[3]};
        }
        return new byte[0];
    }

    public static byte[] queryNrParameters() {
        return new byte[]{(byte) 0x01, (byte) 0x7F};
    }

    public static byte[] querySmartGameLowLatencyMode() {
        return new byte[]{(byte) 0x2B, (byte) 0x6C, 0x03, 0x00};
    }

    /**
     * Sends the 100000 code that parseDeviceOKNotify gives for state 1, as a 0x7F item of length
     * 4.
     */
    public static byte[] responseDeviceOKNotify() {
        byte[] codeBytes = ByteStringUtils.intToBytes(100000);
        return new byte[]{0x09, 0x0A, 0x7F, 0x04, codeBytes[0], codeBytes[1], codeBytes[2], codeBytes[3]};
    }

    /**
     * Each field equal to -1 is left out, and the rest become one-byte items in a fixed type
     * order: 1, 3, 4, then 5 to 0x0D from setAncScene. With ancMode 2 and all else -1 the frame is
     * 2B 06 01 01 02; with everything -1 it is just 2B 06.
     */
    public static byte[] setANCMode(ANCModeInfo info) {
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) 0x2B);
        list.add((byte) 0x06);
        if (info.getAncMode() != -1) {
            list.add((byte) 0x01);
            list.add((byte) 0x01);
            list.add((byte) info.getAncMode());
        }
        if (info.getSmartBrainSwitch() != -1) {
            list.add((byte) 0x03);
            list.add((byte) 0x01);
            list.add((byte) info.getSmartBrainSwitch());
        }
        if (info.getIntelligentWalkingScene() != -1) {
            list.add((byte) 0x04);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentWalkingScene());
        }
        setAncScene(info, list);
        byte[] result = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Appends the nine scene items for types 5 to 0x0D into the same list, skipping each scene
     * whose value is -1.
     */
    private static void setAncScene(ANCModeInfo info, ArrayList<Byte> list) {
        if (info.getIntelligentSilenceScene() != -1) {
            list.add((byte) 0x05);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentSilenceScene());
        }
        if (info.getIntelligentNoisyScene() != -1) {
            list.add((byte) 0x06);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentNoisyScene());
        }
        if (info.getIntelligentOutdoorRunningScene() != -1) {
            list.add((byte) 0x07);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentOutdoorRunningScene());
        }
        if (info.getIntelligentIndoorRunningScene() != -1) {
            list.add((byte) 0x08);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentIndoorRunningScene());
        }
        if (info.getIntelligentSubwayScene() != -1) {
            list.add((byte) 0x09);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentSubwayScene());
        }
        if (info.getIntelligentHsrailScene() != -1) {
            list.add((byte) 0x0A);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentHsrailScene());
        }
        if (info.getIntelligentPlaneScene() != -1) {
            list.add((byte) 0x0B);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentPlaneScene());
        }
        if (info.getIntelligentMotorcarScene() != -1) {
            list.add((byte) 0x0C);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentMotorcarScene());
        }
        if (info.getIntelligentGeneralScene() != -1) {
            list.add((byte) 0x0D);
            list.add((byte) 0x01);
            list.add((byte) info.getIntelligentGeneralScene());
        }
    }

    /**
     * Types 1, 2 and 5 always go first, then type 3 and type 4 when they are non-null. The wire
     * order is 1, 2, 5, 3, 4, not the order of the parameters. The array lengths must fit in one
     * byte.
     */
    public static byte[] setEqCustomization(byte typeOneValue, byte typeTwoValue, byte[] typeFourData,
                                            byte[] typeThreeData, byte typeFiveValue) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x49, 0x01, 0x01, typeOneValue, 0x02, 0x01, typeTwoValue,
                0x05, 0x01, typeFiveValue};

        if (typeThreeData != null) {
            result = ByteStringUtils.concat(ByteStringUtils.concat(result,
                    new byte[]{0x03, (byte) typeThreeData.length}), typeThreeData);
        }

        if (typeFourData != null) {
            result = ByteStringUtils.concat(result,
                    ByteStringUtils.concat(new byte[]{0x04, (byte) typeFourData.length}, typeFourData));
        }

        return result;
    }

    /**
     * The end time and the start time are each converted from milliseconds to seconds and sent as
     * types 7 and 8, each with length 4.
     */
    public static byte[] setGlassHistoryIntervalDataRec(long startTime, long endTime) {
        byte[] endBytes = ByteStringUtils.intToBytes((int) (endTime / 1000L));
        if (startTime == 0L) {
            // default to the last seven days
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTime);
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            byte[] startBytes = ByteStringUtils.intToBytes((int) (calendar.getTimeInMillis() / 1000L));
            return new byte[]{(byte) 0x2B, (byte) 0x74, 0x07, 0x04, startBytes[0], startBytes[1], startBytes[2],
                    startBytes[3], 0x08, 0x04, endBytes[0], endBytes[1], endBytes[2], endBytes[3]};
        }
        byte[] startBytes = ByteStringUtils.intToBytes((int) (startTime / 1000L));
        return new byte[]{(byte) 0x2B, (byte) 0x74, 0x07, 0x04, startBytes[0], startBytes[1], startBytes[2],
                startBytes[3], 0x08, 0x04, endBytes[0], endBytes[1], endBytes[2], endBytes[3]};
    }

    /**
     * A negative argument leaves that side out, where setDoubleClickFunction(Byte, Byte) uses
     * null. A value of 0 or more is truncated to eight bits.
     */
    public static byte[] setOldVersionDoubleClickFunction(int left, int right) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x1F};

        if (left >= 0) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, (byte) left});
        }

        if (right >= 0) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, (byte) right});
        }

        return result;
    }

    /**
     * Same negative-means-omit rule on the 0x16 long-press command.
     */
    public static byte[] setOldVersionLongPressFunction(int left, int right) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x16};

        if (left >= 0) {
            result = ByteStringUtils.concat(result, new byte[]{0x01, 0x01, (byte) left});
        }

        if (right >= 0) {
            result = ByteStringUtils.concat(result, new byte[]{0x02, 0x01, (byte) right});
        }

        return result;
    }

    /**
     * The state is auto-unboxed, so a null throws a NullPointerException; the frame is 01 2C 01 01
     * state.
     */
    public static byte[] setRocTouchBoardState(Byte state) {
        return ByteStringUtils.concat(new byte[]{(byte) 0x01, (byte) 0x2C}, new byte[]{0x01, 0x01, state});
    }

    /**
     * Sends the function as a type-4 item, the type the double-click parsers read as the call-time
     * left value, and only when it is not -1; -1 yields the bare prefix.
     */
    public static byte[] setDoubleClickFunction(int function) {
        byte[] result = new byte[]{(byte) 0x01, (byte) 0x1F};

        if (function != -1) {
            result = ByteStringUtils.concat(result, new byte[]{0x04, 0x01, (byte) function});
        }

        return result;
    }

    /**
     * Same as setDoubleClickFunction(int) on the 0x16 long-press command.
     */
    public static byte[] setLongPressFunction(int function) {
        byte[] result = new byte[]{(byte) 0x2B, (byte) 0x16};

        if (function != -1) {
            result = ByteStringUtils.concat(result, new byte[]{0x04, 0x01, (byte) function});
        }

        return result;
    }

    /**
     * The index is sent as a type-1 item and truncated to eight bits.
     */
    public static byte[] packageGetDeviceBonded(int index) {
        return new byte[]{(byte) 0x2B, (byte) 0x31, 0x01, 0x01, (byte) index};
    }

    public static byte[] setBigVolumeNew(boolean enable) {
        return new byte[]{(byte) 0x2B, (byte) 0x87, 0x01, 0x01, (byte) (enable ? 0x01 : 0x00)};
    }

    public static byte[] setEqAdjust(byte mode) {
        return new byte[]{(byte) 0x2B, (byte) 0x49, 0x01, 0x01, mode};
    }

    public static byte[] setGameLowLatencySwitch(int state) {
        return new byte[]{(byte) 0x2B, (byte) 0x6C, 0x01, 0x01, (byte) state};
    }

    public static byte[] setGlassHealthCervical(boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x76, 0x01, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    public static byte[] setGlassHealthCervicalNotification(boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x76, 0x02, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    public static byte[] setGlassHistoryDataRec(boolean open) {
        return new byte[]{(byte) 0x2B, (byte) 0x74, 0x01, 0x01, (byte) (open ? 0x01 : 0x00)};
    }

    public static byte[] setHdCallState(byte state) {
        return new byte[]{(byte) 0x2B, (byte) 0x41, 0x01, 0x01, state};
    }

    public static byte[] setHealthCervicalNotificationDuration(byte duration) {
        return new byte[]{(byte) 0x2B, (byte) 0x79, 0x01, 0x01, duration};
    }

    public static byte[] setHeartRateSwitch(int state) {
        return new byte[]{(byte) 0x2B, (byte) 0x9F, 0x01, 0x01, (byte) state};
    }

    public static byte[] setNrParameters(byte parameter) {
        return new byte[]{(byte) 0x01, (byte) 0x80, 0x01, 0x01, parameter};
    }

    public static byte[] startHealthDetectOnce(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x9B, 0x01, 0x01, (byte) type};
    }

    /**
     * The type-1 value is fixed at 1 and type 2 carries the caller's type byte. endRecordAudio
     * sends the same command with a type-1 value of 0.
     */
    public static byte[] startRecordAudio(int type) {
        return new byte[]{(byte) 0x2B, (byte) 0x7C, 0x01, 0x01, 0x01, 0x02, 0x01, (byte) type};
    }
}
