/*
 * Builds one shared OkHttp client with 10-second timeouts, a response interceptor and TLS settings
 * from SslUtils, then sends asynchronous requests through it to a caller-supplied callback. For a
 * URL that has an entry in progressListeners, enqueue stores the Call on that listener first. The
 * interceptor later wraps the response body in a ProgressResponseBody so that reads report
 * progress. Only the Context passed to the first getInstance call is used; later calls get the
 * same client whatever context they pass.
 */
package com.huawei.commonutils.network.http;

import android.content.Context;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 功能描述：封装okHttp框架的下载工具类
 *
 */
public class HttpClientManager {
    private static final String TAG = "b";
    private static volatile HttpClientManager instance;
    private OkHttpClient client;

    /**
     * Keyed by the full URL string. enqueue and the interceptor look up the same key, so a URL
     * must match exactly, query string included.
     */
    private Map<String, ProgressResponseBody.ProgressListener> progressListeners =
            new HashMap<>();

    private HttpClientManager(Context context) {
        OkHttpClient secClient = new OkHttpClient();
        OkHttpClient.Builder builder = secClient.newBuilder();

        // 设置超时时间
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        // An application interceptor: it runs once per call on OkHttp's worker thread and sees the
        // final response. chain.request() is the original request, so the lookup uses the URL the
        // caller sent.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originResponse = chain.proceed(chain.request());
                return interceptResponse(chain, originResponse);
            }
        });
        SSLSocketFactory factory = SslUtils.getSslSocketFactory(context);
        // When the secure factory cannot be built, the client keeps OkHttp's default socket
        // factory and certificate checks.
        if (factory != null) {
            builder.sslSocketFactory(factory, SslUtils.getX509TrustManager(context));
        }
        // 配置严格的域名校验，防止中间人攻击
        HostnameVerifier verifier = SslUtils.getStrictHostnameVerifier();
        // The strict verifier replaces OkHttp's default hostname check on every connection,
        // whether or not the secure factory was set.
        builder.hostnameVerifier(verifier);
        client = builder.build();
    }

    /**
     * 获取HttpClient单例
     */
    public static HttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 拦截网络响应，为注册了进度监听的url包装响应体
     */
    private Response interceptResponse(Interceptor.Chain chain, Response originResponse) {
        // A listener found here with no Call means the request did not go through enqueue, and the
        // response passes through unwrapped.
        if (progressListeners.containsKey(chain.request().url().toString())) {
            ProgressResponseBody.ProgressListener listener = progressListeners
                    .get(chain.request().url().toString());
            if (listener == null || listener.getCall() == null) {
                return originResponse;
            }
            // Cancelling the Call does not stop the wrapping; the wrapped response is still built
            // and returned below.
            if (listener.isCancelled()) {
                listener.getCall().cancel();
            }
            Response.Builder builder = originResponse.newBuilder();
            builder.body(new ProgressResponseBody(chain.request().url().toString(), originResponse.body(),
                    listener));
            return builder.build();
        } else {
            return originResponse;
        }
    }

    /**
     * 发送get请求
     *
     * @param url      请求的url
     * @param callback 请求的回调
     */
    public void get(String url, HttpCallback callback) {
        if (isNotHttps(url)) {
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        enqueue(builder.build(), callback);
    }

    /**
     * 发送一个异步的http请求，请求完成后会调用这个回调
     *
     * @param request  http请求
     * @param callback 请求完成后的回调接口
     */
    public void enqueue(Request request, HttpCallback callback) {
        // Null arguments throw at once on the calling thread instead of reaching the callback.
        if (request == null) {
            throw new IllegalStateException("request is null.");
        }
        if (callback == null) {
            throw new IllegalStateException("callBack is null.");
        }
        Call call = client.newCall(request);
        // The Call is stored before it is enqueued so that the interceptor, which runs later on a
        // worker thread, can find it and cancel it.
        if (progressListeners.containsKey(request.url().toString())) {
            ProgressResponseBody.ProgressListener listener
                    = progressListeners.get(request.url().toString());
            if (listener != null) {
                listener.setCall(call);
            }
        }
        // Both methods run on OkHttp's background thread, not the caller's thread. onResult
        // receives the open Response, which the callback must close.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure");
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d(TAG, "onResult");
                callback.onResult(response);
            }
        });
    }

    private boolean isNotHttps(String url) {
        return url == null || !url.startsWith("https://");
    }

    /**
     * 请求完成后的回调接口
     */
    public interface HttpCallback {
        /**
         * 请求完成后的回调函数
         */
        void onResult(Response respBody);

        /**
         * 请求失败回调函数
         */
        void onFailure(IOException e);
    }
}
