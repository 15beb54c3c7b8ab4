/*
 * Wraps the system clock in milliseconds since the epoch.
 */
package com.huawei.audiodevicekit.cloudbase;

/**
 * 时间工具
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * 当前时间
     *
     * @return 毫秒
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
