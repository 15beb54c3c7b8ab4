package com.huawei.audiodevicekit.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and sockets without throwing.
 */
public final class CloseUtils {
    private static final String TAG = "CloseUtils";

    private CloseUtils() {
    }

    /**
     * Closes closeable if there is one; a failure is only logged under tag.
     */
    public static void closeQuietly(Closeable closeable, String tag) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.e(tag == null ? TAG : tag, "close failed");
        }
    }

    /**
     * Closes a leftover closeable, named in the log, before it is replaced; null is left alone.
     */
    public static void checkNotNull(Closeable closeable, String name) {
        if (closeable != null) {
            LogUtils.i(TAG, "close leftover ", name);
            closeQuietly(closeable, TAG);
        }
    }
}
