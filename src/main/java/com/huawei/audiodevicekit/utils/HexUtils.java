package com.huawei.audiodevicekit.utils;

/**
 * HexUtils.
 */
public class HexUtils {

    /**
     * hexToInt.
     * @param sHex sHex
     * @return int
     */
    public static int hexToInt(String sHex) {
        int iReturn = 0;
        for (int i = 0; i < sHex.length(); i++) {
            // Each digit shifts the total one hex place, e.g. "1A" → 1*16 + 10 = 26. An empty
            // string gives 0.
            iReturn = iReturn * 16 + HexUtils.hexCharToInt(sHex.charAt(i));
        }
        return iReturn;
    }

    /**
     * hexCharToInt.
     * @param c c
     * @return int
     */
    public static int hexCharToInt(char c) {
        // Only uppercase 'A'–'F' map to 10–15; every other character is taken as c - '0'.
        if (c >= 'A' && c <= 'F') {
            return (c + 10 - 'A');
        } else {
            return (c - '0');
        }
    }

    /**
     * divide.
     * @param dividend dividend
     * @param divisor divisor
     * @return float
     */
    public static float divide(float dividend, float divisor) {
        return dividend / divisor;
    }
}
