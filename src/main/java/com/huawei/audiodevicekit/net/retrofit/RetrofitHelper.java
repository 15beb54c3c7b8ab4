package com.huawei.audiodevicekit.net.retrofit;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.retrofit.interceptor.LoggerInterceptor;
import com.huawei.audiodevicekit.net.safe.NullOnEmptyConverterFactory;
import com.huawei.audiodevicekit.net.safe.SSLSocketFactoryHelper;
import com.huawei.audiodevicekit.utils.LogUtils;

import g.c0;
import g.d0;

import i.a0.b.k;
import i.u;
import i.z.a.h_2;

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
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private volatile static RetrofitHelper sRetrofitHelper = null;

    private u retrofit;

    private c0 sOkHttpClient;

    /**
     * The client must exist before initRetrofit, which passes sOkHttpClient into buildRetrofit.
     */
    private RetrofitHelper() {
        initOkHttpClient();
        initRetrofit();
    }

    private void initOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = buildHttpClient();
        }
    }

    public static c0 buildHttpClient() {
        c0.a mBuilder = new c0.a();
        return buildHttpClient(mBuilder);
    }

    /**
     * The caller's builder is changed in place and then built. buildHttpClient() applies the same
     * settings to a fresh builder.
     */
    public static c0 buildHttpClient(c0.a mBuilder) {
        LogUtils.d(TAG, "initOkHttpClient-getCertificates");
        SSLSocketFactory sslSocketFactory =
            SSLSocketFactoryHelper.getSslSocketFactory(SSLSocketFactoryHelper.getCertificates());
        if (sslSocketFactory != null) {
            LogUtils.d(TAG, "initOkHttpClient:sslSocketFactory is not null");
            mBuilder.L(sslSocketFactory, SSLSocketFactoryHelper.getX509TrustManager());
        } else {
            LogUtils.d(TAG, "initOkHttpClient-sslSocketFactory is null");
        }
        mBuilder.I(SSLSocketFactoryHelper.getHostnameVerifier());
        mBuilder.a(new LoggerInterceptor());
        mBuilder.d(10000L, TimeUnit.MILLISECONDS);
        mBuilder.K(10000L, TimeUnit.MILLISECONDS);
        mBuilder.M(10000L, TimeUnit.MILLISECONDS);
        mBuilder.J(Collections.singletonList(d0.HTTP_1_1));
        return mBuilder.b();
    }

    public static u buildRetrofit(String baseUrl, c0 mOkHttpClient) {
        u.b builder = new u.b();
        builder.c(baseUrl);
        builder.h(mOkHttpClient);
        return buildRetrofit(builder);
    }

    private void initRetrofit() {
        // The base URL is read once, at construction.
        retrofit = buildRetrofit(getBaseUrl(), sOkHttpClient);
    }

    public static u buildRetrofit(u.b builder) {
        builder.b(new NullOnEmptyConverterFactory());
        builder.b(k.a());
        builder.b(i.a0.a.a.a());
        builder.a(h_2.d());
        // Every buildRetrofit call creates a new single-thread executor.
        builder.g(Executors.newSingleThreadExecutor());
        return builder.e();
    }

    public static RetrofitHelper getInstance() {
        if (sRetrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (sRetrofitHelper == null) {
                    sRetrofitHelper = new RetrofitHelper();
                }
            }
        }
        return sRetrofitHelper;
    }

    /**
     * A service is created from the current retrofit on each call. Callers that keep one will not
     * see a later rebuild.
     */
    public ApiService getApiService() {
        return retrofit.b(ApiService.class);
    }

    /**
     * 获取Base地址
     *
     * @return String URL
     */
    public String getBaseUrl() {
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.BASE_URL);
    }

    /**
     * 获取OkHttpClient
     */
    public c0 getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Only the retrofit field is replaced. getOkHttpClient still returns the client built at
     * construction.
     */
    public void reBuildRetrofit(c0 newOkHttpClient) {
        LogUtils.i(TAG, "reBuildRetrofit interceptors size: " + newOkHttpClient.A().size());
        if (retrofit == null) {
            LogUtils.e(TAG, "retrofit is null!");
            return;
        }
        u.b retrofitBuilder = retrofit.d();
        retrofitBuilder.h(newOkHttpClient);
        retrofit = retrofitBuilder.e();
    }

    public <T> T getApiService(Class<? extends T> service) {
        return retrofit.b(service);
    }
}
