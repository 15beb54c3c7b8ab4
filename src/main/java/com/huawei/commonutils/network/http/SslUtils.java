/*
 * Supplies the TLS parts that HttpClientManager installs on its OkHttp client: a socket factory
 * and an X509 trust manager from the secure SSL library, plus that library's strict hostname
 * verifier. Both builders return null for a null context or when construction throws one of the
 * listed checked exceptions, and they log which kind failed. Callers must therefore handle null
 * from either one. Nothing is cached in this class, so each call goes back to the library.
 */
package com.huawei.commonutils.network.http;

import android.content.Context;
import android.util.Log;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * <b>功能描述</b>：网络请求Ssl工具类封装
 */
public class SslUtils {
    private static final String TAG = "a";

    /**
     * 配置https请求中的证书，防止中间人攻击
     *
     * @param context 上下文
     * @return SslFactory
     */
    public static SSLSocketFactory getSslSocketFactory(Context context) {
        SSLSocketFactory sslSocketFactory;
        // A null context returns before the library is touched, giving the same null as every
        // failure path below.
        if (context == null) {
            return null;
        }
        try {
            // Each caught exception becomes a null factory with only a log line. Exceptions of
            // other types are not caught and reach the caller.
            sslSocketFactory = SecureSSLSocketFactory.getInstance(context);
            Log.d(TAG, "is active");
        } catch (IOException e) {
            Log.e(TAG, "get sslSocket factory io fail");
            sslSocketFactory = null;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "no such algorithm");
            sslSocketFactory = null;
        } catch (CertificateException e) {
            Log.e(TAG, "get certificate fail");
            sslSocketFactory = null;
        } catch (KeyStoreException e) {
            Log.e(TAG, "key store fail");
            sslSocketFactory = null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "illegal access exception");
            sslSocketFactory = null;
        } catch (KeyManagementException e) {
            Log.e(TAG, "key management exception");
            sslSocketFactory = null;
        }
        return sslSocketFactory;
    }

    /**
     * 配置https请求中的证书，防止中间人攻击
     *
     * @param context 上下文
     * @return X509TrustManager
     */
    public static X509TrustManager getX509TrustManager(Context context) {
        X509TrustManager aegisX509TrustManager;
        if (context == null) {
            return null;
        }
        try {
            // Built apart from the socket factory, so one can succeed while the other fails.
            aegisX509TrustManager = new SecureX509TrustManager(context);
            Log.d(TAG, "initAegisX509TrustManager is active");
        } catch (IOException e) {
            Log.e(TAG, "init aegisTrustManager IO exception");
            aegisX509TrustManager = null;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "no such algorithm");
            aegisX509TrustManager = null;
        } catch (CertificateException e) {
            Log.e(TAG, "certificate init fail");
            aegisX509TrustManager = null;
        } catch (KeyStoreException e) {
            Log.e(TAG, "key store fail");
            aegisX509TrustManager = null;
        }
        return aegisX509TrustManager;
    }

    /**
     * 获取 SecureSSLSocketFactory SDK 中封装的严格域名校验器
     *
     * @return 精确检查证书和域名是否匹配的HostnameVerifier
     */
    public static HostnameVerifier getStrictHostnameVerifier() {
        // Returns the library's static verifier. Unlike the two builders, it needs no context and
        // catches nothing.
        return SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
    }
}
