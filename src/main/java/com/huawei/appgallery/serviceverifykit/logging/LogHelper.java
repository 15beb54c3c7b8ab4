package com.huawei.appgallery.serviceverifykit.logging;

import android.util.Log;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * Singleton.
 *
 * Logs through LogAdaptor when it is on the classpath, otherwise falls back to android.util.Log.
 */
public class LogHelper {

    /**
     * The instance.
     */
    public static final LogHelper instance = new LogHelper();
    private boolean adaptorAvailable;

    /**
     * Probes for LogAdaptor once, at construction, so each log call only checks a field and the
     * class is never looked up again.
     */
    private LogHelper() {
        try {
            // A ClassNotFoundException here makes every method below fall back to android.util.Log
            // for the life of the process.
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            adaptorAvailable = true;
        } catch (ClassNotFoundException e) {
            adaptorAvailable = false;
        }
    }

    /**
     * error level log.
     *
     * @param tag log tag.
     * @param msg log content.
     */
    public void error(String tag, String msg) {
        // The adaptor is reached only when the probe found the class.
        if (adaptorAvailable) {
            ((LogAdaptor) LogAdaptorHolder.adaptor).e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * error log.
     *
     * @param tag log tag.
     * @param msg log content.
     * @param tr throwable.
     */
    public void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (adaptorAvailable) {
            ((LogAdaptor) LogAdaptorHolder.adaptor).e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * info log.
     *
     * @param tag log tag.
     * @param msg log content.
     */
    public void info(String tag, String msg) {
        if (adaptorAvailable) {
            ((LogAdaptor) LogAdaptorHolder.adaptor).i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * warn log.
     *
     * @param tag log tag.
     * @param msg log content.
     */
    public void warn(String tag, String msg) {
        if (adaptorAvailable) {
            ((LogAdaptor) LogAdaptorHolder.adaptor).w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }
}
