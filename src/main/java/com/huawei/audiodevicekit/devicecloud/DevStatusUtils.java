/*
 * Pre-upload hook for status data; its empty body changes nothing.
 */
package com.huawei.audiodevicekit.devicecloud;

import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;

public final class DevStatusUtils {
    public static void prepareData(DevStatusData status) {
    }
}
