/*
 * Runs a caller-supplied OkHttp interceptor and turns any Exception it throws into a logged, local
 * 500 reply whose JSON body is a BaseResponse, so the call completes with that reply.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * 自定义拦截器
 *
 */
public class InterceptorWrapper implements Interceptor {
    private static final String TAG = "CloudBase_InterceptorWrapper";

    private final Interceptor delegate;

    /**
     * 构造器，根据业务方自定义拦截器生成
     *
     * @param interceptor 业务方自定义拦截器
     */
    public InterceptorWrapper(Interceptor interceptor) {
        delegate = interceptor;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) {
        // The request is taken before delegating so the failure reply can be tied to the request
        // the delegate was given.
        Request request = chain.request();

        try {
            return delegate.intercept(chain);
        } catch (Exception exception) {
            String error = ObjectUtils.format(
                    "Interceptor %s occur unexpect exception %s: %s",
                    delegate.getClass().getSimpleName(),
                    exception.getClass().getSimpleName(),
                    exception.getMessage());

            PluginAccess.loadPlugin(Logger.class).e(TAG, exception, error);
            return HttpUtils.fail(request, HTTP_INTERNAL_ERROR, error);
        }
    }
}
