/*
 * Describes and decodes the service data of interconnect BLE advertisements. That data is a run of
 * entries, each a one-byte type code followed by a value whose length is fixed by that type. Each
 * constant pairs a code with that length and a mandatory flag, and a static block indexes the
 * constants by code and gathers the mandatory ones. A ScanResult goes through getServiceData,
 * which takes the service data filed under the close-range UUID, into parseNearbyServiceData,
 * which yields a SparseArray of values keyed by type code. The static getters then read single
 * fields from that array, and truncated, wrongly repeated or incomplete data yields an empty array
 * rather than an exception.
 */
package com.huawei.audiobluetooth.layer.data.hilink;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Describe Interconnect Advertisement data protocol type
 *
 */
public enum InterconnectProtocol {
    /**
     * Describe Interconnect Advertisement data business type
     */
    BUSINESS(1, 2, true),
    /**
     * Describe Interconnect Advertisement data referenced with rssi type
     */
    REFERENCE_RSSI(2, 1, false),
    /**
     * Describe Interconnect Advertisement data major product id type
     */
    MODEL_ID(3, 3, false),
    /**
     * Describe Interconnect Advertisement data minor product id type
     */
    SUB_MODEL_ID(4, 1, false),
    /**
     * Describe Interconnect Advertisement data device ID type
     */
    DEVICE_ID(5, 2, false),
    /**
     * Describe Interconnect Advertisement data connected devices type
     */
    CONNECTED_DEVICE(6, 1, false),
    /**
     * Describe Interconnect Advertisement data paired devices type
     */
    PAIRED_DEVICE(7, 1, false),
    /**
     * Describe Interconnect Advertisement data max connected devices type
     */
    MAX_CONNECT_NUMBER(8, 1, false),
    /**
     * Describe Interconnect Advertisement data maximum can be paired devices type
     */
    MAX_PAIR_NUMBER(9, 1, false),
    /**
     * Describe Interconnect Advertisement data mixed key id type
     */
    DUAL_MODE_DEVICE_KEY(10, 2, false),
    /**
     * Describe Interconnect Advertisement data total battery type
     */
    TOTAL_BATTERY(11, 1, false),
    /**
     * Describe Interconnect Advertisement data left ear_phone battery type
     */
    LEFT_EAR_BATTERY(12, 1, false),
    /**
     * Describe Interconnect Advertisement data right ear_phone battery type
     */
    RIGHT_EAR_BATTERY(13, 1, false),
    /**
     * Describe Interconnect Advertisement data charger battery type
     */
    CHARGER_BATTERY(14, 1, false),
    /**
     * Describe Interconnect Advertisement data bluetooth device feature type
     */
    BT_FEATURE(15, 1, false),
    /**
     * Describe Interconnect Advertisement data interconnect data serial number type
     */
    SEQUENCE_NUMBER(16, 1, false),
    /**
     * Describe Interconnect Advertisement data advertisement power type
     */
    ADV_POWER(17, 1, false),
    /**
     * Describe Interconnect Advertisement data new product ID type
     */
    NEW_MODEL_ID(18, 4, false);

    /**
     * Create tag
     */
    public static final String TAG = InterconnectProtocol.class.getSimpleName();

    /**
     * Maps each type code to its constant; parseNearbyServiceData uses it to find each entry's
     * value length, and isInvalidData uses it to check a value against that length.
     */
    private static final SparseArray<InterconnectProtocol> LOOKUP_MAP = new SparseArray<>();

    /**
     * Types that must be present for parseNearbyServiceData to return anything; with the current
     * constants only BUSINESS is flagged.
     */
    private static final LinkedList<InterconnectProtocol> MANDATORY_TYPE = new LinkedList<>();

    /**
     * 当前广播数据是否为近距互联数据：第2个字节的bit0为1
     */
    private static final int BUSINESS_EXTENSION_BIT = 0;

    private static final int BUSINESS_EXTENSION_INDEX = 1;

    private static final int BUSINESS_INDEX = 0;

    /**
     * Service-data UUID under which getServiceData looks up the payload in a scan record;
     * getParcelUuid hands out the same wrapper.
     */
    private static final String STRING_UUID_NEARBY_CLOSE_RANGE = "0000FDEE-0000-1000-8000-00805F9B34FB";

