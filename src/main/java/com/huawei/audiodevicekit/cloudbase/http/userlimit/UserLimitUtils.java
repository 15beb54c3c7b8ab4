/*
 * Builds, per API request key, the user percentage limits that UserLimiterInterceptor enforces,
 * and maps a user id to a bucket for that check. Limits come from the UserLimit annotation and,
 * when allowed, from a limiter config fetched from the cloud. For keys present in both, the cloud
 * list wins. Cloud entries count only when enabled and when their filter name ends with
 * UserPercentageLimiter.
 */
package com.huawei.audiodevicekit.cloudbase.http.userlimit;

import com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.Arguments;
import com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.Limiter;
import com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.LimiterConfig;
import com.huawei.audiodevicekit.cloudbase.config.ConfigUtils;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.http.RequestKey;
import com.huawei.audiodevicekit.cloudbase.http.annotation.UserLimit;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserLimitUtils {
    private static final String TAG = "CloudBase_UserLimitUtils";

    private UserLimitUtils() {
    }

    /**
     * A numeric id is reduced modulo bound directly, and any other string (including numbers
     * beyond int range) is reduced through its hashCode. The absolute remainder lies in 0 to bound
     * - 1. Example with bound 100: "12345" gives 45 and "-7" gives 7. bound must be non-zero.
     */
    public static int hashUserId(String user, int bound) {
        int i;
        try {
            i = Integer.parseInt(user) % bound;
        } catch (NumberFormatException ex) {
            PluginAccess.loadPlugin(Logger.class).w(TAG, "user is is not digit format");
            i = user.hashCode() % bound;
        }

        return Math.abs(i);
    }

    public static UserLimiterOption resolveLocalUserOption(UserLimit annotation) {
        return new UserLimiterOption(annotation.percentage(), Arrays.asList(annotation.whitelist()));
    }

    /**
     * A disabled annotation yields an empty map, which makes the interceptor pass every request
     * through.
     */
    public static Map<RequestKey, List<UserLimiterOption>> resolveUserOption(UserLimit annotation, Method[] methods) {
        if (!annotation.enable()) {
            return new HashMap<>();
        }

        Map<RequestKey, List<UserLimiterOption>> cloudOption = null;
        if (annotation.enableConfigFromCloud()) {
            LimiterConfig config = ConfigUtils.getLimitConfigFromCloud();
            if (config != null) {
                cloudOption = resolveUserOption(config);
            }
        }

        // When the cloud lookup is turned off or returns null, an empty map stands in, leaving
        // only the annotation's limits.
        Map<RequestKey, List<UserLimiterOption>> limitConfigMap = ObjectUtils.defaultIfNull(cloudOption, new HashMap<>());

        Map<RequestKey, List<UserLimiterOption>> annotationMap = resolveLocalUserOption(annotation, methods);

        Map<RequestKey, List<UserLimiterOption>> resultMap = new HashMap<>();

        // Keys may repeat in this list; putting a repeated key again writes the same value, so
        // duplicates do no harm.
        List<RequestKey> requestKeys = new ArrayList<>();

        requestKeys.addAll(limitConfigMap.keySet());

        requestKeys.addAll(annotationMap.keySet());

        for (RequestKey requestKey : requestKeys) {
            List<UserLimiterOption> configOption = limitConfigMap.get(requestKey);
            List<UserLimiterOption> annotationOption = annotationMap.get(requestKey);
            // The cloud list replaces the annotation list whenever present, even when it is empty.
            // Example: the cloud has key A and the annotation covers A and B, so A gets the cloud
            // limits and B the annotation's single option.
            resultMap.put(
                requestKey,
                ObjectUtils.defaultIfNull(
                    ObjectUtils.defaultIfNull(configOption, annotationOption),
                    Collections.emptyList()
                )
            );
        }
        return resultMap;
    }

    private static Map<RequestKey, List<UserLimiterOption>> resolveLocalUserOption(UserLimit annotation, Method[] methods) {
        if (!annotation.enable()) {
            return new HashMap<>();
        }

        Map<RequestKey, List<UserLimiterOption>> map = new HashMap<>();

        List<RequestKey> requestKeys = new ArrayList<>();

        for (Method method : methods) {
            ObjectUtils.doIfNotNull(HttpUtils.resolveRequestKey(method), requestKeys::add);
        }

        // One option object is built once and shared by every key.
        UserLimiterOption option = resolveLocalUserOption(annotation);
        for (RequestKey requestKey : requestKeys) {
            map.put(requestKey, Collections.singletonList(option));
        }
        return map;
    }

    /**
     * Each limiter's surviving entries form one list shared by every request key resolved from its
     * API, and a later limiter naming the same key overwrites the earlier one. A limiter with no
     * user limits adds no keys. One whose entries are all filtered out maps its keys to an empty
     * list.
     */
    private static Map<RequestKey, List<UserLimiterOption>> resolveUserOption(LimiterConfig config) {
        Map<RequestKey, List<UserLimiterOption>> map = new HashMap<>();
        List<Limiter> limiters = config.getLimiters();
        if (limiters == null) {
            return map;
        }

        for (Limiter limiter : limiters) {
            List<com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.UserLimit> userLimits =
                limiter.getUserLimit();
            if (userLimits == null) {
                continue;
            }

            List<UserLimiterOption> limits = new ArrayList<>();
            for (com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.UserLimit userLimit : userLimits) {
                Arguments arguments = userLimit.getArguments();
                if (arguments == null) {
                    continue;
                }

                if (!arguments.isEnable()) {
                    continue;
                }

                // A null filter is treated as an empty string, so it never matches and the entry
                // is skipped.
                if (!ObjectUtils.defaultIfNull(userLimit.getFilter(), "")
                    .endsWith("UserPercentageLimiter")) {
                    continue;
                }

                // The whitelist is copied into a new list.
                limits.add(new UserLimiterOption(arguments.getPercentage(), new ArrayList<>(arguments.getWhiteList())));
            }

            Map<String, RequestKey> keyMap = HttpUtils.resolveRequestKeyMap(limiter.getApi());
            for (RequestKey requestKey : keyMap.values()) {
                map.put(requestKey, limits);
            }
        }
        return map;
    }

}
