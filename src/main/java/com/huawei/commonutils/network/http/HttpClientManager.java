package com.huawei.commonutils.network.http;

import android.content.Context;
import android.util.Log;

import g.c0;
import g.e0;
import g.f_2;
import g.g0;
import g.g_2;
import g.z;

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
    private c0 client;

    private Map<String, ProgressResponseBody.ProgressListener> progressListeners =
            new HashMap<>();

    /**
     * Runs once per process; only the context from the first getInstance call is used, and later
     * contexts are ignored.
     */
    private HttpClientManager(Context context) {
        c0 secClient = new c0();
        c0.a builder = secClient.D();

        // 设置超时时间
        builder.d(10L, TimeUnit.SECONDS);
        builder.K(10L, TimeUnit.SECONDS);
        builder.M(10L, TimeUnit.SECONDS);
        builder.a(new z() {
            @Override
            public g0 intercept(z.a chain) {
                // Proceeds first, so only the response body is wrapped; the request goes out
                // unchanged.
                g0 originResponse = chain.a(chain.d());
                return interceptResponse(chain, originResponse);
            }
        });
        // The trust manager is fetched only when the factory was obtained.
        SSLSocketFactory factory = SslUtils.getSslSocketFactory(context);
        if (factory != null) {
            builder.L(factory, SslUtils.getX509TrustManager(context));
        }
        // 配置严格的域名校验，防止中间人攻击
        HostnameVerifier verifier = SslUtils.getStrictHostnameVerifier();
        builder.I(verifier);
        client = builder.b();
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
    private g0 interceptResponse(z.a chain, g0 originResponse) {
        if (progressListeners.containsKey(chain.d().k().toString())) {
            ProgressResponseBody.ProgressListener listener = progressListeners
                    .get(chain.d().k().toString());
            if (listener == null || listener.getCall() == null) {
                return originResponse;
            }
            // Cancelling still returns the wrapped response below.
            if (listener.isCancelled()) {
                listener.getCall().cancel();
            }
            g0.a builder = originResponse.J();
            builder.b(new ProgressResponseBody(chain.d().k().toString(), originResponse.d(),
                    listener));
            return builder.c();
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
        e0.a builder = new e0.a();
        builder.j(url);
        enqueue(builder.b(), callback);
    }

    /**
     * 发送一个异步的http请求，请求完成后会调用这个回调
     *
     * @param request  http请求
     * @param callback 请求完成后的回调接口
     */
    public void enqueue(e0 request, HttpCallback callback) {
        // Both arguments are required; a null throws IllegalStateException before anything is
        // queued.
        if (request == null) {
            throw new IllegalStateException("request is null.");
        }
        if (callback == null) {
            throw new IllegalStateException("callBack is null.");
        }
        // The call is attached to the listener before it is queued, so the interceptor can reach
        // it when the response arrives.
        f_2 call = client.a(request);
        if (progressListeners.containsKey(request.k().toString())) {
            ProgressResponseBody.ProgressListener listener
                    = progressListeners.get(request.k().toString());
            if (listener != null) {
                listener.setCall(call);
            }
        }
        call.n(new g_2() {
            @Override
            public void onFailure(f_2 call, IOException e) {
                Log.e(TAG, "onFailure");
                callback.onFailure(e);
            }

            @Override
            public void onResponse(f_2 call, g0 response) {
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
        void onResult(g0 respBody);

        /**
         * 请求失败回调函数
         */
        void onFailure(IOException e);
    }
}