    private static final UUID UUID_NEARBY_CLOSE_RANGE = UUID.fromString(STRING_UUID_NEARBY_CLOSE_RANGE);

    private static final ParcelUuid PARCEL_UUID_CLOSE_RANGE = new ParcelUuid(UUID_NEARBY_CLOSE_RANGE);

    /**
     * 超过该值的字节位移
     * */
    private static final int SHIFT = 8;

    /**
     * 无效RSSI
     * */
    private static final int INVALID_RSSI = 0xFF;

    /**
     * 乘法系数
     * */
    private static final int MULTIPLICATION_COEFFICIENT = 2;

    /**
     * 一个字节的最大值
     * */
    private static final int HEX_FF = 0xFF;

    /**
     * 无效值
     * */
    private static final int INVALID_VALUE = -255;

    /**
     * 互联近距发现服务的是数据类型
     */
    private static final byte BUSINESS_NEARBY_TYPE = 0b00000001;

    /**
     * Protocol data type
     */
    private int mType;

    /**
     * Protocol data length
     */
    private int mValueLength;

    /**
     * Mandatory protocol tag
     */
    private boolean isMandatory;

    static {
        // Enum static initialisers run in textual order after the constants are built, so this
        // block sees both collections already created; placing it above their declarations would
        // make the put and add calls fail on null.
        InterconnectProtocol[] protocols = InterconnectProtocol.values();
        for (InterconnectProtocol protocol : protocols) {
            LOOKUP_MAP.put(protocol.mType, protocol);
            if (protocol.isMandatory) {
                MANDATORY_TYPE.add(protocol);
            }
        }
    }

    /**
     * type is the code byte that opens an entry, valueLength the number of bytes that follow it,
     * and isMandatory whether parsing fails without it.
     */
    InterconnectProtocol(int type, int valueLength, boolean isMandatory) {
        this.mType = type;
        this.mValueLength = valueLength;
        this.isMandatory = isMandatory;
    }

    /**
     * Describes converting bytes to int
     *
     * @param bytes byte array
     * @return converted data
     */
    private static int byteToInt(byte[] bytes) {
        int value = 0;
        // Reads the bytes little-endian: byte i is masked to 0..255 so values from 0x80 do not
        // sign-extend, then shifted left by 8 * i; {0x34, 0x12} gives 0x1234 = 4660.
        for (int i = 0; i < bytes.length; i++) {
            int shift = i * SHIFT;
            value += (bytes[i] & HEX_FF) << shift;
        }
        return value;
    }

    private static byte[] getBusinessData(SparseArray<byte[]> map) {
        byte[] businessData;
        // Only a value of exactly two bytes counts; anything else becomes an empty array, which
        // makes isNearByDiscoverService return false.
        if (!isInvalidData(BUSINESS.getType(), map.get(BUSINESS.getType()))) {
            businessData = map.get(BUSINESS.getType());
        } else {
            LogUtils.w(TAG, " invalid business data");
            businessData = new byte[0];
        }
        return businessData;
    }

    public static int getConnectedDevice(SparseArray<byte[]> map) {
        if (map == null) {
            LogUtils.w(TAG, " empty array");
            return INVALID_VALUE;
        }
        // Returns -255 when the map or the entry is missing; otherwise the value is read unsigned,
        // so {0x02} gives 2 and {0xFF} gives 255.
        byte[] connectedDevice = map.get(InterconnectProtocol.CONNECTED_DEVICE.getType());
        if (connectedDevice == null) {
            return INVALID_VALUE;
        }
        return InterconnectProtocol.byteToInt(connectedDevice);
    }

