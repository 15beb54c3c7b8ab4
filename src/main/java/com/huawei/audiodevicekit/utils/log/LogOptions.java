/*
 * Immutable settings for ConsoleLogSink, made through a builder whose fields are copied on build,
 * so later builder calls do not change options already built. Setters return the builder for
 * chaining and clamp or ignore bad values instead of failing.
 */
package com.huawei.audiodevicekit.utils.log;

/**
 * How console lines look: the tag they go under, whether the thread name is shown, and how many
 * calling methods follow each line (skipping methodOffset of them first).
 */
public final class LogOptions {
    private final String tag;

    private final boolean showThread;

    private final int methodOffset;

    private final int methodCount;

    /**
     * Copies each field, so the builder can be reused or changed afterwards.
     */
    private LogOptions(Builder builder) {
        this.tag = builder.tag;
        this.showThread = builder.showThread;
        this.methodOffset = builder.methodOffset;
        this.methodCount = builder.methodCount;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTag() {
        return tag;
    }

    public boolean isShowThread() {
        return showThread;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public int getMethodCount() {
        return methodCount;
    }

    /**
     * Builds LogOptions.
     */
    public static final class Builder {
        private String tag = "AudioGenesis";

        /**
         * Thread names are shown unless turned off.
         */
        private boolean showThread = true;

        private int methodOffset;

        /**
         * Zero by default, so no stack frames are captured or printed.
         */
        private int methodCount;

        private Builder() {
        }

        public Builder setTag(String tag) {
            // A null or empty tag keeps the current one, at first the default.
            if (tag != null && !tag.isEmpty()) {
                this.tag = tag;
            }
            return this;
        }

        public Builder setShowThread(boolean showThread) {
            this.showThread = showThread;
            return this;
        }

        public Builder setMethodOffset(int methodOffset) {
            // Negative values become zero, so -3 gives 0 and the sink never starts before the
            // caller's frame.
            this.methodOffset = Math.max(0, methodOffset);
            return this;
        }

        public Builder setMethodCount(int methodCount) {
            // Negative values become zero, which turns the frame listing off.
            this.methodCount = Math.max(0, methodCount);
            return this;
        }

        public LogOptions build() {
            return new LogOptions(this);
        }
    }
}
