/*
 * Builds the TLS pieces used for network connections. getCertificates wraps the certificate byte
 * arrays from NetConfig in streams, and getSslSocketFactory turns that list into a
 * TempSslSocketFactoryEx over a default-type KeyStore. getHostnameVerifier returns the secure
 * library's strict verifier. getX509TrustManager lazily creates one SecureX509TrustManager, shared
 * by all callers through a volatile field and a lock. Failures are logged and reported as null
 * instead of thrown, so callers must handle null factories and trust managers.
 */
package com.huawei.audiodevicekit.net.safe;

import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 安全防护类
 */
public class SSLSocketFactoryHelper {
    private static final String TAG = "SSLSocketFactoryHelper";

    /**
     * Monitor held while getX509TrustManager creates sX509TrustManager, so concurrent first calls
     * build only one instance.
     */
    private static final Object LOCK = new Object();

    /**
     * Passed as the version argument when getSslSocketFactory builds the factory.
     */
    private static final String TLS_PROTOCOL = "TLSv1.2";

    /**
     * Volatile so a thread that reads it outside the lock sees a fully built instance. It stays
     * null until an initialisation succeeds.
     */
    private static volatile X509TrustManager sX509TrustManager;

    /**
     * 获取证书数据流
     *
     * @return 获取证书数据流
     * */
    public static List<InputStream> getCertificates() {
        LogUtils.d(TAG, "NetConfig-getCertificates");
        // Always returns a list and never null. With no certificate data the list is empty, and
        // getSslSocketFactory then returns null for it.
        CopyOnWriteArrayList<InputStream> certificatesList = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<byte[]> certificatesData = NetConfig.getCertificatesData();
        if (certificatesData == null || certificatesData.isEmpty()) {
            return certificatesList;
        }
        for (byte[] certificatebyte : certificatesData) {
            // Each call makes new streams that start at position zero, so call again whenever a
            // fresh set of readable streams is needed.
            certificatesList.add(new ByteArrayInputStream(certificatebyte));
        }
        return certificatesList;
    }

    /**
     * 获取主机名校验器
     *
     * @return 主机名校验器
     * */
    public static HostnameVerifier getHostnameVerifier() {
        return SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
    }

    /**
     * 获取SSLScoket工厂类对象
     *
     * @param certificateFiles 证书数据类
     * @return SSLScoket工厂类对象
     * */
    public static SSLSocketFactory getSslSocketFactory(List<InputStream> certificateFiles) {
        LogUtils.d(TAG, "getSslSocketFactory-----");
        SSLSocketFactory sslSocketFactory = null;
        // No certificates means no factory: null is returned before any KeyStore is created.
        if (certificateFiles == null || certificateFiles.isEmpty()) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // If this constructor throws one of the caught exceptions, sslSocketFactory keeps its
            // null value.
            sslSocketFactory = new TempSslSocketFactoryEx(keyStore, certificateFiles,
                TLS_PROTOCOL);
            LogUtils.d(TAG, "getSslSocketFactory(certificateFiles) is active");
            return sslSocketFactory;
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "no such algorithm exception");
        } catch (KeyStoreException e) {
            LogUtils.e(TAG, "key store fail");
        } catch (KeyManagementException e) {
            LogUtils.e(TAG, "key management get fail");
        }
        // Reached only after a caught exception, so the value returned here is null.
        return sslSocketFactory;
    }

    /**
     * 安全X509TrustManager类
     *
     * @return 返回X509TrustManager
     * */
    public static X509TrustManager getX509TrustManager() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops a waiting thread from building a second instance.
        if (sX509TrustManager == null) {
            synchronized (LOCK) {
                if (sX509TrustManager == null) {
                    // initAegisTrustManager may return null. The field then stays null, so a later
                    // call takes the lock and tries again.
                    sX509TrustManager = initAegisTrustManager();
                }
            }
        }
        return sX509TrustManager;
    }

    private static X509TrustManager initAegisTrustManager() {
        X509TrustManager aegisTrustManager = null;
        try {
            // Built from the application context that ContextUtils supplies.
            aegisTrustManager = new SecureX509TrustManager(ContextUtils.getAppContext());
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
        // Null when any of the four caught exceptions occurred.
        return aegisTrustManager;
    }

    /**
     * Socket factory that limits every socket it creates to TLSv1.2 and then applies the inherited
     * cipher-suite setting.
     */
    public static class TempSslSocketFactoryEx extends LogSslSocketFactory {
        public TempSslSocketFactoryEx(KeyStore store, String version)
            throws KeyManagementException, NoSuchAlgorithmException {
            super(store, version, "TLSv1.2");
        }

        public TempSslSocketFactoryEx(KeyStore store, List<InputStream> certificateFiles, String version)
            throws KeyManagementException, NoSuchAlgorithmException {
            super(store, certificateFiles, version);
            LogUtils.d(TAG, "TempSslSocketFactoryEx--");
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already existing socket, using the socket factory of the
            // inherited SSL context.
            Socket newSocket = getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
            // A socket that is not an SSLSocket is returned without any protocol or cipher
            // restriction.
            if (newSocket instanceof SSLSocket) {
                ((SSLSocket) newSocket).setEnabledProtocols(new String[]{"TLSv1.2"});
                setEnableSafeCipherSuites((SSLSocket) newSocket);
            }
            return newSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected socket. It gets the same TLSv1.2 and cipher-suite restriction before it
            // is returned.
            Socket newSocket = getSslContext().getSocketFactory().createSocket();
            if (newSocket instanceof SSLSocket) {
                ((SSLSocket) newSocket).setEnabledProtocols(new String[]{"TLSv1.2"});
                setEnableSafeCipherSuites((SSLSocket) newSocket);
            }
            return newSocket;
        }
    }
}
