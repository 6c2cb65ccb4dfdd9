package com.pelrarel.qifei.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times are epoch milliseconds in the device time zone.
 */
public class DateUtil {
    private static final String YMD = "yyyy-MM-dd";

    public static String formatDuring(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * The same format as birthdays, e.g. "2020-01-31".
     */
    public static String getDateFormatYMD(long millis) {
        return formatDuring(millis, YMD);
    }

    public static String getDateFormatAll(long millis) {
        return formatDuring(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateWithHourMinuteSeconds(long millis) {
        return formatDuring(millis, "HH:mm:ss");
    }

    /**
     * Parses a "yyyy-MM-dd" date, or returns null when the text is not one.
     */
    public static Date getDateByDateString(String date) {
        try {
            return new SimpleDateFormat(YMD).parse(date);
        } catch (ParseException e) {
            LogUtil.e(e.toString());
        }
        return null;
    }
}
