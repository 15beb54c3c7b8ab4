/*
 * Stand-in for the EMUI framework class com.huawei.system.BuildEx (present on Huawei phones only).
 * It answers as a phone without HarmonyOS: the OS brand is plain Android.
 */
package com.huawei.system;

public class BuildEx {
    public static String getOsBrand() {
        return "android";
    }
}
