/*
 * An SSLSocketFactory built on its own SSLContext. Its trust managers come from a KeyStore, used
 * as given or reloaded with X.509 certificates read from streams. Every createSocket overload
 * delegates to that context's factory and passes the result through secure, which narrows the
 * enabled cipher suites to what TlsUtils.tlsFilter returns. Keystore or certificate errors surface
 * as KeyManagementException.
 */
package com.huawei.audiodevicekit.net.safe;

import com.huawei.audiodevicekit.utils.CloseUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 以给定证书为信任锚的SSLSocketFactory，只启用安全加密套件
 */
public class LogSslSocketFactory extends SSLSocketFactory {
    private static final String TAG = "LogSslSocketFactory";

    private final SSLContext sslContext;

    /**
     * 以密钥库中已有证书为信任锚
     *
     * @param store 密钥库
     * @param version 版本说明
     * @param protocol TLS协议
     * @throws KeyManagementException 初始化失败
     * @throws NoSuchAlgorithmException 不支持的协议
     */
    public LogSslSocketFactory(KeyStore store, String version, String protocol)
        throws KeyManagementException, NoSuchAlgorithmException {
        // Here protocol names the SSLContext algorithm, and version only appears in the debug log.
        // The other constructor uses version as the protocol.
        sslContext = SSLContext.getInstance(protocol);
        // A null stream list keeps the store's existing entries. Null key managers mean the
        // context presents no client certificate, and a null random source takes the default.
        sslContext.init(null, trustManagers(store, null).getTrustManagers(), null);
        LogUtils.d(TAG, "init " + version);
    }

    /**
     * 以证书流中的证书为信任锚
     *
     * @param store 密钥库
     * @param certificateFiles 证书流
     * @param version TLS协议
     * @throws KeyManagementException 证书读取或初始化失败
     * @throws NoSuchAlgorithmException 不支持的协议
     */
    public LogSslSocketFactory(KeyStore store, List<InputStream> certificateFiles, String version)
        throws KeyManagementException, NoSuchAlgorithmException {
        // Here version is the protocol name given to SSLContext.getInstance, for example
        // "TLSv1.2".
        sslContext = SSLContext.getInstance(version);
        sslContext.init(null, trustManagers(store, certificateFiles).getTrustManagers(), null);
    }

    private static TrustManagerFactory trustManagers(KeyStore store, List<InputStream> certificateFiles)
        throws KeyManagementException {
        try {
            if (certificateFiles != null) {
                // Loading with a null stream leaves the store empty, so only the given
                // certificates become trust anchors.
                store.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int index = 0;
                for (InputStream in : certificateFiles) {
                    // Aliases run cert0, cert1 and so on in list order. The post-increment hands
                    // out the old value, so the first stream gets cert0.
                    store.setCertificateEntry("cert" + index++, factory.generateCertificate(in));
                    in.close();
                }
            }
            // init(store) turns the store's trusted certificate entries into the anchors the
            // returned factory's trust managers check against.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(store);
            return tmf;
        } catch (GeneralSecurityException | IOException e) {
            // Keeps the constructors' declared exceptions to KeyManagementException and
            // NoSuchAlgorithmException, with the cause preserved.
            throw new KeyManagementException("load certificates fail", e);
        } finally {
            // Runs on success and on failure. It also reaches streams left unread when an earlier
            // certificate fails to parse.
            if (certificateFiles != null) {
                for (InputStream in : certificateFiles) {
                    CloseUtils.closeQuietly(in, TAG);
                }
            }
        }
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    /**
     * 只启用安全的加密套件
     *
     * @param socket socket
     */
    public void setEnableSafeCipherSuites(SSLSocket socket) {
        List<String> suites = TlsUtils.tlsFilter(socket.getSupportedCipherSuites());
        // An empty filter result leaves the socket's current suites enabled instead of enabling
        // none.
        if (!suites.isEmpty()) {
            socket.setEnabledCipherSuites(suites.toArray(new String[0]));
        }
    }

    private Socket secure(Socket socket) {
        if (socket instanceof SSLSocket) {
            setEnableSafeCipherSuites((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports the context factory's defaults, not the filtered set that secure applies to each
        // socket.
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket. autoClose decides whether closing the TLS socket
        // also closes the underlying one.
        return secure(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return secure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return secure(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return secure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException {
        return secure(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
    }
}
