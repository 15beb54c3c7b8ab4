package com.huawei.audiodevicekit.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Tools for date
 */
public final class DateUtils {

    /**
     * Get the value of seconds ago
     *
     * @param stopTime end time
     * @return second
     */
    public static int getSecondsSince(String stopTime) {
        if (TextUtils.isEmpty(stopTime)) {
            return 0;
        }

        // A new formatter per call, since SimpleDateFormat is not thread-safe; stopTime is read in
        // the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        // stopDate keeps this value, made just after curDate, if parsing fails, so the difference
        // is near zero and divides to 0.
        Date stopDate = new Date();
        try {
            stopDate = formatter.parse(stopTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = curDate.getTime() - stopDate.getTime();

        // Division truncates toward zero, and a stopTime in the future gives a negative result.
        // The int holds about 68 years of seconds.
        return (int)(diff / 1000);
    }

    /**
     * Get the value of current time
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    /**
     * Returns the number of days the two periods differ.
     * This method is thread safe.
     *
     * @param timeInMillis1 The timestamp that belongs to the first time period to compare.
     * @param timeInMillis2 The timestamp that belongs to the second time period to compare.
     * @return Days difference between the two periods.
     */
    public static long getDaysBetween(long timeInMillis1, long timeInMillis2) {
        // The raw offset leaves out daylight saving, so days split at local standard-time
        // midnight.
        final long deductTimeZoneOffset = TimeZone.getDefault().getRawOffset();
        final long fixedTimeInMillis1 = timeInMillis1 + deductTimeZoneOffset;
        final long fixedTimeInMillis2 = timeInMillis2 + deductTimeZoneOffset;
        // Example at UTC+8: 57,600,000 and 57,599,999 are one millisecond apart but fall on days 1
        // and 0, giving 1.
        final long notRoundedDaysBetween = fixedTimeInMillis1 / 86400000L
            - fixedTimeInMillis2 / 86400000L;
        return notRoundedDaysBetween;
    }

    public static String formatTimeMillis(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sb = new SimpleDateFormat("yyyyMMddHHmmss");
        return sb.format(date);
    }

    public static String formatDate(String fmt, Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
        return simpleDateFormat.format(date);
    }

    public static String formatMillisString(String time, String fmt) {
        long lt = Long.parseLong(time);
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
        return simpleDateFormat.format(date);
    }
}
