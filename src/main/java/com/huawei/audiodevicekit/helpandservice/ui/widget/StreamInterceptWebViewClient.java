/*
 * Lets a WebView load GET requests through its own HTTPS connections instead of the WebView's
 * network stack, using the socket factory and hostname verifier from SSLSocketFactoryHelper.
 * shouldInterceptRequest passes each GET URL to processRequest, which opens the connection and
 * picks the body or error stream. It then wraps that stream with a MIME type and charset parsed
 * from the Content-Type header. Whenever processRequest yields null, the request falls back to the
 * default WebViewClient loading: for non-HTTPS URLs, a missing content type, HLS playlists, video
 * or I/O failures.
 */
package com.huawei.audiodevicekit.helpandservice.ui.widget;

import android.net.Uri;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.net.safe.SSLSocketFactoryHelper;
import com.huawei.audiodevicekit.utils.CloseUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stream intercept WebViewClient.
 *
 */

public class StreamInterceptWebViewClient extends WebViewClient {
    private static final String TAG = StreamInterceptWebViewClient.class.getSimpleName();

    /**
     * Returns the trimmed part before the first semicolon, e.g. "text/html; charset=UTF-8" gives
     * "text/html". Without a semicolon the default is returned unchanged, and processRequest
     * passes the whole header as that default.
     */
    private static String parseMimeType(String contentType, String defaultMineType) {
        String mineType = defaultMineType;
        if (contentType.contains(";")) {
            String[] types = contentType.split(";");
            if (types.length > 0) {
                mineType = types[0].trim();
            }
        }
        return mineType;
    }

    /**
     * Process request
     *
     * @param url requested url
     * @return WebResourceResponse
     */
    public static WebResourceResponse processRequest(Uri url) {
        if (url == null) {
            LogUtils.e(TAG, "processRequest uri is null.");
            return null;
        }
        String urlStr = url.toString();
        URLConnection conn;
        WebResourceResponse response = null;
        try {
            URL serverUrl = new URL(urlStr);
            conn = serverUrl.openConnection();
            // Only HTTPS connections are handled. Any other scheme leaves response null, so the
            // WebView loads the URL itself.
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) conn;
                // The socket factory, verifier and method have to be set before getResponseCode,
                // which opens the connection.
                configureSsl(httpsURLConnection);
                InputStream responseData;
                // Any status other than 200 serves the error stream as the body.
                if (httpsURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseData = httpsURLConnection.getInputStream();
                } else {
                    responseData = httpsURLConnection.getErrorStream();
                }

                if (httpsURLConnection.getCipherSuite().contains("CBC")) {
                    LogUtils.d(TAG, "processRequest--getCipherSuite contains CBC");
                }
                String requestContentType = httpsURLConnection.getContentType();
                if (requestContentType == null) {
                    LogUtils.e(TAG, "contentType is null.");
                    release(httpsURLConnection, responseData);
                    return null;
                } else if (requestContentType.contains("vnd.apple.mpegurl") || requestContentType.contains("video")) {
                    release(httpsURLConnection, responseData);
                    return response;
                } else {
                    String mineType = parseMimeType(requestContentType, requestContentType);
                    // The encoding comes from the charset parameter of the content type and may be null.
                    String encoding = parseCharset(requestContentType);
                    // The open stream becomes the response body. The WebView reads it after this
                    // method returns, so it is not released here.
                    response = new WebResourceResponse(mineType, encoding, responseData);
                }
            }
        } catch (MalformedURLException mue) {
            // A malformed URL or any I/O failure, including a ProtocolException from configureSsl,
            // is only logged and yields null.
            LogUtils.e(TAG, "MalformedURLException");
        } catch (IOException ie) {
            LogUtils.e(TAG, "IOException");
        }
        return response;
    }

    private static void release(HttpsURLConnection connection, InputStream stream) {
        // Closes the stream quietly first, then disconnects the connection.
        CloseUtils.closeQuietly(stream, TAG);
        connection.disconnect();
    }

    private static String parseCharset(String contentType) {
        // Matches the charset parameter case-insensitively and strips quotes, e.g. text/html;
        // Charset="utf-8" gives utf-8. If there is no such parameter, null is returned.
        for (String part : contentType.split(";")) {
            String param = part.trim();
            if (param.regionMatches(true, 0, "charset=", 0, "charset=".length())) {
                return param.substring("charset=".length()).trim().replace("\"", "");
            }
        }
        return null;
    }

    private static void configureSsl(HttpsURLConnection httpsURLConnection) throws ProtocolException {
        // Certificates and hostname verification come from SSLSocketFactoryHelper. The method is
        // fixed to GET, the only method shouldInterceptRequest forwards here; setRequestMethod may
        // throw ProtocolException.
        httpsURLConnection.setSSLSocketFactory(
                SSLSocketFactoryHelper.getSslSocketFactory(SSLSocketFactoryHelper.getCertificates()));
        httpsURLConnection.setHostnameVerifier(SSLSocketFactoryHelper.getHostnameVerifier());
        httpsURLConnection.setRequestMethod("GET");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.d(TAG, "shouldInterceptRequest");
        // A null request returns null and non-GET methods go to the default implementation, so the
        // WebView loads both itself.
        if (request == null) {
            LogUtils.e(TAG, "WebResourceRequest is null.");
            return null;
        }
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return super.shouldInterceptRequest(view, request);
        }
        WebResourceResponse res = processRequest(request.getUrl());
        // A null result from processRequest also falls back to the default loading.
        return res == null ? super.shouldInterceptRequest(view, request) : res;
    }

    /**
     * HTTP auth challenges, client certificate requests and page completion all keep the default
     * WebViewClient behaviour.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
