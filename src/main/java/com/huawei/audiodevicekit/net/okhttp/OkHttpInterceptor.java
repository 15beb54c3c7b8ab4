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
     * Shared by all instances and keyed by the request URL string, so concurrent requests to the
     * same URL share one counter.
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
        // Seeds the counter only when it is absent, so a request already in progress for this URL
        // keeps its count.
        if (!retryCountMap.containsKey(request.url().toString())) {
            retryCountMap.put(request.url().toString(), maxRetryCount);
        }
        Response response = null;

        do {
            if (response != null) {
                response.close();
            }
            response = chain.proceed(request);
            LogUtils.i(TAG, "Ok http request sent");

            if (!retryCountMap.containsKey(request.url().toString())) {
                break;
            }

            Integer retryTimesLeft = retryCountMap.get(request.url().toString());
            if (retryTimesLeft == null) {
                break;
            }

            --retryTimesLeft;

            // With maxRetryCount 3, the first send leaves 2, the second leaves 1, and the third
            // leaves 0 and stops. That gives at most three sends.
            if (retryTimesLeft <= 0) {
                retryCountMap.remove(request.url().toString());
                break;
            }

            LogUtils.d(TAG, "retryTimesLeft = " + retryTimesLeft);
            retryCountMap.put(request.url().toString(), retryTimesLeft);

        } while (!response.isSuccessful());

        // Removes the counter so the next request to this URL starts again from maxRetryCount.
        retryCountMap.remove(request.url().toString());

        return response;
    }
}
