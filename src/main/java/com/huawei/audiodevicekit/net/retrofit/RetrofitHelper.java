/*
 * Owns the OkHttpClient and Retrofit behind ApiHelper, created once on the first getInstance call.
 * The client uses the helper's SSL factory when one is available, a custom hostname verifier, a
 * logging interceptor, 10-second timeouts and HTTP/1.1 only. Retrofit is then built on that client
 * with a base URL taken from GrsManager. The static builders can also be used on their own, and
 * reBuildRetrofit swaps in a new client while keeping the base URL and factories.
 */
package com.huawei.audiodevicekit.net.retrofit;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.retrofit.interceptor.LoggerInterceptor;
import com.huawei.audiodevicekit.net.safe.NullOnEmptyConverterFactory;
import com.huawei.audiodevicekit.net.safe.SSLSocketFactoryHelper;
import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * RetrofitHelper
 */
public class RetrofitHelper {
    private static final String TAG = "RetrofitHelper";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static RetrofitHelper sRetrofitHelper = null;

    private Retrofit retrofit;

    private OkHttpClient okHttpClient;

    /**
     * The client must exist before initRetrofit, which passes okHttpClient into buildRetrofit.
     */
    private RetrofitHelper() {
        initOkHttpClient();
        initRetrofit();
    }

    private void initOkHttpClient() {
        // The constructor is the only caller, so the null check always passes.
        if (okHttpClient == null) {
            okHttpClient = buildHttpClient();
        }
    }

    public static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return buildHttpClient(builder);
    }

    public static OkHttpClient buildHttpClient(OkHttpClient.Builder builder) {
        LogUtils.d(TAG, "initOkHttpClient-getCertificates");
        SSLSocketFactory sslSocketFactory =
            SSLSocketFactoryHelper.getSslSocketFactory(SSLSocketFactoryHelper.getCertificates());
        if (sslSocketFactory != null) {
            LogUtils.d(TAG, "initOkHttpClient:sslSocketFactory is not null");
            builder.sslSocketFactory(sslSocketFactory, SSLSocketFactoryHelper.getX509TrustManager());
        } else {
            LogUtils.d(TAG, "initOkHttpClient-sslSocketFactory is null");
        }
        // The hostname verifier is set whether or not an SSL factory was found.
        builder.hostnameVerifier(SSLSocketFactoryHelper.getHostnameVerifier());
        builder.addInterceptor(new LoggerInterceptor());
        // Connect, read and write timeouts are each 10000 ms, which is 10 seconds.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        // The list holds only HTTP_1_1, so HTTP/2 is never negotiated.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return builder.build();
    }

    public static Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end with "/".
        builder.baseUrl(baseUrl);
        builder.client(client);
        return buildRetrofit(builder);
    }

    private void initRetrofit() {
        retrofit = buildRetrofit(getBaseUrl(), okHttpClient);
    }

    public static Retrofit buildRetrofit(Retrofit.Builder builder) {
        // Retrofit tries converters in the order they are added. NullOnEmptyConverterFactory gets
        // the first chance, scalars handle String and primitives, and Gson comes last because it
        // accepts any type.
        builder.addConverterFactory(new NullOnEmptyConverterFactory());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        // Every build creates a new single-thread executor, which serves Retrofit Call callbacks.
        // Observable results switch threads through observeOn in ApiHelper instead.
        builder.callbackExecutor(Executors.newSingleThreadExecutor());
        return builder.build();
    }

    public static RetrofitHelper getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads from both constructing it.
        if (sRetrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (sRetrofitHelper == null) {
                    sRetrofitHelper = new RetrofitHelper();
                }
            }
        }
        return sRetrofitHelper;
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

    /**
     * 获取Base地址
     *
     * @return String URL
     */
    public String getBaseUrl() {
        // initRetrofit calls this only once, in the constructor. reBuildRetrofit keeps the old
        // base URL rather than asking again.
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.BASE_URL);
    }

    /**
     * 获取OkHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The okHttpClient field is not updated, so getOkHttpClient still returns the original client
     * afterwards.
     */
    public void reBuildRetrofit(OkHttpClient newOkHttpClient) {
        LogUtils.i(TAG, "reBuildRetrofit interceptors size: " + newOkHttpClient.interceptors().size());
        if (retrofit == null) {
            LogUtils.e(TAG, "retrofit is null!");
            return;
        }
        Retrofit.Builder retrofitBuilder = retrofit.newBuilder();
        retrofitBuilder.client(newOkHttpClient);
        retrofit = retrofitBuilder.build();
    }

    /**
     * Builds a proxy for any other interface, using the same base URL, client and factories.
     */
    public <T> T getApiService(Class<? extends T> service) {
        return retrofit.create(service);
    }
}
