/*
 * Supplies the TLS pieces the HTTP client is built with: a strict hostname verifier, an SSL socket
 * factory and an X509 trust manager, each taken from the secure SSL library and tied to the app
 * context. The two builder methods catch every checked exception they list, log a short message
 * and return null instead of throwing. Callers must therefore null-check each result.
 */
package com.huawei.audiodevicekit.net.okhttp;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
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

public class OkHttpBuildHelper {

    private static final String TAG = OkHttpBuildHelper.class.getSimpleName();

    /**
     * Returns the library's shared strict verifier constant, so every call yields the same object.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
    }

    /**
     * Builds the factory from the app context; any of the six caught exceptions leaves factory
     * null, and that null is what the caller receives, while unchecked exceptions still propagate.
     */
    public static SSLSocketFactory getSslSocketFactory() {
        SecureSSLSocketFactory factory = null;
        try {
            factory = SecureSSLSocketFactory.getInstance(ContextUtils.getAppContext());
            LogUtils.d(TAG, "is active");
        } catch (IOException e) {
            LogUtils.e(TAG, "get sslSocket factory io fail");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "no such algorithm");
        } catch (CertificateException e) {
            LogUtils.e(TAG, "get certificate fail");
        } catch (KeyStoreException e) {
            LogUtils.e(TAG, "key store fail");
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "illegal access exception");
        } catch (KeyManagementException e) {
            LogUtils.e(TAG, "key management exception");
        }
        return factory;
    }

    /**
     * Yields null when there is no app context or when the trust manager constructor throws. The
     * debug log also runs in the null-context case, so it does not show that a manager was made.
     */
    public static X509TrustManager initAegisTrustManager() {
        X509TrustManager aegisTrustManager = null;
        try {
            if (ContextUtils.getAppContext() != null) {
                aegisTrustManager = new SecureX509TrustManager(ContextUtils.getAppContext());
            }
            LogUtils.d(TAG, "initAegisX509TrustManager is active");
        } catch (IOException e) {
            LogUtils.e(TAG, "init aegisTrustManager IO exception");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "no such algorithm");
        } catch (CertificateException e) {
            LogUtils.e(TAG, "certificate init fail");
        } catch (KeyStoreException e) {
            LogUtils.e(TAG, "key store fail");
        }
        return aegisTrustManager;
    }
}
