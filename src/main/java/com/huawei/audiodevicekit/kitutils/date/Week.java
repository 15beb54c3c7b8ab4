/*
 * Week period; parse calls truncate, so weekYear and week stay 0 until the first parse.
 */
package com.huawei.audiodevicekit.kitutils.date;

import java.util.Calendar;

/**
 * a week from Monday, formatted as week year and week number (yyyyww)
 */
public class Week extends PeriodDateTime {
    private static final int WEEK_DIGITS = 100;

    private int weekYear;

    private int week;

    @Override
    void truncate(Calendar calendar) {
        // Monday is made the first day before the calendar moves to it, so a Sunday falls back six
        // days to its own week's Monday instead of moving forward.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekYear = calendar.getWeekYear();
        week = calendar.get(Calendar.WEEK_OF_YEAR);
    }

    @Override
    int stepField() {
        return Calendar.WEEK_OF_YEAR;
    }

    /**
     * Built from the fields caught in truncate rather than by formatting. For example, week year
     * 2025 and week 1 give 2025 * 100 + 1 = 202501, even for a Monday in late December.
     */
    @Override
    public long formatTimestamp() {
        return (long) weekYear * WEEK_DIGITS + week;
    }

    @Override
    public String format() {
        return "YYYYww";
    }
}
