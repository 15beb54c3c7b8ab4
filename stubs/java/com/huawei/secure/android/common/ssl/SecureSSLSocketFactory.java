/*
 * A single factory is built on the first getInstance call, with that call's context; later
 * contexts are ignored, and IllegalAccessException is declared but never thrown here.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Stand-in for the Huawei secure SDK's socket factory (com.huawei.secure.android.common.ssl): TLS 1.2
 * sockets that trust what {@link SecureX509TrustManager} trusts, and a strict host name check
 * against the server certificate's subject alternative names.
 */
public class SecureSSLSocketFactory extends SSLSocketFactory {
    private static final int SAN_DNS = 2;

    private static final int SAN_IP = 7;

    /**
     * Accepts a host only when the certificate names it (DNS name, one-label wildcard or IP address).
     */
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = (host, session) -> {
        try {
            Certificate[] certs = session.getPeerCertificates();
            return certs.length > 0 && certs[0] instanceof X509Certificate
                && matches(host, (X509Certificate) certs[0]);
        } catch (SSLPeerUnverifiedException e) {
            return false;
        }
    };

    private static volatile SecureSSLSocketFactory instance;

    private final SSLSocketFactory delegate;

    private SecureSSLSocketFactory(Context context)
        throws IOException, NoSuchAlgorithmException, java.security.cert.CertificateException, KeyStoreException,
        KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, new TrustManager[]{new SecureX509TrustManager(context)}, null);
        delegate = sslContext.getSocketFactory();
    }

    public static SecureSSLSocketFactory getInstance(Context context)
        throws IOException, NoSuchAlgorithmException, java.security.cert.CertificateException, KeyStoreException,
        IllegalAccessException, KeyManagementException {
        if (instance == null) {
            synchronized (SecureSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new SecureSSLSocketFactory(context);
                }
            }
        }
        return instance;
    }

    /**
     * Host names are checked only against subject alternative names, not the subject's common
     * name; a certificate without them fails.
     */
    private static boolean matches(String host, X509Certificate cert) {
        Collection<List<?>> names;
        try {
            names = cert.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            return false;
        }
        if (names == null || host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        for (List<?> entry : names) {
            int type = (Integer) entry.get(0);
            String value = String.valueOf(entry.get(1)).toLowerCase(Locale.ROOT);
            if (type == SAN_IP && value.equals(lowerHost)) {
                return true;
            }
            // A wildcard covers exactly one label: for *.example.com, a.example.com passes (first
            // dot at 1, 13 - 13 + 1 = 1) but a.b.example.com fails (first dot at 1, not 3).
            if (type == SAN_DNS && (value.equals(lowerHost) || (value.startsWith("*.")
                && lowerHost.endsWith(value.substring(1))
                && lowerHost.indexOf('.') == lowerHost.length() - value.length() + 1))) {
                return true;
            }
        }
        return false;
    }

    private Socket secure(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return secure(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return secure(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return secure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return secure(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return secure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException {
        return secure(delegate.createSocket(address, port, localAddress, localPort));
    }
}
