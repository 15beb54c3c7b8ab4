package com.huawei.audiodevicekit.utils;

import android.util.Log;

import com.huawei.audiodevicekit.utils.log.LogWriter;

/**
 * App-wide log: every call goes to the sinks set up in LogWriter (console, file), or to the Android
 * log under the caller's tag while there are none; the message parts joined. A Throwable as the
 * last part is logged with its stack trace.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "AudioGenesis";

    private LogUtils() {
    }

    public static void v(String tag, Object... msgs) {
        print(Log.VERBOSE, tag, msgs);
    }

    public static void d(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void i(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void w(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object... msgs) {
        print(Log.WARN, tag, msgs);
    }

    public static void e(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    private static void print(int priority, String tag, Object... msgs) {
        StringBuilder text = new StringBuilder();
        Throwable error = null;
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                if (i == msgs.length - 1 && msgs[i] instanceof Throwable) {
                    error = (Throwable) msgs[i];
                } else {
                    text.append(msgs[i]);
                }
            }
        }
        if (error != null) {
            text.append('\n').append(Log.getStackTraceString(error));
        }
        String realTag = tag == null ? DEFAULT_TAG : tag;
        if (LogWriter.hasSinks()) {
            LogWriter.write(priority, realTag, text.toString());
        } else {
            Log.println(priority, realTag, text.toString());
        }
    }
}
