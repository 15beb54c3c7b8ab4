/*
 * Static helpers for the HTTP layer. They build request keys from a method plus URL template and
 * look up values by those keys, and they turn a body object into a failed Retrofit response or an
 * Rx error. They also read error bodies back into BaseResponse objects, set OkHttp request headers
 * and build local failure replies without a network call. Keys come from Api config entries or
 * from the GET/POST/PUT/DELETE annotation on a Retrofit interface method, and matchRequestKey lets
 * a key holding a {placeholder} match a concrete URL. The fail helpers serialise a body with the
 * Json plugin, and parseBody and parseError read such a body back with the same plugin. When the
 * body is missing or can't be parsed, they fall back to a BaseResponse built from the exception.
 */
package com.huawei.audiodevicekit.cloudbase.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.compatible.ratelimitconfig.Api;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 工具类
 *
 */
public final class HttpUtils {
    /**
     * application/json 媒体类型
     */
    public static final MediaType JSON = MediaType.parse("application/json");

    private static final String TAG = "CloudBase_HttpUtils";
    /**
     * One matcher instance shared by every matchRequestKey call.
     */
    private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher();

    private HttpUtils() {
    }

    /**
     * 转换请求
     *
     * @param api 请求
     * @return key
     */
    public static RequestKey convertRequestKey(Api api) {
        // The key keeps the Api's method and URL as given, so an Api whose URL holds
        // {placeholders} yields a template key that only matchRequestKey and findValue can match
        // against a concrete URL.
        return new RequestKey(api.getRequestMethod(), api.getUrl());
    }

    /**
     * 生成{@link t}对象
     *
     * @param response 响应内容
     * @param <R> 响应内容类型
     * @return http响应
     */
    public static <R extends BaseResponse> retrofit2.Response<?> fail(@NonNull R response) {
        // The body's own status becomes the HTTP code, so the returned response's code() equals
        // response.getStatus().
        return fail(response.getStatus(), response);
    }

    /**
     * 生成{@link t}对象
     *
     * @param status 响应码
     * @param body 响应体
     * @return http响应
     */
    public static retrofit2.Response<?> fail(int status, @NonNull Object body) {
        // The whole body object is serialised through the Json plugin into the error body, which
        // parseBody can later read back; Retrofit's Response.error rejects a status below 400, so
        // status must be an error code.
        String toJson = PluginAccess.loadPlugin(Json.class).toJson(body);
        return retrofit2.Response.error(status, ResponseBody.create(JSON, toJson));
    }

    /**
     * 生成响应结果
     *
     * @param response 响应内容
     * @param <T> 响应体类型
     * @param <R> 请求体类型
     * @return 响应结果
     */
    public static <T, R extends BaseResponse> Observable<T> error(@NonNull R response) {
        // The error reply is wrapped in a Retrofit HttpException and emitted as an Observable
        // error, so subscribers see the same shape as a real failed call, with exception.code()
        // equal to response.getStatus().
        return Observable.error(new HttpException(fail(response)));
    }

    /**
     * 判断请求路径是否匹配
     *
     * @param requestKey 源请求路径
     * @param targetKey 目标请求路径
     * @return true 路径匹配
     */
    public static boolean matchRequestKey(RequestKey requestKey, RequestKey targetKey) {
        // A null key on either side never matches, so findValue's scan simply finds nothing for a
        // null key.
        if (requestKey == null || targetKey == null) {
            return false;
        }
        // Equal keys match without any pattern work; equality here is whatever RequestKey.equals
        // defines.
        if (Objects.equals(requestKey, targetKey)) {
            return true;
        }
        // Methods must be equal before any pattern is tried, so a GET template never matches a
        // POST URL.
        if (!Objects.equals(requestKey.getMethod(), targetKey.getMethod())) {
            return false;
        }

        String sourceUrl = requestKey.getUrl();
        String targetUrl = targetKey.getUrl();
        // Whichever side holds both braces is passed first as the pattern, with the source tried
        // first; e.g. source GET /users/{id} and target GET /users/42 become match("/users/{id}",
        // "/users/42").
        if (sourceUrl.contains("{") && sourceUrl.contains("}")) {
            return PATH_MATCHER.match(sourceUrl, targetUrl);
        }

        if (targetUrl.contains("{") && targetUrl.contains("}")) {
            return PATH_MATCHER.match(targetUrl, sourceUrl);
        }

        // Two unequal URLs without braces never match; plain URLs need exact key equality.
        return false;
    }