    public static List<String> getDeviceId(SparseArray<byte[]> map) {
        if (map == null) {
            LogUtils.w(TAG, " empty array");
            return Collections.emptyList();
        }
        byte[] deviceIdBArray = map.get(InterconnectProtocol.DEVICE_ID.getType());

        int valueLength = InterconnectProtocol.DEVICE_ID.getValueLength();
        // DEVICE_ID entries may repeat and are joined by parseNearbyServiceData, so the value must
        // be a nonzero multiple of the two-byte id length rather than exactly two bytes.
        if (deviceIdBArray == null || deviceIdBArray.length == 0 || deviceIdBArray.length % valueLength != 0) {
            return Collections.emptyList();
        }
        String deviceIdStr = ConvertUtils.toHexString(deviceIdBArray);

        if (TextUtils.isEmpty(deviceIdStr)) {
            return Collections.emptyList();
        }
        // Each id takes valueLength * 2 = 4 characters of the hex text when it uses two characters
        // per byte; the value {0xAA, 0xBB, 0xCC, 0xDD} gives 8 characters, count 2, and two
        // 4-character ids.
        int subStep = valueLength * 2;
        int count = deviceIdStr.length() / subStep;
        return getStrList(deviceIdStr, subStep, count);
    }

    private static String getModelId(SparseArray<byte[]> map) {
        byte[] byteModeId;
        // Yields the hex text of MODEL_ID only when its value is exactly three bytes, otherwise an
        // empty string.
        if (!isInvalidData(MODEL_ID.getType(), map.get(MODEL_ID.getType()))) {
            byteModeId = map.get(MODEL_ID.getType());
        } else {
            return "";
        }
        return ConvertUtils.toHexString(byteModeId);
    }

    /**
     * get new product id
     *
     * @param map 解析广播返回的广播集合
     * @return new product id
     */
    public static String getNewModelId(SparseArray<byte[]> map) {
        if (map == null) {
            LogUtils.w(TAG, " empty array");
            return "";
        }
        byte[] byteModeId;
        // Unlike the older ids, the four-byte value is decoded as UTF-8 text, not rendered as hex.
        if (!isInvalidData(NEW_MODEL_ID.getType(), map.get(NEW_MODEL_ID.getType()))) {
            byteModeId = map.get(NEW_MODEL_ID.getType());
        } else {
            return "";
        }
        return new String(byteModeId, StandardCharsets.UTF_8);
    }

    public static String getOldModelId(SparseArray<byte[]> map) {
        if (map == null) {
            return "";
        }
        // Joins the hex of the three-byte MODEL_ID and the one-byte SUB_MODEL_ID; a part whose
        // length is wrong contributes an empty string, so the result can be partial or empty.
        return getModelId(map) + getSubModelId(map);
    }

