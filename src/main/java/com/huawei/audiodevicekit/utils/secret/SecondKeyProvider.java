/*
 * Returns one fixed string as the key text.
 */
package com.huawei.audiodevicekit.utils.secret;

public class SecondKeyProvider {


    public static String getKeyString() {
        return "PLACEHOLDER_KEY_C";
    }

}
