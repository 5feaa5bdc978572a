package com.selbeto.EXC.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server takes them: yyyy-MM-dd with Latin digits, whatever the app's language.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE, Locale.US).format(new Date());
    }

    /**
     * The date a reset filter falls back to: today.
     */
    public static String getDefaultDate() {
        return getCurrentDate();
    }

    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(DATE, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    /**
     * The month of the date, as yyyy-MM.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
    }
}