    /**
     * 按请求路径匹配器查询Map
     *
     * @param map 按请求路径索引的Map
     * @param requestKey 请求路径
     * @return value
     */
    public static <T> T findValue(Map<RequestKey, T> map, RequestKey requestKey) {
        if (map == null) {
            return null;
        }
        // An exact hit is returned first, so when the map holds both an exact key and a template
        // covering it, the exact entry wins.
        if (map.containsKey(requestKey)) {
            return map.get(requestKey);
        }

        // Otherwise the keys are scanned in the map's iteration order and the first template match
        // is returned; if several templates match, that order decides which value comes back.
        for (RequestKey key : map.keySet()) {
            if (matchRequestKey(requestKey, key)) {
                return map.get(key);
            }
        }

        // A null map or no match gives null, the same result as a key that is mapped to null.
        return null;
    }

    /**
     * 解析请求路径
     *
     * @param method 请求方法
     * @return 请求路径
     */
    @Nullable
    public static RequestKey resolveRequestKey(Method method) {
        String method_key = null;
        String url = "";

        // Annotations are checked in the order GET, POST, PUT, DELETE, so a method carrying
        // several takes the first one found; any other verb annotation yields null.
        if (method.isAnnotationPresent(GET.class)) { // 处理GET注解
            url = Objects.requireNonNull(method.getAnnotation(GET.class)).value();
            method_key = "GET";
        } else if (method.isAnnotationPresent(POST.class)) { // 处理POST注解
            url = Objects.requireNonNull(method.getAnnotation(POST.class)).value();
            method_key = "POST";
        } else if (method.isAnnotationPresent(PUT.class)) { // 处理PUT注解
            url =  Objects.requireNonNull(method.getAnnotation(PUT.class)).value();
            method_key = "PUT";
        } else if (method.isAnnotationPresent(DELETE.class)) { // 处理DELETE注解
            url = Objects.requireNonNull(method.getAnnotation(DELETE.class)).value();
            method_key = "DELETE";
        } else {
            return null;
        }

        // An annotation with an empty value yields null rather than a key with an empty URL.
        if (url.isEmpty()) { // 注解中未配置url时
            return null;
        }
        return new RequestKey(method_key, url);
    }

    /**
     * 解析请求接口信息
     *
     * @param apis 请求接口
     * @return 请求路径映射表
     */
    public static Map<String, RequestKey> resolveRequestKeyMap(List<Api> apis) {
        // Never returns null: a null list gives an empty map.
        Map<String, RequestKey> keyMap = new HashMap<>();
        if (apis == null) {
            return keyMap;
        }

        for (Api api : apis) {
            RequestKey key = convertRequestKey(api);
            // Keyed by Api id, so a later Api with the same id replaces the earlier entry.
            keyMap.put(api.getId(), key);
        }

        return keyMap;
    }

    /**
     * {@link BaseResponse}解析
     *
     * @param httpResponse 响应体
     * @param type 泛型
     * @param <T> 响应体类型
     * @return 请求结果
     */
    @Nullable
    public static <T extends BaseResponse> T parseBody(@NonNull retrofit2.Response<?> httpResponse, Type type) {
        // Only the error body is read; a successful response has none and gives null.
        ResponseBody errorBody = httpResponse.errorBody();
        if (errorBody == null) {
            return null;
        }

        String errorJson;
        try {
            // string() reads the body to the end and closes it, so this JSON can be read only once
            // per response.
            errorJson = errorBody.string();
        } catch (IOException e) {
            return null;
        }
        if (StringUtils.isEmpty(errorJson)) {
            return null;
        }

        T result;
        try {
            // Malformed JSON gives null here, and parseError then falls back to a response built
            // from the exception.
            result = PluginAccess.loadPlugin(Json.class).fromJson(errorJson, type);
        } catch (com.google.gson.JsonSyntaxException parseException) {
            return null;
        }
        if (result == null) {
            return null;
        }
        // The real reply's headers and code overwrite what the JSON carried, e.g. a body claiming
        // status 200 on a 401 reply ends with status 401.
        result.setHeaders(httpResponse.headers());
        result.setStatus(httpResponse.code());

        return result;
    }

    /**
     * 解析{@link j}响应
     *
     * @param exception 异常
     * @return 请求结果
     */
    public static BaseResponse parseError(HttpException exception) {
        // Parses into a plain BaseResponse; the result is null when the exception carries no
        // response.
        return parseError(exception, BaseResponse.class, BaseResponse::new);
    }

    /**
     * {@link Throwable}解析
     *
     * @param throwable 异常
     * @return 请求结果
     */
    public static BaseResponse parseThrowable(Throwable throwable) {
        // Only an HttpException carries a reply to parse, and one without a response makes this
        // return null; any other throwable gives a new BaseResponse holding just its message.
        if (throwable instanceof HttpException) {
            return parseError((HttpException) throwable);
        }

        BaseResponse response = new BaseResponse();
        response.setMessage(throwable.getMessage());

        return response;
    }

