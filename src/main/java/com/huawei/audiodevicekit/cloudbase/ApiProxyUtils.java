/*
 * Builds the Retrofit instance behind a cloud API interface from the @ApiServer annotation held in
 * an HttpContext. buildRetrofit resolves server options and assembles a fixed chain of wrapped
 * OkHttp interceptors. It then builds a client with 10 second timeouts limited to HTTP/1.1, lets
 * an HttpClientBuilder plugin adjust that client, and finally creates Retrofit through
 * PluginLoader. The HttpContext is the shared state: each step stores its resolved options in it
 * under a class or string key. The interceptors get that same context, either directly or through
 * a supplier. resolveApiServer finds the annotation that ApiProxy needs before any of this runs.
 */
package com.huawei.audiodevicekit.cloudbase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.compatible.httpclient.HttpClientBuilder;
import com.huawei.audiodevicekit.cloudbase.http.CommonInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.HttpContext;
import com.huawei.audiodevicekit.cloudbase.http.InterceptorWrapper;
import com.huawei.audiodevicekit.cloudbase.http.RequestLogInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Authorization;
import com.huawei.audiodevicekit.cloudbase.http.annotation.RateLimit;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Retry;
import com.huawei.audiodevicekit.cloudbase.http.annotation.UserLimit;
import com.huawei.audiodevicekit.cloudbase.http.authorizaion.AuthorizationInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.authorizaion.AuthorizationOption;
import com.huawei.audiodevicekit.cloudbase.http.authorizaion.AuthorizationUtils;
import com.huawei.audiodevicekit.cloudbase.http.ratelimit.RateLimitUtils;
import com.huawei.audiodevicekit.cloudbase.http.ratelimit.RateLimiterInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.retry.RetryInterceptor;
import com.huawei.audiodevicekit.cloudbase.http.retry.RetryUtils;
import com.huawei.audiodevicekit.cloudbase.http.userlimit.UserLimitUtils;
import com.huawei.audiodevicekit.cloudbase.http.userlimit.UserLimiterInterceptor;
import com.huawei.audiodevicekit.cloudbase.server.ServerOption;
import com.huawei.audiodevicekit.cloudbase.server.ServerUtils;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Interceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * API代理工具类
 *
 */
public final class ApiProxyUtils {

    /**
     * One single-thread executor shared by every Retrofit built here, so callbacks from all APIs
     * run one at a time in the order they are submitted.
     */
    private static final Executor CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();

    private ApiProxyUtils() {

    }

    /**
     * 添加拦截器
     *
     * @param interceptors 拦截器列表
     * @param interceptor 拦截器
     */
    public static void addInterceptor(List<Interceptor> interceptors, Interceptor interceptor) {
        // Each interceptor is wrapped before it is added. OkHttp runs application interceptors in
        // the order they were added, so the list order is the chain order.
        interceptors.add(new InterceptorWrapper(interceptor));
    }

    /**
     * 批量添加拦截器
     *
     * @param interceptors 拦截器集合
     * @param toAddInterceptors 待添加的过滤器列表
     */
    public static void addInterceptors(List<Interceptor> interceptors, List<Interceptor> toAddInterceptors) {
        // Wraps every element of toAddInterceptors in an InterceptorWrapper and appends the
        // results to the chain list.
        interceptors.addAll(Streams.map(toAddInterceptors, InterceptorWrapper::new));
    }

    /**
     * 构建授权验证拦截器
     *
     * @param httpContext 请求上下文
     * @param userAuthorization 用户级授权
     * @param appAuthorization 应用级授权
     * @return 授权验证拦截器
     */
    public static Interceptor buildAuthorizationInterceptor(HttpContext httpContext, Authorization userAuthorization,
                                                          Authorization appAuthorization) {
        // The resolved option is stored in the context before the interceptor is created, so the
        // interceptor holding the same context can read it. resolveOption takes the app-level
        // annotation first and the user-level one second, the reverse of this method's parameter
        // order.
        httpContext.putContext(AuthorizationOption.class,
                AuthorizationUtils.resolveOption(appAuthorization, userAuthorization));
        return new AuthorizationInterceptor(httpContext);
    }

