/*
 * Formats and parses dates with a caller-supplied SimpleDateFormat pattern, mapping a null date to
 * an empty string and empty or unparseable text to null.
 */
package com.huawei.audiogenesis.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String format(Date date, String template) {
        if (date != null) {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread safe,
            // between callers.
            SimpleDateFormat sdf = new SimpleDateFormat(template);
            return sdf.format(date);
        } else {
            return "";
        }
    }
    public static Date parse(String strDate, String template) {
        if (TextUtils.isEmpty(strDate)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
