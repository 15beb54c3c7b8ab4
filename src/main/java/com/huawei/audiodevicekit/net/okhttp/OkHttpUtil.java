package com.huawei.audiodevicekit.net.okhttp;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.LogUtils;

import g.a0;
import g.c0;
import g.e0;
import g.f0;
import g.f_2;
import g.g0;
import g.g_2;
import g.v;
import g.x;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Singleton holding one client built with fixed timeouts, the retrying interceptor and the
 * hostname verifier. Most request methods accept only https URLs and drop anything else without
 * calling back.
 */
public class OkHttpUtil {

    private static final String TAG = OkHttpUtil.class.getSimpleName();

    private static final int MAX_RETRY = 3;

    private static final int TIMEOUT_TIME = 10;

    private c0 okHttpClient;

    private f_2 mCheckVersionCall;

    /**
     * Built on first call. Class initialization of SingletonHolder makes creation happen only
     * once, even across threads.
     */
    public static final OkHttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OkHttpUtil() {
        c0.a builder = new c0().D();

        // set 10S timeout
        builder.d(TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.K(TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.M(TIMEOUT_TIME, TimeUnit.SECONDS);
        // Each request may be sent up to MAX_RETRY times; see OkHttpInterceptor.
        builder.a(new OkHttpInterceptor(MAX_RETRY));

        SSLSocketFactory sslSocketFactory = OkHttpBuildHelper.getSslSocketFactory();
        // When the factory could not be made, this call is skipped.
        if (sslSocketFactory != null) {
            builder.L(sslSocketFactory, OkHttpBuildHelper.initAegisTrustManager());
        }
        // hostname
        builder.I(OkHttpBuildHelper.getHostnameVerifier());
        okHttpClient = builder.b();
    }

    private static class SingletonHolder {
        private static final OkHttpUtil INSTANCE = new OkHttpUtil();
    }

    /**
     * Returns without calling the listener when the URL is null or not https.
     */
    public void asyncGetRequest(String url, OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        e0.a requestBuilder = new e0.a();
        requestBuilder.j(url);
        asyncRequest(requestBuilder.b(), listener);
    }

    public void asyncGetRequest(String url, x header, OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        e0.a requestBuilder = new e0.a();
        requestBuilder.j(url);
        requestBuilder.e(header);
        asyncRequest(requestBuilder.b(), listener);
    }

    /**
     * Returns null for a null or non-https URL. Otherwise it waits on the calling thread, and an
     * IOException thrown by call.execute() reaches the caller.
     */
    public g0 syncGetRequest(String url, x header) throws IOException {
        g0 response = null;
        if (isUrlIllegal(url)) {
            return response;
        }
        e0.a requestBuilder = new e0.a();
        requestBuilder.j(url);
        // A null header is skipped rather than passed on.
        if (header != null) {
            requestBuilder.e(header);
        }
        e0 request = requestBuilder.b();
        f_2 call = okHttpClient.a(request);
        response = call.execute();
        return response;
    }

    public void jsonFormPost(String url, String jsonString, OkHttpListener listener) {
        LogUtils.d(TAG, "do jsonFormPost");
        f0 requestBody =
                f0.d(a0.g("application/json;charset=UTF-8"), jsonString);
        requestBodyPost(url, requestBody, listener);
    }

    public void mapFormPost(String url, HashMap<String, String> requestMap,
            OkHttpListener listener) {
        LogUtils.d(TAG, "do mapFormPost");
        v.a formBodyBuilder = new v.a();
        // A null map gives an empty form body.
        if (requestMap != null) {
            Set<String> keys = requestMap.keySet();
            for (String key : keys) {
                // Entries with a null key or a null value are left out.
                if (key != null && requestMap.get(key) != null) {
                    formBodyBuilder.a(key, requestMap.get(key));
                }
            }
        }
        requestBodyPost(url, formBodyBuilder.c(), listener);
    }

    public void filePost(String url, String filePath, String mediaTypeDesc,
            OkHttpListener listener) {
        LogUtils.d(TAG, "do filePost");
        // These checks throw IllegalStateException before the URL is checked. A bad file therefore
        // fails even when the URL would later be rejected silently.
        if (filePath == null) {
            throw new IllegalStateException("filePath is null.");
        }
        if (mediaTypeDesc == null) {
            throw new IllegalStateException("mediaTypeDesc is null.");
        }
        File postFile = new File(filePath);
        if (!postFile.exists() || !postFile.isFile()) {
            throw new IllegalStateException("the post file is error. filePath = " + filePath);
        }
        f0 requestBody = f0.c(a0.g(mediaTypeDesc), postFile);
        requestBodyPost(url, requestBody, listener);
    }

    public void requestBodyPost(String url, x headers, f0 requestBody,
            OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        e0.a requestBuilder = new e0.a();
        requestBuilder.j(url);
        requestBuilder.e(headers);
        requestBuilder.g(requestBody);
        asyncRequest(requestBuilder.b(), listener);
    }

    public void requestBodyPost(String url, f0 requestBody, OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        e0.a requestBuilder = new e0.a();
        requestBuilder.j(url);
        requestBuilder.g(requestBody);
        asyncRequest(requestBuilder.b(), listener);
    }

    /**
     * Throws IllegalStateException for a null request or a null listener. Otherwise the result
     * arrives through the listener's onFailure or onResult.
     */
    public void asyncRequest(e0 request, final OkHttpListener listener) {
        if (request == null) {
            throw new IllegalStateException("request is null.");
        }
        if (listener == null) {
            throw new IllegalStateException("callBack is null.");
        }
        okHttpClient.a(request).n(new g_2() {

            @Override
            public void onFailure(f_2 call, IOException e) {
                LogUtils.e(TAG, "onFailure");
                listener.onFailure(e);
            }

            @Override
            public void onResponse(f_2 call, g0 response) {
                LogUtils.d(TAG, "onResult");
                listener.onResult(response);
            }
        });
    }

    private boolean isUrlIllegal(String url) {
        return url == null || !url.startsWith("https://");
    }

    /**
     * Does not go through isUrlIllegal, so any URL is sent. The pending call stays in
     * mCheckVersionCall until either callback runs; each callback clears it before passing the
     * result on.
     */
    public void sendHotaCheckVersionRequest(@NonNull JSONObject requestBody, @NonNull String url,
            @NonNull g_2 callback) {
        // Prefixing "" leaves the JSON text unchanged.
        f0 body =
                f0.d(a0.g("text/json; charset=utf-8"),
                        "" + requestBody.toString());
        e0.a builder = new e0.a();
        builder.j(url);
        builder.g(body);
        e0 request = builder.b();
        this.mCheckVersionCall = okHttpClient.a(request);
        this.mCheckVersionCall.n(new g_2() {
            @Override
            public void onFailure(@NonNull f_2 call, @NonNull IOException e) {
                mCheckVersionCall = null;
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull f_2 call, @NonNull g0 response) throws IOException {
                mCheckVersionCall = null;
                callback.onResponse(call, response);
            }
        });
    }

    public interface OkHttpListener {

        void onFailure(IOException e);

        void onResult(g0 response);
    }
}
