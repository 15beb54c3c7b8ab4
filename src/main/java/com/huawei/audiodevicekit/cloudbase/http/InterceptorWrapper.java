package com.huawei.audiodevicekit.cloudbase.http;

import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import g.e0;
import g.g0;
import g.z;

/**
 * 自定义拦截器
 *
 */
public class InterceptorWrapper implements z {
    private static final String TAG = "CloudBase_InterceptorWrapper";

    private final z delegate;

    /**
     * 构造器，根据业务方自定义拦截器生成
     *
     * @param interceptor 业务方自定义拦截器
     */
    public InterceptorWrapper(z interceptor) {
        delegate = interceptor;
    }

    @NonNull
    @Override
    public g0 intercept(@NonNull z.a chain) {
        // The request is read before the delegate runs, so a failure response can still be built
        // if the delegate throws.
        e0 request = chain.d();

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
