/*
 * Serves a WebView's resource requests by fetching each URL itself over an HttpsURLConnection. The
 * connection uses the socket factory and hostname verifier from SSLSocketFactoryHelper.
 * loadRemoteResponse opens the connection and processResponse wraps the reply stream in a
 * WebResourceResponse. Whenever either returns null, shouldInterceptRequest falls back to the
 * WebView's own loading. The other overrides only call the superclass.
 */
package com.huawei.audiodevicekit.core.help;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Help custom webview client.
 */
public class SslWebViewClient extends WebViewClient {
    private static final String TAG = SslWebViewClient.class.getSimpleName();

    /**
     * The response argument is returned as-is for playlist and video types. loadRemoteResponse
     * always passes null, so those types end up loaded by the WebView itself.
     */
    private static WebResourceResponse processResponse(WebResourceResponse response, HttpsURLConnection connection)
            throws IOException {
        InputStream inputStream = null;
        // getResponseCode connects the request. Only status 200 reads the body stream; any other
        // status, including other 2xx codes, uses the error stream, which can be null.
        if (connection.getResponseCode() == 200) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }
        // This check only logs; it does not change which response is returned.
        String cipherSuite = connection.getCipherSuite();
        if (cipherSuite.contains("CBC")) {
            LogUtils.d(TAG, "processRequest--getCipherSuite contains CBC");
        }
        String contentType = connection.getContentType();
        // The connection is closed here because no response will carry its stream.
        if (contentType == null) {
            LogUtils.e(TAG, "contentType is null.");
            closeConnection(inputStream, connection);
            return null;
        }
        if (contentType.toString().contains("vnd.apple.mpegurl") || contentType.toString().contains("video")) {
            closeConnection(inputStream, connection);
            return response;
        }
        // Only the MIME part is kept, so "text/html; charset=utf-8" becomes "text/html".
        if (contentType.contains(";")) {
            String[] parts = contentType.split(";");
            if (parts.length > 0) {
                contentType = parts[0].trim();
            }
        }
        // The encoding passed on is the Content-Encoding header value, which may be null.
        String encoding = connection.getContentEncoding();
        // The connection is left open because the returned response still reads from its stream.
        return new WebResourceResponse(contentType, encoding, inputStream);
    }

    /**
     * Used on the early-return paths, where no response takes ownership of the stream.
     */
    private static void closeConnection(InputStream inputStream, HttpsURLConnection connection) {
        CloseUtils.closeQuietly(inputStream, TAG);
        connection.disconnect();
    }

    /**
     * load remote response.
     *
     * @param uri web resource uri
     * @return webview resource response
     */
    public static WebResourceResponse loadRemoteResponse(Uri uri) {
        // MalformedURLException, IOException and IllegalArgumentException all end in a null
        // return, which makes the caller fall back.
        try {
            if (uri == null) {
                LogUtils.e(TAG, "processRequest uri is null.");
                return null;
            }
            URL url = new URL(uri.toString());
            WebResourceResponse response = null;
            URLConnection urlConnection = url.openConnection();
            // For a non-HTTPS URL, such as http:, response stays null and the WebView loads the
            // resource normally.
            if (urlConnection instanceof HttpsURLConnection) {
                HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
                // A new socket factory is built on every call, once per intercepted request.
                SSLSocketFactory sslSocketFactory = SSLSocketFactoryHelper
                        .getSslSocketFactory(SSLSocketFactoryHelper.getCertificates());
                connection.setSSLSocketFactory(sslSocketFactory);
                connection.setHostnameVerifier(SSLSocketFactoryHelper.getHostnameVerifier());
                // Only the URL reaches this method, so every request is sent as GET, whatever
                // method the page used.
                connection.setRequestMethod("GET");
                response = processResponse(response, connection);
            }
            return response;
        } catch (MalformedURLException malformedURLException) {
            LogUtils.e(TAG, "MalformedURLException");
        } catch (IOException ioException) {
            LogUtils.e(TAG, "IOException");
        } catch (IllegalArgumentException illegalArgumentException) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(
        WebView view,
        HttpAuthHandler handler,
        String host,
        String realm
    ) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.d(TAG, "shouldInterceptRequest");
        if (request == null) {
            LogUtils.e(TAG, "WebResourceRequest is null.");
            return null;
        }

        // The WebView calls this off the UI thread, so the blocking fetch runs here synchronously.
        WebResourceResponse response = loadRemoteResponse(request.getUrl());
        if (response == null) {
            // Returns the superclass result, so the WebView fetches the resource itself.
            return super.shouldInterceptRequest(view, request);
        }
        return response;
    }
}
