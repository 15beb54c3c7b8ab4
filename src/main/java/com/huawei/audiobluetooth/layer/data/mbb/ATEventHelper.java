/*
 * Classifies a raw message as AT command data to be parsed here: the bytes are decoded as UTF-8
 * and the text is tested against a fixed set of case-sensitive prefixes. An empty array decodes to
 * an empty string and gives false.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class ATEventHelper {

    /**
     * 是否是需要 SDK 解析的 AT 指令数据
     *
     * @param rawMsgData bytes
     * @return true or false
     */
    public static boolean isATEvent(byte[] rawMsgData) {
        String atData = new String(rawMsgData, StandardCharsets.UTF_8);
        if (TextUtils.isEmpty(atData)) {
            return false;
        }
        return atData.startsWith("AT^")
                || atData.startsWith("CLXXAT^")
                || atData.startsWith("CRXXAT^")
                || atData.startsWith("CBXXAT^")
                || atData.startsWith("\r\n^")
                || atData.startsWith("\r\nOK")
                || atData.startsWith("\r\nERROR")
                || atData.startsWith("Z")
                || atData.startsWith("[");
    }
}
