package com.huawei.audiodevicekit.net.okhttp;

import android.annotation.SuppressLint;

import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.WeakHashMap;

/**
 * Sends a request again while response.C() is false, up to maxRetryCount sends per URL.
 */
public class OkHttpInterceptor implements Interceptor {

    private static final String TAG = OkHttpInterceptor.class.getSimpleName();

    /**
     * Shared by all instances and keyed by the request URL string and the calling thread, so each
     * call in progress has its own counter. Guarded by the OkHttpInterceptor class lock.
     */
    private static volatile WeakHashMap<String, Integer> retryCountMap = new WeakHashMap<>();

    private int maxRetryCount;

    public OkHttpInterceptor(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Seeds a fresh counter for this call; concurrent requests to the same URL keep separate counts.
        String key = request.url().toString() + "#" + Thread.currentThread().getId();
        synchronized (OkHttpInterceptor.class) {
            retryCountMap.put(key, maxRetryCount);
        }
        Response response = null;

        do {
            if (response != null) {
                response.close();
            }
            response = chain.proceed(request);
            LogUtils.i(TAG, "Ok http request sent");

            synchronized (OkHttpInterceptor.class) {
                if (!retryCountMap.containsKey(key)) {
                    break;
                }

                Integer retryTimesLeft = retryCountMap.get(key);
                if (retryTimesLeft == null) {
                    break;
                }

                --retryTimesLeft;

                // With maxRetryCount 3, the first send leaves 2, the second leaves 1, and the third
                // leaves 0 and stops. That gives at most three sends.
                if (retryTimesLeft <= 0) {
                    retryCountMap.remove(key);
                    break;
                }

                LogUtils.d(TAG, "retryTimesLeft = " + retryTimesLeft);
                retryCountMap.put(key, retryTimesLeft);
            }

        } while (!response.isSuccessful());

        // Removes the counter so the next request to this URL starts again from maxRetryCount.
        synchronized (OkHttpInterceptor.class) {
            retryCountMap.remove(key);
        }

        return response;
    }
}
