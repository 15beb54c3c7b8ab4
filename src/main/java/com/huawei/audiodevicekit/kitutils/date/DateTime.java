/*
 * An abstract time value, such as a millisecond or a week, that each subclass fills from a
 * Calendar in parse and describes through format, formatTimestamp and its start and end times. The
 * static factories create the subclass by reflection, build a Calendar whose weeks start on
 * Monday, and then call parse with it. Equality and hashing both rest on formatTimestamp, so two
 * instances of one subclass that parse to the same value are equal.
 */
package com.huawei.audiodevicekit.kitutils.date;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public abstract class DateTime {
    /**
     * 指定实现类
     * @param <T> 子类
     * @param cls 子类的class
     * @return cls的实例
     */
    public static <T extends DateTime> T fromTimestamp(long millisecond, Class<T> cls) {
        T inst = Objects.requireNonNull(ClassUtils.newInstance(cls));
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(millisecond);
        cb.setFirstDayOfWeek(Calendar.MONDAY);
        inst.parse(cb);
        return inst;
    }

    public static <T extends DateTime> T fromFormat(long time, Class<T> cls) {
        // The number is turned into its decimal digits and then parsed as text, so it has to be
        // written in the subclass's own format.
        return fromFormat(time + "", cls);
    }

    public static <T extends DateTime> T fromFormat(String timestamp, Class<T> cls) {
        T inst = Objects.requireNonNull(ClassUtils.newInstance(cls));
        Calendar cb = Calendar.getInstance();
        cb.setFirstDayOfWeek(Calendar.MONDAY);
        if (cls == Millisecond.class) {
            // For Millisecond the text is epoch milliseconds; non-numeric text throws
            // NumberFormatException here instead of returning null.
            cb.setTimeInMillis(Long.parseLong(timestamp));
        } else if (cls == Week.class) {
            // Characters 0 to 3 are the year and characters 4 to 5 the week of the year, so text
            // shorter than six characters throws StringIndexOutOfBoundsException.
            cb.set(Calendar.YEAR, Integer.parseInt(timestamp.substring(0, 4)));
            cb.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(timestamp.substring(4, 6)));
            // Fixing the day to Monday at midnight keeps the current weekday and time of day,
            // which Calendar.getInstance supplied, from leaking into the parsed week.
            cb.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            cb.set(Calendar.HOUR_OF_DAY, 0);
            cb.set(Calendar.MINUTE, 0);
            cb.set(Calendar.SECOND, 0);
            cb.set(Calendar.MILLISECOND, 0);
        } else {
            // Locale.ENGLISH makes text fields such as month names parse the same way whatever the
            // device locale is. A parse failure gives null here, unlike the two branches above.
            SimpleDateFormat format = new SimpleDateFormat(inst.format(), Locale.ENGLISH);
            Date date;
            try {
                date = format.parse(timestamp);
            } catch (ParseException e) {
                return null;
            }
            if (date == null) {
                return null;
            }
            cb.setTime(date);
        }
        inst.parse(cb);
        return inst;
    }

    public abstract long timestamp();

    public long startTime() {
        return timestamp();
    }

    public abstract long formatTimestamp();

    public abstract String format();

    public abstract long endTime();

    public abstract DateTime last();

    public abstract DateTime next();

    public abstract void parse(Calendar calendar);

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so instances of two different subclasses are never
        // equal, even when their formatTimestamp values are the same.
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        return ((DateTime) obj).formatTimestamp() == this.formatTimestamp();
    }

    @NonNull
    @Override
    public String toString() {
        return formatTimestamp() + "";
    }
}
