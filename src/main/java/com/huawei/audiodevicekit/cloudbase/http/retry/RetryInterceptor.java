/*
 * Retries an OkHttp call according to a per-endpoint RetryOption taken from the HttpContext at
 * construction. The call is sent once, and the loop stops when the status fits an expected pattern
 * or the authorization retry rule matches. Otherwise the option's matchers decide whether to send
 * again, and before each resend the old response is closed, the counter grows and the delay is
 * slept. Requests with no option pass straight through.
 */
package com.huawei.audiodevicekit.cloudbase.http.retry;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.http.RequestKey;
import com.huawei.audiodevicekit.cloudbase.http.authorizaion.AuthorizationOption;
import com.huawei.audiodevicekit.cloudbase.http.authorizaion.AuthorizationUtils;
import com.huawei.audiodevicekit.cloudbase.http.matcher.MatchResult;
import com.huawei.audiodevicekit.cloudbase.http.matcher.Matcher;
import com.huawei.audiodevicekit.cloudbase.http.matcher.MatcherUtils;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "CloudBase_RetryInterceptor";

    public static final String OPTION_KEY = "RetryOption";

    /**
     * Keyed per endpoint and filled from the context entry stored under OPTION_KEY; each request
     * finds its entry through HttpUtils.findValue.
     */
    private final Map<RequestKey, RetryOption> requestOptionMap;
    private final AuthorizationOption authorizationOption;

    public RetryInterceptor(HttpContext context) {
        this.requestOptionMap = (Map<RequestKey, RetryOption>) context.getContext(OPTION_KEY);
        this.authorizationOption = context.getContext(AuthorizationOption.class);
    }

    /**
     * True when the authorization rules call for a retry of this response; intercept then stops
     * its own loop and returns the response as is.
     */
    private boolean checkIfAuthorizationRetryMatch(Request request, Response response) {
        return AuthorizationUtils.isRetryMatched(authorizationOption, request, response);
    }

    /**
     * True if the status code fits any expected pattern; an empty list always gives false, leaving
     * the decision to the matchers.
     */
    private boolean checkResponseExpectedly(Response response, List<String> expectedCodes) {
        int code = response.code();
        for (String it : expectedCodes) {
            if (MatcherUtils.matchStatusPattern(code, it)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true on the first MATCH and false on the first NOT_MATCH, and any other result
     * defers to the next matcher. An empty list, or no decisive result, means no retry. retryTimes
     * is the number of resends already made, so it is 0 after the first attempt.
     */
    private boolean checkRetryMatcherMatched(Request request, Response response, List<Matcher> matchers, int retryTimes) {
        if (matchers.isEmpty()) {
            return false;
        }

        // 根据匹配结果判断是否需要重试，优先级最高的Matcher决定是否重试
        for (Matcher matcher : matchers) {
            MatchResult result = matcher.match(request, response, retryTimes);

            switch (result) {
                case MATCH:
                    PluginAccess.loadPlugin(Logger.class).e(TAG, "request response error and need to retry");
                    return true;

                case NOT_MATCH:
                    return false;

                default:
                    break;

            }
        }
        return false;
    }

    @NonNull
    @Override
    @SuppressLint("DefaultLocale")
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RetryOption option = HttpUtils.findValue(this.requestOptionMap, new RequestKey(request));
        if (option == null) {
            return chain.proceed(request);
        }

        int retryTimes = 0;
        Response response = null;
        while (true) {
            try {
                // The earlier response is closed before being replaced, and only then is the
                // counter raised. So the first pass sends with retryTimes 0, and the second closes
                // that response, logs retry 1 and sleeps the delay.
                if (response != null) {
                    response.close();
                    retryTimes++;
                }
                if (retryTimes > 0) {
                    PluginAccess.loadPlugin(Logger.class)
                            .w(TAG, String.format(Locale.ROOT, "request[%s] retry: %d", request.url().encodedPath(), retryTimes));
                    if (option.getRetryDelay() > 0L) {
                        RetryUtils.delay(option.getRetryDelay());
                    }
                }
                response = chain.proceed(request);
                // An expected status or an authorization retry ends the loop with this response,
                // even if the matchers would ask for more.
                if (checkResponseExpectedly(response, option.getExpectResponseStatus()) || checkIfAuthorizationRetryMatch(
                    request, response)) {
                    break;
                }
                if (!checkRetryMatcherMatched(request, response, option.getRetryMatchers(), retryTimes)) {
                    break;
                }
            } catch (IOException e) {
                PluginAccess.loadPlugin(Logger.class)
                        .e(TAG, "request intercept unexpectedly failed", e);
                // retry逻辑中出现异常依然需要抛出
                throw e;
            }
        }
        return response;
    }
}