    public static ParcelUuid getParcelUuid() {
        return PARCEL_UUID_CLOSE_RANGE;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static byte[] getServiceData(ScanResult mScanResult) {
        if (mScanResult == null) {
            return new byte[0];
        }
        ScanRecord mScanRecord = mScanResult.getScanRecord();
        if (mScanRecord == null) {
            return new byte[0];
        }
        // Every failure path, including a NullPointerException from the scan record, returns a
        // zero-length array and never null, so callers test the length.
        try {
            byte[] mServiceData = mScanRecord.getServiceData(InterconnectProtocol.getParcelUuid());
            return mServiceData == null ? new byte[0] : mServiceData;
        } catch (NullPointerException e) {
            LogUtils.e(TAG, "mServiceData is empty");
            return new byte[0];
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static SparseArray<byte[]> getServiceDataSparesArray(ScanResult mScan) {
        byte[] serviceData = getServiceData(mScan);
        // No service data under the close-range UUID means an empty array without parsing.
        if (serviceData.length == 0) {
            return new SparseArray<>();
        }
        return InterconnectProtocol.parseNearbyServiceData(serviceData);
    }

    private static List<String> getStrList(String inputString, int length, int size) {
        List<String> list = new ArrayList<>();
        // Chunk index covers characters index * length up to (index + 1) * length; substring
        // clamps the end, so a short tail yields a shorter last chunk.
        for (int index = 0; index < size; index++) {
            String childStr = substring(inputString, index * length, (index + 1) * length);
            list.add(childStr);
        }
        return list;
    }

    private static String getSubModelId(SparseArray<byte[]> map) {
        byte[] byteSubModeId;
        // Yields hex only for a SUB_MODEL_ID value of exactly one byte, otherwise an empty string.
        if (!isInvalidData(SUB_MODEL_ID.getType(), map.get(SUB_MODEL_ID.getType()))) {
            byteSubModeId = map.get(SUB_MODEL_ID.getType());
        } else {
            return "";
        }
        return ConvertUtils.toHexString(byteSubModeId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isInterconnectAdvertisement(ScanResult mScanResult) {
        byte[] serviceData = InterconnectProtocol.getServiceData(mScanResult);
        // Checks only that service data exists under the close-range UUID; its content is not
        // parsed or validated.
        return serviceData.length != 0;
    }

    private static boolean isInvalidData(int type, byte[] data) {
        // Invalid means no value, a code with no constant, or a value whose length differs from
        // the constant's fixed length.
        if (data == null) {
            return true;
        }
        InterconnectProtocol protocol = LOOKUP_MAP.get(type);
        if (protocol == null) {
            return true;
        }
        return data.length != protocol.getValueLength();
    }

    public static boolean isNearByDiscoverService(SparseArray<byte[]> map) {
        // True only when the two-byte BUSINESS value starts with 0x01 and bit 0 of its second byte
        // is set: {0x01, 0x03} gives true, while {0x01, 0x02} and {0x02, 0x01} give false.
        byte[] businessData = getBusinessData(map);
        if (businessData.length == 0) {
            return false;
        }
        // 0x01为近场发现服务数据类型
        if (businessData[0] == BUSINESS_NEARBY_TYPE) {
            return getBit(businessData[1], BUSINESS_EXTENSION_BIT) > 0;
        }
        return false;
    }

    /**
     * Parsing byte arrays with protocols
     *
     * @param data data array
     * @return Bit map
     */
    public static SparseArray<byte[]> parseNearbyServiceData(byte[] data) {
        if (data == null) {
            return new SparseArray<>();
        }
        SparseArray<byte[]> result = new SparseArray<>();
        int length = data.length;
        for (int i = 0; i < length; ) {
            // data[i] is a signed byte, so codes from 0x80 become negative and match nothing; an
            // unknown code ends the scan but keeps the entries already read, which still face the
            // mandatory check.
            InterconnectProtocol type = LOOKUP_MAP.get(data[i]);
            if (type == null) {
                break;
            }
            int valueLength = type.getValueLength();
            // next is the offset just past this value: for {0x01, 0x01, 0x01, 0x05, 0xAA, 0xBB,
            // 0x05, 0xCC, 0xDD} the entries start at 0, 3 and 6, and next reaches 9, the length,
            // which ends the loop.
            int next = i + valueLength + 1;
            // A value cut short by the end of the data invalidates the whole result, not just this
            // entry.
            if (next > length) {
                return new SparseArray<>();
            }
            int resultKey = type.getType();
            byte[] dataValue = Arrays.copyOfRange(data, i + 1, next);
            // The first value for a code is stored as is; a repeated DEVICE_ID value is appended
            // to it, so the example above maps 5 to {0xAA, 0xBB, 0xCC, 0xDD}, while any other
            // repeated code empties the result.
            if (result.get(resultKey) == null) {
                result.put(resultKey, dataValue);
            } else {
                // 目前只有设备ID类型可存在多个
                if (type != InterconnectProtocol.DEVICE_ID) {
                    return new SparseArray<>();
                }
                byte[] exeData = result.get(type.getType());
                byte[] concatByte = new byte[exeData.length + dataValue.length];
                System.arraycopy(exeData, 0, concatByte, 0, exeData.length);
                System.arraycopy(dataValue, 0, concatByte, exeData.length, dataValue.length);
                result.put(resultKey, concatByte);
            }
            i = next;
        }

        // After the scan, a missing mandatory type, currently BUSINESS, discards everything
        // parsed.
        for (InterconnectProtocol type : MANDATORY_TYPE) {
            if (result.get(type.getType()) == null) {
                return new SparseArray<>();
            }
        }
        return result;
    }

    private static String substring(String original, int begin, int end) {
        // Clamps the range to the string: a begin past the end gives an empty string and an end
        // past it is cut to the length, so chunking a short tail does not throw.
        if (begin > original.length()) {
            return "";
        }
        if (end > original.length()) {
            return original.substring(begin, original.length());
        }
        return original.substring(begin, end);
    }

    public int getType() {
        return mType;
    }

    public int getValueLength() {
        return mValueLength;
    }

    private static int getBit(byte bit, int pos) {
        // Shifts the wanted bit down to position 0 and masks it, giving 0 or 1; for 0x03 at
        // position 0 the result is 1.
        return (bit >> pos) & 1;
    }
}
