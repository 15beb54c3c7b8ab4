package com.huawei.commonutils.network.http;

import g.a0;
import g.h0;

import h.c0;
import h.f_2;
import h.h_2;
import h.k;
import h.p;

/**
 * 功能描述：带下载进度回调的响应体<br>
 *
 */
public class ProgressResponseBody extends h0 {
    private final h0 body;

    private String url;

    private final ProgressListener listener;

    private h_2 bufferedSource;

    /**
     * Instantiates a new Progress response body.
     *
     * @param url      the url
     * @param body     the body
     * @param listener the listener
     */
    public ProgressResponseBody(String url, h0 body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long p() {
        return body.p();
    }

    @Override
    public a0 q() {
        return body.q();
    }

    @Override
    public h_2 v() {
        // Cached so repeated calls share one wrapped source and totalBytesRead keeps adding up
        // instead of restarting.
        if (bufferedSource == null) {
            bufferedSource = p.d(wrapSource(body.v()));
        }
        return bufferedSource;
    }

    private c0 wrapSource(c0 source) {
        return new k(source) {
            /**
             * The Total bytes read.
             */
            long totalBytesRead = 0L;

            @Override
            public long u0(f_2 sink, long byteCount)
                    {
                long bytesRead = super.u0(sink, byteCount);

                // -1 marks the end and adds nothing. Reads of 4096, 1000 and then -1 report 4096,
                // 5096 and 5096, with done true only on the last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // The wrapped body's p() value is passed as total on every read.
                listener.onProgress(url, totalBytesRead, body.p(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    /**
     * The type Progress listener.
     */
    public abstract static class ProgressListener {
        private boolean cancelled;
        private g.f_2 call;

        /**
         * 获取当前进度下载的进度
         */
        public abstract void onProgress(String url, long progress, long total, boolean done);

        public g.f_2 getCall() {
            return call;
        }

        public void setCall(g.f_2 call) {
            this.call = call;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
