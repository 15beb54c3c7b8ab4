/*
 * Builds RetryOption objects from Retry annotations for the retry interceptor, and supplies the
 * sleep it uses between attempts. resolveOptions maps each API method's request key to that
 * method's own option. A method without a Retry annotation gets the option built from the
 * annotation passed in instead. A disabled annotation, or one with non-positive times, becomes a
 * no-retry option. Otherwise the option holds a delay of at least 50 ms, the expected status
 * patterns and matchers sorted by order.
 */
package com.huawei.audiodevicekit.cloudbase.http.retry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.http.RequestKey;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Retry;
import com.huawei.audiodevicekit.cloudbase.http.matcher.AlwaysMatcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.CodeMatcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.CounterMatcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.Matcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.MatcherUtils;
import com.huawei.audiodevicekit.cloudbase.http.matcher.MessageMatcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.NeverMatcher;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RetryUtils {
    private static final String TAG = "CloudBase_RetryUtils";

    private RetryUtils() {
    }

    /**
     * An interrupt ends the wait early; it is logged and the thread's interrupt status is kept.
     */
    static void delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            PluginAccess.loadPlugin(Logger.class)
                .e(TAG, "retry delay is interrupted", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Zero delay, so the interceptor skips sleeping, one NeverMatcher and no expected status
     * patterns.
     */
    private static RetryOption doNotRetry() {
        return new RetryOption(0L, Collections.singletonList(new NeverMatcher()), Collections.emptyList());
    }

    /**
     * Methods whose request key cannot be resolved are left out. The default is built once, so
     * every method without its own annotation shares the same RetryOption instance.
     */
    public static <T extends CloudApi> Map<RequestKey, RetryOption> resolveOptions(Retry annotation, Method[] methods) {
        RetryOption defaultOption = resolveRetryOption(annotation);
        Map<RequestKey, RetryOption> map = new HashMap<>();
        for (Method method : methods) {
            RequestKey key = HttpUtils.resolveRequestKey(method);
            if (key != null) {
                RetryOption option = resolveRetryOption(method);
                if (option == null) {
                    option = defaultOption;
                }
                map.put(key, option);
            }
        }
        return map;
    }

    /**
     * Clamps to a 50 ms floor: a delay of 10 becomes 50, while 200 is kept.
     */
    private static long resolveRetryDelay(@NonNull Retry annotation) {
        long interval = annotation.delay();
        // 低于最小值时使用最小值
        if (annotation.delay() < 50L) {
            PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, "retry delay is less than min value: 50ms, set to 50ms by default");
            interval = 50L;
        }
        return interval;
    }

    @NonNull
    private static List<String> resolveRetryExpectStatus(@NonNull Retry annotation) {
        List<String> expect = new ArrayList<>();
        for (String expectCode : annotation.expectCode()) {
            if (!MatcherUtils.checkStatusPattern(expectCode)) {
                throw new CloudBaseException("retry code can not be empty or be invalid");
            } else {
                expect.add(expectCode);
            }
        }
        return expect;
    }

    @NonNull
    private static List<Matcher> resolveRetryMatchers(@NonNull Retry annotation) {
        List<Matcher> matcherList = new ArrayList<>();
        // count matcher
        matcherList.add(new CounterMatcher(annotation.times()));

        CodeMatcher codeMatcher = MatcherUtils.resolveCodeMatcher(annotation.retryWithCode());

        MessageMatcher messageMatcher = MatcherUtils.resolveMessageMatcher(annotation.retryWithMessage());

        if (codeMatcher == null && messageMatcher == null) {
            matcherList.add(new AlwaysMatcher());
        } else {
            ObjectUtils.doIfNotNull(codeMatcher, matcherList::add);
            ObjectUtils.doIfNotNull(messageMatcher, matcherList::add);
        }

        Streams.sortByInt(matcherList, Matcher::order);

        return matcherList;
    }

    @Nullable
    public static RetryOption resolveRetryOption(Method method) {
        if (!method.isAnnotationPresent(Retry.class)) {
            return null;
        }
        Retry annotation = Objects.requireNonNull(method.getAnnotation(Retry.class));
        return resolveRetryOption(annotation);
    }

    @NonNull
    public static RetryOption resolveRetryOption(@NonNull Retry annotation) {
        if (!annotation.enable()) {
            return doNotRetry();
        }

        int times = annotation.times();
        if (times <= 0) {
            PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, "retry times is less than 0, set default to disabled retry");
            return doNotRetry();
        }

        // times is positive here, so the CounterMatcher always gets a positive limit.
        List<Matcher> matchers = resolveRetryMatchers(annotation);
        long delay = resolveRetryDelay(annotation);
        List<String> expectResponseStatus = resolveRetryExpectStatus(annotation);

        return new RetryOption(delay, matchers, expectResponseStatus);
    }
}
