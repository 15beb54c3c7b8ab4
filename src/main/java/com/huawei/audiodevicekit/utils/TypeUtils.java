/*
 * Classifies four-character device type codes by grouping, renaming and matching them, and checks
 * a type against the package names of the current product. Matching is exact and case-sensitive
 * throughout.
 */
package com.huawei.audiodevicekit.utils;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

/**
 * 类型工具类
 *
 */
public class TypeUtils {

    /**
     * Fixed lists of type codes. Entries are compared with equals, so the literal "ZA0*undefine*"
     * is a code of its own, not a pattern.
     */
    public static final String[] BASE_TYPES = new String[]{
        "ZAAB", "ZAA7", "ZAA6", "ZAAD", "ZAA4"};
    static final String[] TYPES_WITH_ZA09 = new String[]{
        "ZAAB", "ZAA9", "ZAA6", "ZAA7", "ZAAD",
        "ZAA4"};
    static final String[] ALL_TYPES = new String[]{
        "004O", "ZA01", "ZB02", "ZA02", "ZB04",
        "ZA0*undefine*", "ZA04", "ZA06", "ZA07", "ZA09",
        "ZA08", "ZB05", "ZAA2", "ZAA4", "ZCA0",
        "ZAA0", "ZAA1", "ZAA6", "ZAA7", "ZAA9",
        "ZAAB", "ZAAD"};
    static final String[] TYPES_ALT = new String[]{
        "004O", "ZA01", "ZB02", "ZA02", "ZA0*undefine*",
        "ZA04", "ZA06", "ZA07", "ZAAA", "ZA09",
        "ZA08", "ZAA2", "ZAA4", "ZCA0", "ZAA0",
        "ZAA1", "ZAA7", "ZAA6", "ZAA9", "ZAAB",
        "ZAAD"};
    static final String[] TYPES_ORDERED = new String[]{
        "ZA07", "ZAAA", "ZA09", "ZA06", "ZA08",
        "ZA02", "004O", "ZB05", "ZA04", "ZC02",
        "ZB02", "ZA01", "ZB04", "ZAA1", "ZAA2",
        "ZAA4", "ZCA0", "ZAA0", "ZAA7", "ZAA6",
        "ZAA9", "ZAAB"};
    static final String[] HEADSET_TYPES = new String[]{
        "004O", "ZB02", "ZA02", "ZA04", "ZA06",
        "ZA07", "ZA08", "ZC02", "ZA09", "ZAA2",
        "ZAA4", "ZCA0", "ZAA0", "ZAA7", "ZAA1",
        "ZAA9"};
    static final String[] LEGACY_TYPES = new String[]{
        "ZAAA", "ZAA6"};

    /**
     * 获取类型组
     * @param type 类型 ZC02 /ZCA0
     * @return 类型序号
     */
    public static int getTypeGroup(String type) {
        // Only ZC02 and ZCA0 form group 1; every other code, including a null or empty one, is
        // group 0.
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        switch (type) {
            case "ZC02":
            case "ZCA0":
                return 1;
            default:
                return 0;
        }
    }

    public static String normalizeType(String type) {
        // Null or empty input is returned unchanged, and codes other than ZAAD, ZAA0 and ZB05 pass
        // through as is.
        if (TextUtils.isEmpty(type)) {
            return type;
        }
        if (TextUtils.equals(type, "ZAAD")) {
            return "ZAA9";
        }
        if (TextUtils.equals(type, "ZAA0")) {
            return "ZA09";
        }
        if (TextUtils.equals(type, "ZB05")) {
            return "ZA08";
        }
        return type;
    }

    private static boolean containsType(String type, String[] set) {
        // A null or empty type, or a null set, gives false. Each element of set must be non-null,
        // because s.equals is called on it.
        if (!(TextUtils.isEmpty(type) || set == null)) {
            for (String s : set) {
                if (s.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isZb05Type(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return TextUtils.equals(type, "ZB05");
    }

    /**
     * 是否为支持的设备类型
     *
     * @param type 设备类型
     * @return 是否支持
     */
    public static boolean isSupportDevice(String type) {
        // Support is decided by the package name list of the product type held by ProductInfo, not
        // by the arrays above.
        boolean isContain = containsType(type, ProductInfo.getInstance().getProductType().getPackageNames());
        LogUtils.i("TypeUtils", type + " isSupportDevice : " + isContain);
        return isContain;
    }

    /**
     * 判断 传入的字符串不为空且不是蓝牙地址
     *
     * @param address 传入的字符串
     * @return 结果
     */
    public static boolean isNotBluetoothAddress(String address) {
        // Returns true only for a non-empty string that is not a valid Bluetooth address;
        // "00:11:22:AA:BB:CC" gives false.
        return !TextUtils.isEmpty(address) && !BluetoothAdapter.checkBluetoothAddress(address);
    }

    public static boolean isZa02Type(String mDevType) {
        if (TextUtils.isEmpty(mDevType)) {
            return false;
        }
        // Both ZA02 and the literal ZA0*undefine* count as the ZA02 type.
        return "ZA02".equals(mDevType) || "ZA0*undefine*".equals(mDevType);
    }
}
