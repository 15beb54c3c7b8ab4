/*
 * Period of one calendar day; parse steps it by DAY_OF_MONTH, so its end is the last millisecond
 * before the next midnight.
 */
package com.huawei.audiodevicekit.kitutils.date;

import java.util.Calendar;

/**
 * a calendar day, formatted yyyyMMdd
 */
public class Day extends PeriodDateTime {
    /**
     * Empty because parse has already set the time of day to midnight, which is all a day needs.
     */
    @Override
    void truncate(Calendar calendar) {
    }

    @Override
    int stepField() {
        return Calendar.DAY_OF_MONTH;
    }

    @Override
    public String format() {
        return "yyyyMMdd";
    }
}
