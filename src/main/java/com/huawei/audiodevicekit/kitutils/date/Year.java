/*
 * A calendar-year period; parse moves the start to 1 January at midnight and steps one YEAR, so
 * the end is the last millisecond of 31 December.
 */
package com.huawei.audiodevicekit.kitutils.date;

import java.util.Calendar;

/**
 * a calendar year, formatted yyyy
 */
public class Year extends PeriodDateTime {
    @Override
    void truncate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_YEAR, 1);
    }

    @Override
    int stepField() {
        return Calendar.YEAR;
    }

    @Override
    public String format() {
        return "yyyy";
    }
}
