/*
 * Static date helpers. Each call builds its own SimpleDateFormat, so no instance of that
 * non-thread-safe class is shared between threads. Locale.US fixes the digits regardless of the
 * device language, and times use the device's default time zone.
 */
package com.garterex.toafrica.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date helpers for the server's "yyyy-MM-dd HH:mm:ss" times and the time left until a date.
 */
public class DateUtils {

    /** Key of the whole days left in the map from getTimeLeft. */
    public static final String DAY_LEFT = "day_left";
    /** Key of the hours left beyond the whole days in the map from getTimeLeft. */
    public static final String HOUR_LEFT = "hour_left";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;
    private static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    private DateUtils() {
    }

    public static Date getNowDate() {
        return new Date();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd" as the start of that day. Returns null
     * for null or text in neither form.
     */
    public static Date getDate(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            // parse reads only a leading match and is lenient, so trailing text is ignored and a
            // month of 13 rolls into the next year.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(value);
        } catch (ParseException e) {
            try {
                // Reached for text like "2024-01-05", which has no time part and becomes midnight
                // of that day.
                return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(value);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * Splits the time from start to end into whole days (DAY_LEFT) and the remaining whole hours
     * (HOUR_LEFT); e.g. 2 days and 5.5 hours gives 2 and 5. Both are 0 when end is not after start
     * or either date is null.
     */
    public static Map<String, Long> getTimeLeft(Date start, Date end) {
        long diff = 0;
        // A null date, or an end that is not after start, leaves diff at 0, so neither value is
        // ever negative.
        if (start != null && end != null && end.after(start)) {
            diff = end.getTime() - start.getTime();
        }
        Map<String, Long> map = new HashMap<String, Long>();
        // For example, 192600000 ms divided by 86400000 gives 2 days; the remainder of 19800000
        // divided by 3600000 gives 5 hours, and the half hour is dropped.
        map.put(DAY_LEFT, diff / MILLIS_PER_DAY);
        map.put(HOUR_LEFT, (diff % MILLIS_PER_DAY) / MILLIS_PER_HOUR);
        return map;
    }

    /**
     * Today as "yyyy-MM-dd", the date prefix of the server's times.
     */
    public static String getNowYearMonthDayString() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Now as "yyyyMMdd_HHmmss", used to name files, e.g. "20240105_143000".
     */
    public static String getNowString2() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
