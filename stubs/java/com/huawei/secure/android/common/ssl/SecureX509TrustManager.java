/*
 * A server chain is accepted when the platform trust store or the asset certificates verify it,
 * platform first; client certificates are always refused, and an asset file that does not parse as
 * a certificate makes construction fail.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the Huawei secure SDK's trust manager (com.huawei.secure.android.common.ssl).
 * Trusts the platform's trust store and the CA certificates the app ships under assets/certs.
 */
public class SecureX509TrustManager implements X509TrustManager {
    private static final String CERTS_DIR = "certs";

    private final List<X509TrustManager> managers = new ArrayList<>();

    public SecureX509TrustManager(Context context)
        throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        managers.add(fromKeyStore(null));
        KeyStore appStore = KeyStore.getInstance(KeyStore.getDefaultType());
        appStore.load(null, null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        String[] names = context == null ? null : context.getAssets().list(CERTS_DIR);
        if (names != null) {
            for (String name : names) {
                try (InputStream in = context.getAssets().open(CERTS_DIR + "/" + name)) {
                    appStore.setCertificateEntry(name, factory.generateCertificate(in));
                }
            }
        }
        if (appStore.size() > 0) {
            managers.add(fromKeyStore(appStore));
        }
    }

    private static X509TrustManager fromKeyStore(KeyStore store) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException last = null;
        for (X509TrustManager manager : managers) {
            try {
                manager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last != null ? last : new CertificateException("no trust manager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager manager : managers) {
            for (X509Certificate cert : manager.getAcceptedIssuers()) {
                issuers.add(cert);
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
