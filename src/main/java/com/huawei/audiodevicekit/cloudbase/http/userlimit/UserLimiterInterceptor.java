/*
 * Answers HTTP 403 for users whose id bucket falls outside a configured percentage. Options are
 * read lazily from the HttpContext supplier and looked up by request key. Missing options, a
 * missing user or an empty user id let the request through.
 */
package com.huawei.audiodevicekit.cloudbase.http.userlimit;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationManager;
import com.huawei.audiodevicekit.cloudbase.authorization.UserAuthorization;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.HttpUtils;
import com.huawei.audiodevicekit.cloudbase.http.RequestKey;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UserLimiterInterceptor implements Interceptor {
    private static final String TAG = "CloudBase_UserLimiterInterceptor";

    public static final String OPTION_KEY = "UserLimiterOption";

    private final Supplier<HttpContext> contextSupplier;

    /**
     * Cached after the first non-null read; while it stays null, the context is asked again on
     * each call.
     */
    private Map<RequestKey, List<UserLimiterOption>> options;

    public UserLimiterInterceptor(Supplier<HttpContext> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request rawRequest = chain.request();

        if (options == null) {
            this.options = (Map<RequestKey, List<UserLimiterOption>>) contextSupplier.get().getContext(OPTION_KEY);
        }

        if (options == null || options.isEmpty()) {
            return chain.proceed(rawRequest);
        }

        RequestKey key = new RequestKey(rawRequest);

        List<UserLimiterOption> optionList = HttpUtils.findValue(options, key);

        if (optionList == null || optionList.isEmpty()) {
            return chain.proceed(rawRequest);
        }

        UserAuthorization authorization = AuthorizationManager.getInstance().getUser();
        if (authorization == null) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "user authorization is not ready");
            return chain.proceed(rawRequest);
        }

        String thisUser = authorization.getUserId();

        if (StringUtils.isEmpty(thisUser)) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "user is is empty, skip UserLimiterInterceptor");
            return chain.proceed(rawRequest);
        }

        // Every option must pass. A whitelisted user is let through at once, skipping later
        // options, while failing any option's percentage ends the call with 403.
        for (UserLimiterOption option : optionList) {
            if (option.getWhitelist()
                .contains(thisUser)) {
                PluginAccess.loadPlugin(Logger.class).i(TAG, "user in whitelist, request allowed");
                return chain.proceed(rawRequest);
            }
            // The bucket is 0 to 99 and passes when it is below the percentage. Example: user
            // "12345" lands in 45, so it is allowed at 50 and refused at 30. A percentage of 100
            // admits every bucket and 0 admits none.
            boolean matched = UserLimitUtils.hashUserId(thisUser, 100) < option.getPercentage();
            if (!matched) {
                return HttpUtils.fail(rawRequest, 403, "user access is forbidden");
            }
        }
        // Reached only when every option let the user through.
        return chain.proceed(rawRequest);
    }
}
