package com.calrezo.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for records and folder names with fixed patterns, using the device's default time
 * zone.
 */
public class DateUtils {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDate(Date date) {
        // A new formatter is created on each call because SimpleDateFormat instances are not safe
        // to share across threads; Locale.CHINA fixes how the digits are rendered.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd，用作文件夹名
     */
    public static String getDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
