/*
 * A calendar-month period; parse moves the start to the first day of the month at midnight and
 * steps one MONTH to find the end.
 */
package com.huawei.audiodevicekit.kitutils.date;

import java.util.Calendar;

/**
 * a calendar month, formatted yyyyMM
 */
public class Month extends PeriodDateTime {
    @Override
    void truncate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    int stepField() {
        return Calendar.MONTH;
    }

    @Override
    public String format() {
        return "yyyyMM";
    }
}
