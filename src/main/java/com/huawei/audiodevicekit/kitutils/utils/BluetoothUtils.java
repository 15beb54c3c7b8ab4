/*
 * Validates colon-separated MAC address strings and builds a masked form that keeps only the first
 * two octets and the last one.
 */
package com.huawei.audiodevicekit.kitutils.utils;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.regex.Pattern;

/**
 * 蓝牙工具类
 *
 */
public class BluetoothUtils {

    private static final String TAG = "BluetoothUtils";

    private static final Pattern MAC_REGEX = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");

    public static boolean checkMac(String mac) {
        if (StringUtils.isEmpty(mac) || mac.contains("null")) {
            return false;
        }
        return Pattern.matches(MAC_REGEX.pattern(), mac);
    }

    public static String convertMac(String mac) {
        if (!checkMac(mac)) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "convertMac: mac is invalid!");
            return "";
        }
        // For "AA:BB:CC:DD:EE:FF" this gives "AA:BB:*:*:*:FF"; checkMac requires a full match of
        // exactly 17 characters, which the fixed offsets rely on.
        String prefix = mac.substring(0, 5);
        String suffix = mac.substring(mac.length() - 2);
        return prefix + ":*:*:*:" + suffix;
    }
}
