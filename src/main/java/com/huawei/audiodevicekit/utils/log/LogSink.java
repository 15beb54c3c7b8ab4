package com.huawei.audiodevicekit.utils.log;

/**
 * One place log lines go to (console, file); LogWriter hands every line to each sink.
 */
public interface LogSink {
    /**
     * Writes one line.
     *
     * @param priority android.util.Log priority
     * @param tag      the caller's tag
     * @param message  the text
     */
    void log(int priority, String tag, String message);
}
