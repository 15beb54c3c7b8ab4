/*
 * Adds credentials to outgoing calls and, on a matching rejection, refreshes the token and resends
 * once. The AuthorizationOption from the HttpContext picks the mode: with neither app nor user
 * enabled the request passes through untouched. In user mode the user authorization adds its user
 * id headers; otherwise the app authorization is used. After the manager's initialization wait,
 * handleAuthorization either returns a local 401 (not ready, or an empty token) or sends the
 * authorized request. Only a request that was sent goes on to retryIfNecessary, which refreshes
 * and resends once when every refresh matcher matches.
 */
package com.huawei.audiodevicekit.cloudbase.http.authorizaion;

import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.authorization.Authorization;
import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationManager;
import com.huawei.audiodevicekit.cloudbase.authorization.UserAuthorization;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/**
 * 鉴权拦截器
 *
 */
public class AuthorizationInterceptor implements Interceptor {
    private static final String TAG = "CloudBase_AuthorizationInterceptor";

    /**
     * 鉴权信息
     */
    private final AuthorizationOption authorizationOption;

    /**
     * 构造器
     *
     * @param context 请求上下文
     */
    public AuthorizationInterceptor(HttpContext context) {
        // The option is looked up from the context once and used for every call.
        authorizationOption = context.getContext(AuthorizationOption.class);
    }

    /**
     * @param chain 链
     * @param authorization 授权适配
     * @param consumer 补充方法
     * @param <T> 授权适配的类型
     * @return 请求响应
     */
    private <T extends Authorization> Map.Entry<Response, Boolean> handleAuthorization(
            @NonNull Interceptor.Chain chain,
            T authorization,
            @Nullable BiConsumer<Request.Builder, T> consumer) throws IOException {
        // The boolean in the returned pair is true only when the request was actually sent; false
        // means the response is a local 401 and no retry follows.
        Request request = chain.request();

        if (authorization == null || !authorization.isReady()) {
            Response response = HttpUtils.fail(request, HTTP_UNAUTHORIZED,
                    "authorization is not ready");
            return new AbstractMap.SimpleEntry<>(response, false);
        }

        // An expired token is refreshed before use, and the token is read only after
        // notifyRefreshToken returns.
        if (authorization.isExpired()) {
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.i(TAG, "trigger token fresh for token expired");

            authorization.notifyRefreshToken();
            log.i(TAG, "token fresh done");
        }

        String accessToken = authorization.getAccessToken();
        if (StringUtils.isEmpty(accessToken)) {
            Response response = HttpUtils.fail(request, HTTP_UNAUTHORIZED, "AccessToken is empty");
            return new AbstractMap.SimpleEntry<>(response, false);
        }

        if (!accessToken.startsWith("Bearer")) { // with "Bearer" has been prepared
            // Example: a stored token abc is sent as Bearer abc.
            accessToken = "Bearer " + accessToken;
        }

        Request.Builder requestBuilder = request.newBuilder();
        // Headers are replaced rather than appended, and an empty app id adds no x-appid header.
        HttpUtils.addHeader(requestBuilder, "Authorization", accessToken);
        HttpUtils.addHeader(requestBuilder, "x-appid", authorization.getAppId());
        // The consumer runs last, so headers it sets override any of the same name set above.
        if (consumer != null) {
            consumer.accept(requestBuilder, authorization);
        }

        Response response = chain.proceed(requestBuilder.build());
        return new AbstractMap.SimpleEntry<>(response, true);
    }

    private Response retryIfNecessary(AuthorizationOption authorizationOption
            , Authorization authorization, Interceptor.Chain chain, Response response) throws IOException {
        // The request as sent already carries the authorization headers, so the retry keeps them
        // and swaps only the token.
        Request request = response.request();

        if (AuthorizationUtils.isRetryMatched(authorizationOption, request, response)) {
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.i(TAG, "trigger token fresh for request unauthorized");

            authorization.notifyRefreshToken();
            log.i(TAG, "token fresh done");

            // The refused response is closed before the retry; the caller sees only the retried
            // response.
            response.close();

            // the retry carries the refreshed token, not the one just refused
            String accessToken = authorization.getAccessToken();
            // header() replaces the Authorization value; the retry goes out once and its response
            // is returned as is, without a second matcher check.
            return chain.proceed(request.newBuilder().header("Authorization",
                    accessToken.startsWith("Bearer") ? accessToken : "Bearer " + accessToken).build());
        }

        return response;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // With both modes off, the request goes out with no authorization headers and no retry.
        if (!authorizationOption.isAppEnable() && !authorizationOption.isUserEnable()) {
            return chain.proceed(chain.request());
        }

        // Called before any authorization is fetched, with this interceptor's option passed along.
        AuthorizationManager.getInstance().waitUntilInitialization(authorizationOption);

        Authorization authorization;

        Map.Entry<Response, Boolean> response;
        // User mode is checked first, so the app authorization is used only when user mode is off.
        if (authorizationOption.isUserEnable()) {
            UserAuthorization user = AuthorizationManager.getInstance().getUser();
            authorization = user;
            response = handleAuthorization(chain, user, (requestBuilder, instance) -> {
                // The same user id fills both x-hwid and x-huid; addHeader skips any empty value.
                HttpUtils.addHeader(requestBuilder, "x-hwid", instance.getUserId());
                HttpUtils.addHeader(requestBuilder, "x-huid", instance.getUserId());
                HttpUtils.addHeader(requestBuilder, "x-open-id", instance.getOpenId());
                HttpUtils.addHeader(requestBuilder, "x-union-id", instance.getUnionId());
            });
        } else {
            authorization = AuthorizationManager.getInstance().getApp();
            response = handleAuthorization(chain, authorization, null);
        }

        // A null authorization or an unsent request returns the local 401 unchanged.
        if (authorization == null || !response.getValue()) {
            return response.getKey();
        }

        return retryIfNecessary(authorizationOption, authorization, chain, response.getKey());
    }
}
