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

import g.e0;
import g.g0;
import g.z;

import java.util.AbstractMap;
import java.util.Map;

/**
 * 鉴权拦截器
 *
 */
public class AuthorizationInterceptor implements z {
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
        authorizationOption = context.getContext(AuthorizationOption.class);
    }

    /**
     * @param chain 链
     * @param authorization 授权适配
     * @param consumer 补充方法
     * @param <T> 授权适配的类型
     * @return 请求响应
     */
    private <T extends Authorization> Map.Entry<g0, Boolean> handleAuthorization(
            @NonNull z.a chain,
            T authorization,
            @Nullable BiConsumer<e0.a, T> consumer) {
        e0 request = chain.d();

        // A missing or unready authorization gives a local 401 without calling the server; false
        // marks that no retry should follow.
        if (authorization == null || !authorization.isReady()) {
            g0 response = HttpUtils.fail(request, HTTP_UNAUTHORIZED,
                    "authorization is not ready");
            return new AbstractMap.SimpleEntry<>(response, false);
        }

        // An expired token is refreshed before its value is read below.
        if (authorization.isExpired()) {
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.i(TAG, "trigger token fresh for token expired");

            authorization.notifyRefreshToken();
            log.i(TAG, "token fresh done");
        }

        String accessToken = authorization.getAccessToken();
        if (StringUtils.isEmpty(accessToken)) {
            g0 response = HttpUtils.fail(request, HTTP_UNAUTHORIZED, "AccessToken is empty");
            return new AbstractMap.SimpleEntry<>(response, false);
        }

        // The check has no trailing space, so any token that already starts with "Bearer" is sent
        // unchanged.
        if (!accessToken.startsWith("Bearer")) { // with "Bearer" has been prepared
            accessToken = "Bearer " + accessToken;
        }

        e0.a requestBuilder = request.i();
        HttpUtils.addHeader(requestBuilder, "Authorization", accessToken);
        HttpUtils.addHeader(requestBuilder, "x-appid", authorization.getAppId());
        if (consumer != null) {
            consumer.accept(requestBuilder, authorization);
        }

        // true marks that the server was actually called, so its response may be checked for a
        // refresh retry.
        g0 response = chain.a(requestBuilder.b());
        return new AbstractMap.SimpleEntry<>(response, true);
    }

    private g0 retryIfNecessary(AuthorizationOption authorizationOption
            , Authorization authorization, z.a chain, g0 response) {
        e0 request = response.U();

        // The request is sent again at most once, after a single refresh.
        if (AuthorizationUtils.isRetryMatched(authorizationOption, request, response)) {
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.i(TAG, "trigger token fresh for request unauthorized");

            authorization.notifyRefreshToken();
            log.i(TAG, "token fresh done");

            return chain.a(request);
        }

        return response;
    }

    @NonNull
    @Override
    public g0 intercept(@NonNull z.a chain) {
        // With both modes off, the request passes through untouched.
        if (!authorizationOption.isAppEnable() && !authorizationOption.isUserEnable()) {
            return chain.a(chain.d());
        }

        // The interceptor waits for initialization before reading the user or app authorization.
        AuthorizationManager.getInstance().waitUntilInitialization(authorizationOption);

        Authorization authorization;

        Map.Entry<g0, Boolean> response;
        // User authorization takes precedence whenever it is enabled; app authorization is used
        // only otherwise.
        if (authorizationOption.isUserEnable()) {
            UserAuthorization user = AuthorizationManager.getInstance().getUser();
            authorization = user;
            response = handleAuthorization(chain, user, (requestBuilder, instance) -> {
                HttpUtils.addHeader(requestBuilder, "x-hwid", instance.getUserId());
                HttpUtils.addHeader(requestBuilder, "x-huid", instance.getUserId());
                HttpUtils.addHeader(requestBuilder, "x-open-id", instance.getOpenId());
                HttpUtils.addHeader(requestBuilder, "x-union-id", instance.getUnionId());
            });
        } else {
            authorization = AuthorizationManager.getInstance().getApp();
            response = handleAuthorization(chain, authorization, null);
        }

        // Locally built failures are returned as they are and never retried.
        if (authorization == null || !response.getValue()) {
            return response.getKey();
        }

        return retryIfNecessary(authorizationOption, authorization, chain, response.getKey());
    }
}
