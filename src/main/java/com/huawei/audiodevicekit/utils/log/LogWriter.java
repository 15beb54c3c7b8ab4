package com.huawei.audiodevicekit.utils.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sinks app-wide logging writes to, set up once at start.
 */
public final class LogWriter {
    private static final List<LogSink> SINKS = new CopyOnWriteArrayList<>();

    private LogWriter() {
    }

    public static void addSink(LogSink sink) {
        if (sink != null && !SINKS.contains(sink)) {
            SINKS.add(sink);
        }
    }

    public static void removeSink(LogSink sink) {
        SINKS.remove(sink);
    }

    public static boolean hasSinks() {
        return !SINKS.isEmpty();
    }

    /**
     * Hands the line to every sink; a failing sink does not stop the others.
     */
    public static void write(int priority, String tag, String message) {
        for (LogSink sink : SINKS) {
            try {
                sink.log(priority, tag, message);
            } catch (RuntimeException e) {
                android.util.Log.w("LogWriter", "sink failed: " + e.getClass().getSimpleName());
            }
        }
    }
}
