package com.huawei.agconnect.config;

import android.content.Context;

import com.huawei.audiodevicekit.utils.CloseUtils;

import java.io.InputStream;

/**
 * A flow source used for lazy loading.
 *
 */
@Deprecated
public abstract class LazyInputStream {
    private final Context a;

    private InputStream b;

    /**
     * Constructor.
     *
     * @param context application context
     */
    public LazyInputStream(Context context) {
        this.a = context;
    }

    /**
     * Get the input stream for instantiation.
     *
     * @return input stream
     */
    public InputStream c() {
        // Opens the stream on the first call and reuses it after that; if b returns null, the next
        // call tries again.
        if (b == null) {
            b = b(a);
        }
        return b;
    }

    /**
     * Open the resource for storing flow sources.
     *
     * @param context application context used to read the stream
     * @return input stream
     */
    public abstract InputStream b(Context context);

    /**
     * Close resources.
     */
    public final void a() {
        // The field is not cleared, so a later c() returns this same object.
        CloseUtils.closeQuietly(b, null);
    }
}
