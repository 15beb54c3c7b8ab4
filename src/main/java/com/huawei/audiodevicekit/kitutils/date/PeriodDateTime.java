package com.huawei.audiodevicekit.kitutils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A calendar period (day, week, month, year): starts at the first millisecond of the period, and
 * its formatTimestamp is the start written with format() as a number, e.g. 20240131 for a day.
 */
abstract class PeriodDateTime extends DateTime {
    private long start;

    private long end;

    /**
     * clears the fields below the period in the calendar
     */
    abstract void truncate(Calendar calendar);

    /**
     * the calendar field that steps one period
     */
    abstract int stepField();

    @Override
    public void parse(Calendar calendar) {
        Calendar cb = (Calendar) calendar.clone();
        cb.set(Calendar.HOUR_OF_DAY, 0);
        cb.set(Calendar.MINUTE, 0);
        cb.set(Calendar.SECOND, 0);
        cb.set(Calendar.MILLISECOND, 0);
        truncate(cb);
        start = cb.getTimeInMillis();
        cb.add(stepField(), 1);
        end = cb.getTimeInMillis() - 1;
    }

    @Override
    public long timestamp() {
        return start;
    }

    @Override
    public long endTime() {
        return end;
    }

    @Override
    public long formatTimestamp() {
        return Long.parseLong(new SimpleDateFormat(format(), Locale.ENGLISH).format(new Date(start)));
    }

    @Override
    public DateTime last() {
        return fromTimestamp(start - 1, getClass());
    }

    @Override
    public DateTime next() {
        return fromTimestamp(end + 1, getClass());
    }
}
