/*
 * Converts hours to milliseconds and formats epoch milliseconds with fixed patterns, in the
 * default locale and time zone.
 */
package com.garrilin.streannott.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds for the program lists, in the current locale.
 */
public class DateTimeParser {

    public static long milisecondsFromHours(Long hours) {
        // Unboxes hours, so null throws. The math is in long: 2 hours gives 2*60*60*1000 =
        // 7,200,000 ms.
        return hours * 60 * 60 * 1000;
    }

    public static String parseStartTimeEEEEMMMMdd(long startDateTime) {
        return format("EEEE, MMMM dd", startDateTime);
    }

    public static String parseStartTimeEEEMMMdd(long startDateTime) {
        return format("EEE, MMM dd", startDateTime);
    }

    public static String parseStartTimeHHmmAMPM(long startDateTime) {
        // hh is the 12-hour clock from 01 to 12, and a is the AM/PM marker: 14:05 shows as 02:05
        // PM in English.
        return format("hh:mm a", startDateTime);
    }

    private static String format(String pattern, long dateTime) {
        // A new SimpleDateFormat is built per call, so no instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(dateTime));
    }
}
