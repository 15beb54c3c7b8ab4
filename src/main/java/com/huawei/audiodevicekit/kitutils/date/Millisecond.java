/*
 * A single instant whose start and end are the same millisecond, so last and next move by exactly
 * one millisecond.
 */
package com.huawei.audiodevicekit.kitutils.date;

import java.util.Calendar;

/**
 * a point in time; its formatTimestamp is the epoch millisecond itself
 */
public class Millisecond extends DateTime {
    private long millisecond;

    @Override
    public void parse(Calendar calendar) {
        millisecond = calendar.getTimeInMillis();
    }

    @Override
    public long timestamp() {
        return millisecond;
    }

    /**
     * Unlike the period types, nothing is formatted: the epoch value is returned as it is, so its
     * digits do not follow the format() pattern.
     */
    @Override
    public long formatTimestamp() {
        return millisecond;
    }

    @Override
    public String format() {
        return "yyyyMMddHHmmssSSS";
    }

    @Override
    public long endTime() {
        return millisecond;
    }

    @Override
    public DateTime last() {
        return fromTimestamp(millisecond - 1, Millisecond.class);
    }

    @Override
    public DateTime next() {
        return fromTimestamp(millisecond + 1, Millisecond.class);
    }
}
