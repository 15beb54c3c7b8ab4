/*
 * Converts a token lifetime in seconds into an absolute expiry time in milliseconds, shortened by
 * a safety margin.
 */
package com.huawei.audiodevicekit.cloudbase.authorization;

import com.huawei.audiodevicekit.cloudbase.TimeUtils;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.concurrent.TimeUnit;

/**
 * 基础设定:<br>
 * 功能：授权相关的工具类<br>
 */
public final class AuthorizationUtils {

    /**
     * 过期提前时间（分钟）
     */
    public static final int EXPIRED_AHEAD_MINUTES = 5;

    private static final String TAG = "CloudBase_AuthorizationUtils";

    private AuthorizationUtils() {
    }

    public static long checkAndCalcExpiresAt(long expiresIn) {
        if (expiresIn > TimeUnit.MINUTES.toSeconds(60)) {
            PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, "access token expires in more than 1 hour, it may be wrong");
        }
        // Example: 3600 s gives now plus 3300 × 1000 ms. Exactly 300 s gives now. Anything under
        // 300 s returns -1, which isExpired treats as never expiring.
        long expiresAt = expiresIn - TimeUnit.MINUTES.toSeconds(EXPIRED_AHEAD_MINUTES);
        if (expiresAt < 0) {
            PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, "access token expires in less than "
                            + EXPIRED_AHEAD_MINUTES + " minutes, it may causes stopping expire checking");
            return -1;
        }
        return TimeUtils.now() + expiresAt * 1000L;
    }
}
