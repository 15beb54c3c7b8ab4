/*
 * Wraps an OkHttp response body so that every read of its bytes reports cumulative progress to a
 * ProgressListener, tagged with the request URL. Length and media type come straight from the
 * wrapped body. source builds one buffered source over a counting ForwardingSource and returns
 * that same one on later calls. The listener also carries the Call and a cancelled flag, which
 * HttpClientManager checks when it wraps responses.
 */
package com.huawei.commonutils.network.http;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 功能描述：带下载进度回调的响应体<br>
 *
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;

    private String url;

    private final ProgressListener listener;

    private BufferedSource bufferedSource;

    /**
     * Instantiates a new Progress response body.
     *
     * @param url      the url
     * @param body     the body
     * @param listener the listener
     */
    public ProgressResponseBody(String url, ResponseBody body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, because a second wrapper would restart the count at zero while
        // reading the same underlying source.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            /**
             * The Total bytes read.
             */
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
                    {
                long bytesRead = super.read(sink, byteCount);

                // End of stream returns -1, which must not be added. For example, reads of 8192,
                // 8192 and 1000 bytes and then -1 report 8192, 16384, 17384 and 17384, with done
                // true only on the last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // total is the wrapped body's contentLength, which is -1 when the length is
                // unknown. The listener is called on every read, including the final end-of-stream
                // read.
                listener.onProgress(url, totalBytesRead, body.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    /**
     * The type Progress listener.
     */
    public abstract static class ProgressListener {
        private boolean cancelled;
        /**
         * Filled in by HttpClientManager.enqueue before the request starts, so the interceptor can
         * cancel that same call.
         */
        private Call call;

        /**
         * 获取当前进度下载的进度
         */
        public abstract void onProgress(String url, long progress, long total, boolean done);

        public Call getCall() {
            return call;
        }

        public void setCall(Call call) {
            this.call = call;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