    /**
     * 创建HttpClient
     *
     * @param interceptors 拦截器列表
     * @return HttpClient
     */
    public static OkHttpClient buildHttpClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors are added in list order, which keeps the order chosen in buildRetrofit.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // 10_000 ms is 10 seconds, used for each of connect, read and write.
        builder.connectTimeout(10_000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10_000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10_000, TimeUnit.MILLISECONDS);
        // Allowing only HTTP_1_1 keeps OkHttp from negotiating HTTP/2.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        return builder.build();
    }

    /**
     * 构建限流拦截器
     *
     * @param httpContext 请求上下文
     * @param rateLimit 限流器注解（接口集合级）
     * @return 限流拦截器
     */
    public static Interceptor buildRateLimiterInterceptor(HttpContext httpContext,
                                                        @NonNull RateLimit rateLimit, Method[] methods) {
        // The option is resolved only when the interceptor calls this supplier, not when the
        // interceptor is built. Each call overwrites the "RateLimiterOption" entry in the shared
        // context.
        return new RateLimiterInterceptor(() -> {
            httpContext.putContext("RateLimiterOption", RateLimitUtils.resolveRateOption(rateLimit, methods));
            return httpContext;
        });
    }

    /**
     * 构建Retrofit
     *
     * @param httpContext 请求上下文
     * @param methods 方法列表
     * @return Retrofit
     */
    @NonNull
    public static Retrofit buildRetrofit(HttpContext httpContext, Method[] methods) {
        // The annotation was placed in the context when the HttpContext was constructed, as
        // ApiProxy does with the result of resolveApiServer.
        ApiServer apiServer = httpContext.getApiServer();

        ServerOption serverOption = ServerUtils.resolveOption(apiServer);
        // ServerOption is stored before the later steps that receive httpContext, including the
        // server-specific interceptor lookup in step 3.
        httpContext.putContext(ServerOption.class, serverOption);
        // Filled in the fixed order: common, authorization, server-specific, rate limit, user
        // limit, retry, then request log. That order is the order OkHttp applies them to each
        // request.
        List<Interceptor> interceptors = new ArrayList<>();
        // 1、配置公共拦截器
        addInterceptor(interceptors, new CommonInterceptor(serverOption));

        // 2、配置授权验证拦截器
        addInterceptor(interceptors, buildAuthorizationInterceptor(httpContext, apiServer.userAuthorization(),
                apiServer.appAuthorization()));

        // 3、配置服务器自定义拦截器
        addInterceptors(interceptors, ServerUtils.resolveInterceptors(httpContext));

        // 4、配置限流拦截器
        addInterceptor(interceptors, buildRateLimiterInterceptor(httpContext, apiServer.rateLimit(), methods));

        // 5、配置用户限流
        addInterceptor(interceptors, buildUserLimiterInterceptor(httpContext, apiServer.userLimit(), methods));

        // 6、配置重试策略拦截器
        addInterceptor(interceptors, buildRetryInterceptor(httpContext, apiServer.retry(), methods));

        // 7、配置请求日志打印拦截器
        addInterceptor(interceptors, new RequestLogInterceptor());

        // Http客户端构建
        HttpClientBuilder httpClientBuilder = PluginAccess.loadPlugin(HttpClientBuilder.class);
        // The plugin receives the context and the default client, and whatever it returns is the
        // client Retrofit uses.
        final OkHttpClient httpClient = httpClientBuilder.build(httpContext, buildHttpClient(interceptors));

        // The default Retrofit is built inside a supplier that is handed to PluginLoader.load
        // together with Retrofit.class.
        return PluginLoader.load(Retrofit.class, () -> buildRetrofit(serverOption.getBaseUrl(), httpClient));
    }

    /**
     * 构建重试拦截器
     *
     * @param httpContext 请求上下文
     * @param retryServer 默认重试配置
     * @param methods 方法列表
     * @return 重试拦截器
     */
    public static Interceptor buildRetryInterceptor(HttpContext httpContext,
                                                  @NonNull Retry retryServer, Method[] methods) {
        // Unlike the two limiter options, the retry option is resolved right away, when the chain
        // is built, and stored under "RetryOption".
        httpContext.putContext("RetryOption", RetryUtils.resolveOptions(retryServer, methods));
        return new RetryInterceptor(httpContext);
    }

    /**
     * 构建用户限流拦截器
     *
     * @param httpContext 请求上下文
     * @param userLimit 用户限流器注解（接口集合级）
     * @return 用户限流拦截器
     */
    public static Interceptor buildUserLimiterInterceptor(HttpContext httpContext,
                                                        @NonNull UserLimit userLimit, Method[] methods) {
        // Resolved lazily like the rate limiter; each supplier call rewrites the
        // "UserLimiterOption" entry.
        return new UserLimiterInterceptor(() -> {
            httpContext.putContext("UserLimiterOption", UserLimitUtils.resolveUserOption(userLimit, methods));
            return httpContext;
        });
    }

    /**
     * 解析ApiServer
     *
     * @param apiClass API类
     * @return ApiServer
     */
    @Nullable
    public static <T extends CloudApi> ApiServer resolveApiServer(Class<T> apiClass) {
        // An @ApiServer placed directly on the interface takes precedence.
        if (apiClass.isAnnotationPresent(ApiServer.class)) {
            return apiClass.getAnnotation(ApiServer.class);
        }
        // Otherwise the check goes one level deep into meta-annotations: the first annotation on
        // the interface whose own type carries @ApiServer supplies it.
        for (Annotation annotation : apiClass.getAnnotations()) {
            Class<? extends Annotation> annotationType = annotation.annotationType();
            if (annotationType.isAnnotationPresent(ApiServer.class)) {
                return annotationType.getAnnotation(ApiServer.class);
            }
        }
        // A null result makes ApiProxy.getApi throw CloudBaseException.
        return null;
    }

    /**
     * 创建Retrofit对象
     *
     * @param baseUrl 根地址
     * @param httpClient HTTP客户端
     * @return Retrofit
     */
    public static Retrofit buildRetrofit(String baseUrl, OkHttpClient httpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL that it cannot parse, or whose path does not end in "/".
        builder.baseUrl(baseUrl);
        builder.client(httpClient);
        // Retrofit tries converter factories in the order they were added. Scalars goes first so
        // String and primitive bodies are handled before Gson, which would otherwise take every
        // type.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        // Lets API methods return RxJava 3 types instead of a plain Call.
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        // One shared single-thread executor serves the callbacks of every built API instance.
        builder.callbackExecutor(CALLBACK_EXECUTOR);
        return builder.build();
    }
}
