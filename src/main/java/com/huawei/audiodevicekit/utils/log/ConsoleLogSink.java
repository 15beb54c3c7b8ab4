/*
 * Formats each line for logcat from a shared LogOptions: an optional bracketed thread name, then
 * the caller's tag and message, then optionally a few stack frames of the code that logged. All of
 * these are printed as one entry. The options are read on every call, so the sink keeps no state
 * of its own.
 */
package com.huawei.audiodevicekit.utils.log;

import android.util.Log;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Writes log lines to the Android log under the options' tag, each prefixed with the caller's tag.
 */
public class ConsoleLogSink implements LogSink {
    private final LogOptions options;

    public ConsoleLogSink(LogOptions options) {
        this.options = options;
    }

    @Override
    public void log(int priority, String tag, String message) {
        StringBuilder text = new StringBuilder();
        // With the thread name on, a line reads like "[main] Player: started".
        if (options.isShowThread()) {
            text.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        text.append(tag).append(": ").append(message);
        appendMethods(text);
        Log.println(priority, options.getTag(), text.toString());
    }

    private void appendMethods(StringBuilder text) {
        // With a count of zero no stack trace is captured, so ordinary lines cost nothing extra.
        if (options.getMethodCount() == 0) {
            return;
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // The caller is the first frame after the logging classes themselves.
        int start = 0;
        // Example: the frames are appendMethods, log, LogWriter.write and LogUtils.d, and the
        // caller is at index 4. With an offset of 1 and a count of 2, frames 5 and 6 are printed,
        // and end is capped at the trace length.
        while (start < trace.length && isLoggingFrame(trace[start])) {
            start++;
        }
        start += options.getMethodOffset();
        int end = Math.min(trace.length, start + options.getMethodCount());
        for (int i = start; i < end; i++) {
            text.append("\n    at ").append(trace[i]);
        }
    }

    /**
     * Matches whole class names only, so nested or anonymous classes of these types are not
     * skipped.
     */
    private static boolean isLoggingFrame(StackTraceElement element) {
        String name = element.getClassName();
        return name.equals(LogUtils.class.getName()) || name.equals(LogWriter.class.getName())
            || name.equals(ConsoleLogSink.class.getName());
    }
}
