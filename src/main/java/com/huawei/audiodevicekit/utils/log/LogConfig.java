/*
 * Fixes the file log's location from a Context. The builder keeps a tag, and build turns it into a
 * file named after the tag inside the app's files folder. Nothing is created here; FileLogSink
 * makes the folder and file on its first write.
 */
package com.huawei.audiodevicekit.utils.log;

import android.content.Context;

import java.io.File;

/**
 * Where the file log goes: {@code <files dir>/log/<tag>.log}.
 */
public final class LogConfig {
    private static final String LOG_DIR = "log";

    private final String tag;

    private final File logFile;

    private LogConfig(String tag, File logFile) {
        this.tag = tag;
        this.logFile = logFile;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTag() {
        return tag;
    }

    public File getLogFile() {
        return logFile;
    }

    /**
     * Builds a LogConfig.
     */
    public static final class Builder {
        /**
         * Default tag, which gives log/AudioGenesis.log.
         */
        private String tag = "AudioGenesis";

        private Builder() {
        }

        public Builder setTag(String tag) {
            // A null or empty tag is ignored and the previous one stays.
            if (tag != null && !tag.isEmpty()) {
                this.tag = tag;
            }
            return this;
        }

        public LogConfig build(Context context) {
            // getFilesDir is read at build time, so context must not be null.
            File dir = new File(context.getFilesDir(), LOG_DIR);
            return new LogConfig(tag, new File(dir, tag + ".log"));
        }
    }
}