    /**
     * Fallback for when the error body can't be parsed: the supplier gives a fresh instance, and
     * status, HTTP message and headers are copied from the exception and its response.
     */
    public static <T extends BaseResponse> T createHttpResponse(HttpException exception, retrofit2.Response<?> httpResponse, Supplier<T> supplier) {
        T response = supplier.get();
        response.setStatus(exception.code());
        response.setMessage(exception.message());
        response.setHeaders(httpResponse.headers());

        return response;
    }

    /**
     * {@link j}解析
     *
     * @param exception 异常
     * @param type 指定类型
     * @param supplier {@link BaseResponse}生成方法
     * @param <T> 泛型类型
     * @return 请求响应
     */
    public static <T extends BaseResponse> T parseError(HttpException exception, Type type, Supplier<T> supplier) {
        // Without a Retrofit response there is nothing to read, so null is returned instead of a
        // fallback object.
        retrofit2.Response<?> httpResponse = exception.response();
        if (httpResponse == null) {
            return null;
        }

        // The fallback supplies the result when parseBody gives null (no body, empty, unreadable
        // or malformed JSON); a parsed body keeps its own message, while its status and headers
        // still come from the reply.
        return ObjectUtils.defaultIfNull(parseBody(httpResponse, type), () -> {
            return createHttpResponse(exception, httpResponse, supplier);
        });
    }

    public static BaseResponse createHttpResponse(HttpException exception, retrofit2.Response<?> httpResponse) {
        return createHttpResponse(exception, httpResponse, BaseResponse::new);
    }

    /**
     * 添加请求头
     *
     * @param builder 请求构造器
     * @param key 请求头key
     * @param value 请求头value
     * @param force 为空时是否添加
     */
    private static void addHeader(Request.Builder builder, String key, String value, boolean force) {
        // An empty value is skipped unless force is set, in which case it is still written.
        if (StringUtils.isEmpty(value) && !force) {
            return;
        }
        // Removing first makes this a replace, so the builder ends with one header of this name
        // instead of a duplicate next to an older value.
        builder.removeHeader(key);
        builder.addHeader(key, value);
    }

    /**
     * 添加请求头，value为非空时。
     *
     * @param builder 请求构造器
     * @param key 请求头key
     * @param value 请求头value
     */
    public static void addHeader(Request.Builder builder, String key, String value) {
        addHeader(builder, key, value, false);
    }

    /**
     * 添加请求头，请求头value为非空时或{@code force}为true时添加
     *
     * @param builder 请求构造器
     * @param key 请求头key
     * @param caseInsensitiveKey 另一个请求头key
     * @param value 请求头value
     * @param force 为空时是否添加
     */
    public static void addHeader(Request.Builder builder, String key, String caseInsensitiveKey
            , String value, boolean force) {
        // OkHttp removes headers by name ignoring case, so if the two keys differ only in case,
        // the second call replaces the first and only one header remains.
        addHeader(builder, key, value, force);
        addHeader(builder, caseInsensitiveKey, value, force);
    }

    /**
     * 生成失败响应
     *
     * @param request 请求
     * @param statusCode 响应码
     * @param message 响应消息
     * @return 本地响应结果
     */
    public static Response fail(Request request, int statusCode, String message) {
        // This builds the same BaseResponse JSON shape the other fail helpers produce, so
        // parseBody can read this local reply as if a server had sent it.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setStatus(statusCode);
        baseResponse.setMessage(message);
        String errorBody = PluginAccess.loadPlugin(Json.class).toJson(baseResponse);

        Response.Builder responseBuilder = new Response.Builder();
        responseBuilder.request(request);
        // Request, protocol, code and message are the fields OkHttp's builder requires before
        // build() succeeds.
        responseBuilder.protocol(Protocol.HTTP_1_1);
        responseBuilder.code(statusCode);
        responseBuilder.message(message);
        responseBuilder.body(ResponseBody.create(HttpUtils.JSON, errorBody));
        // -1 marks that no request was sent; the received time is now because the reply is made
        // locally.
        responseBuilder.sentRequestAtMillis(-1L);
        responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());

        return responseBuilder.build();
    }

    /**
     * 读响应体并将响应体缓存
     *
     * @param response 响应体
     * @param byteCount 真实读取时最大字节数
     * @return 响应体
     */
    @Nullable
    public static String peekResponseBody(Response response, long byteCount) {
        // No body gives null without touching any stream.
        if (response.body() == null) {
            return null;
        }

        try {
            // peekBody copies at most byteCount bytes without consuming the original body, so the
            // caller can still read the full response afterwards; a longer body is cut at
            // byteCount.
            return response.peekBody(byteCount).string();
        } catch (IOException e) {
            // A read failure is logged and turned into null rather than thrown.
            Logger log = PluginAccess.loadPlugin(Logger.class);
            log.e(TAG, "get message from response failed", e);
        }

        return null;
    }
}
