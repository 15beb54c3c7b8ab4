/*
 * Turns the app and user Authorization annotations into an AuthorizationOption, and checks a
 * finished call against that option's refresh matchers. When the app annotation is enabled the
 * user one is ignored, so no resolved option has both modes on. Refresh matchers come from the
 * code and message settings and are sorted by their order value.
 */
package com.huawei.audiodevicekit.cloudbase.http.authorizaion;

import com.huawei.audiodevicekit.cloudbase.http.annotation.Authorization;
import com.huawei.audiodevicekit.cloudbase.http.matcher.MatchResult;
import com.huawei.audiodevicekit.cloudbase.http.matcher.Matcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.MatcherUtils;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import okhttp3.Request;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 鉴权工具类
 *
 */
public final class AuthorizationUtils {
    private AuthorizationUtils() {
    }

    /**
     * Both modes off, no matchers, no waiting and a zero timeout.
     */
    private static AuthorizationOption disableAuthorization() {
        return new AuthorizationOption(false, false
                , Collections.emptyList(), false, 0L);
    }

    /**
     * 判断是否为刷新token
     *
     * @param authorizationOption 鉴权信息
     * @param request 请求
     * @param response 响应
     * @return true iff 重试
     */
    public static boolean isRetryMatched(AuthorizationOption authorizationOption
            , Request request, Response response) {
        // No matchers means no retry, including when refresh is enabled but neither the code nor
        // the message setting yields a matcher.
        if (authorizationOption.getRefreshMatcher().isEmpty()) {
            return false;
        }

        // Every matcher must report MATCH, checked in sorted order and stopping at the first miss;
        // e.g. with a code and a message matcher, the right code with a different message gives no
        // retry.
        for (Matcher matcher : authorizationOption.getRefreshMatcher()) {
            if (matcher.match(request, response) != MatchResult.MATCH) {
                return false;
            }
        }

        return true;
    }

    public static AuthorizationOption resolveOption(Authorization app, Authorization user) {
        if (!app.enable() && !user.enable()) {
            return disableAuthorization();
        }

        List<Matcher> refreshTokenMatcher = new ArrayList<>();
        if (app.enable()) {
            // With refresh off, app mode is kept but the matcher list is empty, so isRetryMatched
            // always returns false for this option.
            if (!app.enableRefresh()) {
                return new AuthorizationOption(true, false,
                        Collections.emptyList(), app.waitUntilReady(), app.readyTimeout());
            }
            // A setting that resolves to null adds no matcher.
            ObjectUtils.doIfNotNull(
                    MatcherUtils.resolveCodeMatcher(app.refreshWithCode()),
                    refreshTokenMatcher::add);
            ObjectUtils.doIfNotNull(
                    MatcherUtils.resolveMessageMatcher(app.refreshWithMessage()),
                    refreshTokenMatcher::add);

            // Sorted by each matcher's order value, which is the order isRetryMatched checks them
            // in.
            Streams.sortByInt(refreshTokenMatcher, Matcher::order);
            return new AuthorizationOption(true, false, refreshTokenMatcher,
                    app.waitUntilReady(), app.readyTimeout());
        }

        // Reached only when the user annotation is enabled and the app one is not.
        if (!user.enableRefresh()) {
            return new AuthorizationOption(false, true,
                    Collections.emptyList(), user.waitUntilReady(), user.readyTimeout());
        }
        ObjectUtils.doIfNotNull(
                MatcherUtils.resolveCodeMatcher(user.refreshWithCode()),
                refreshTokenMatcher::add);
        ObjectUtils.doIfNotNull(
                MatcherUtils.resolveMessageMatcher(user.refreshWithMessage()),
                refreshTokenMatcher::add);

        Streams.sortByInt(refreshTokenMatcher, Matcher::order);
        return new AuthorizationOption(false, true, refreshTokenMatcher,
                user.waitUntilReady(), user.readyTimeout());
    }
}
