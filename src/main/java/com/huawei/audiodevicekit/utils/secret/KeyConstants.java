/*
 * Returns two fixed strings, as the primary and the backup key.
 */
package com.huawei.audiodevicekit.utils.secret;

public class KeyConstants {
    public static String getPrimaryKey() {
        return "PLACEHOLDER_KEY_A";
    }

    public static String getBackupKey() {
        return "PLACEHOLDER_KEY_B";
    }
}
