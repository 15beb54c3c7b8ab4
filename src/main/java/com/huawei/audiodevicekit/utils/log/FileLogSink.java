/*
 * Appends one text line per call to the file named by LogConfig, creating its folder first. The
 * file is reopened in append mode for each line, so nothing stays open between calls. The method
 * is synchronized, which also keeps the one SimpleDateFormat from being used by two threads at
 * once.
 */
package com.huawei.audiodevicekit.utils.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to the config's file: time, level letter, caller's tag and message.
 */
public class FileLogSink implements LogSink {
    /**
     * Indexed by android.util.Log priority: VERBOSE (2) gives 'V' and so on up to ASSERT (7),
     * which gives 'A'. The first two places, and any value outside 0..7, give '?'.
     */
    private static final String LEVELS = "??VDIWEA";

    private final LogConfig config;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);

    public FileLogSink(LogConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        File file = config.getLogFile();
        File dir = file.getParentFile();
        // When the folder is missing and cannot be made, the line is dropped without notice.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        String line = timeFormat.format(new Date()) + " " + level + " " + tag + ": " + message + "\n";
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
        } catch (IOException e) {
            // A failed write is only reported to logcat under the config's tag and the line is
            // lost; no exception reaches LogWriter.
            Log.w(config.getTag(), "log file not writable");
        }
    }
}
