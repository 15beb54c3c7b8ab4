package com.huawei.audiodevicekit.net.okhttp;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class OkHttpUtil {

    private static final String TAG = OkHttpUtil.class.getSimpleName();

    private static final int MAX_RETRY = 3;

    private static final int TIMEOUT_TIME = 10;

    private OkHttpClient okHttpClient;

    private Call mCheckVersionCall;

    /**
     * Uses the holder idiom: INSTANCE is built on the first call, and class initialization runs
     * once, so concurrent first calls share one client.
     */
    public static final OkHttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OkHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // set 10S timeout
        builder.connectTimeout(TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_TIME, TimeUnit.SECONDS);
        // MAX_RETRY allows at most three attempts per call. The interceptor counts 3 to 2 after a
        // first non-2xx response and 2 to 1 after a second, then stops with the third response
        // whatever its status. An IOException from a send is not retried.
        builder.addInterceptor(new OkHttpInterceptor(MAX_RETRY));

        SSLSocketFactory sslSocketFactory = OkHttpBuildHelper.getSslSocketFactory();
        // When the factory could not be made, the builder keeps OkHttp's default TLS setup.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, OkHttpBuildHelper.initAegisTrustManager());
        }
        // hostname
        builder.hostnameVerifier(OkHttpBuildHelper.getHostnameVerifier());
        okHttpClient = builder.build();
    }

    private static class SingletonHolder {
        private static final OkHttpUtil INSTANCE = new OkHttpUtil();
    }

    public void asyncGetRequest(String url, OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        asyncRequest(requestBuilder.build(), listener);
    }

    public void asyncGetRequest(String url, Headers header, OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(header);
        asyncRequest(requestBuilder.build(), listener);
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on Android's main
     * thread. It returns null for a rejected URL and throws IOException on a network failure or
     * timeout.
     */
    public Response syncGetRequest(String url, Headers header) throws IOException {
        Response response = null;
        if (isUrlIllegal(url)) {
            return response;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null) {
            requestBuilder.headers(header);
        }
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        response = call.execute();
        return response;
    }

    public void jsonFormPost(String url, String jsonString, OkHttpListener listener) {
        LogUtils.d(TAG, "do jsonFormPost");
        // The body is built before requestBodyPost checks the URL, so a rejected URL drops it
        // without a callback.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        requestBodyPost(url, requestBody, listener);
    }

    public void mapFormPost(String url, HashMap<String, String> requestMap,
            OkHttpListener listener) {
        LogUtils.d(TAG, "do mapFormPost");
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (requestMap != null) {
            Set<String> keys = requestMap.keySet();
            // Entries with a null key or value are skipped, and a null map posts an empty form.
            for (String key : keys) {
                if (key != null && requestMap.get(key) != null) {
                    formBodyBuilder.add(key, requestMap.get(key));
                }
            }
        }
        requestBodyPost(url, formBodyBuilder.build(), listener);
    }

    public void filePost(String url, String filePath, String mediaTypeDesc,
            OkHttpListener listener) {
        LogUtils.d(TAG, "do filePost");
        // These checks throw IllegalStateException on the caller's thread before the URL is
        // checked, so a bad path fails loudly even when the URL would have been rejected.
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
        // MediaType.parse returns null for a malformed type string, and the body is then sent
        // without a content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaTypeDesc), postFile);
        requestBodyPost(url, requestBody, listener);
    }

    public void requestBodyPost(String url, Headers headers, RequestBody requestBody,
            OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // headers() replaces every header already on the builder with this set.
        requestBuilder.headers(headers);
        requestBuilder.post(requestBody);
        asyncRequest(requestBuilder.build(), listener);
    }

    public void requestBodyPost(String url, RequestBody requestBody, OkHttpListener listener) {
        if (isUrlIllegal(url)) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        asyncRequest(requestBuilder.build(), listener);
    }

    /**
     * Throws on a null request or listener; otherwise enqueue returns at once and one of the two
     * callbacks fires later on a dispatcher thread.
     */
    public void asyncRequest(Request request, final OkHttpListener listener) {
        if (request == null) {
            throw new IllegalStateException("request is null.");
        }
        if (listener == null) {
            throw new IllegalStateException("callBack is null.");
        }
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "onFailure");
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d(TAG, "onResult");
                // Reached for every HTTP status, including a non-2xx status left after the
                // interceptor's retries, so the listener must check the status code.
                listener.onResult(response);
            }
        });
    }

    private boolean isUrlIllegal(String url) {
        return url == null || !url.startsWith("https://");
    }

    /**
     * Posts the JSON as text/json without the https check the other helpers apply. The pending
     * call is kept in mCheckVersionCall until either callback clears it, just before handing off
     * to the caller.
     */
    public void sendHotaCheckVersionRequest(@NonNull JSONObject requestBody, @NonNull String url,
            @NonNull Callback callback) {
        RequestBody body =
                RequestBody.create(MediaType.parse("text/json; charset=utf-8"),
                        "" + requestBody.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        this.mCheckVersionCall = okHttpClient.newCall(request);
        this.mCheckVersionCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mCheckVersionCall = null;
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                mCheckVersionCall = null;
                callback.onResponse(call, response);
            }
        });
    }

    public interface OkHttpListener {

        void onFailure(IOException e);

        void onResult(Response response);
    }
}
