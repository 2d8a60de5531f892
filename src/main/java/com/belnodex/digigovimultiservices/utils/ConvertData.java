/*
 * Parses server text in SERVER_FORMAT and re-formats it for display through one private helper,
 * which the five public methods call with their own patterns.
 */
package com.belnodex.digigovimultiservices.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's date-time text (yyyy-MM-dd'T'HH:mm:ss) for the history rows.
 */
public class ConvertData {

    public static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static String format(String serverDate, String pattern) {
        // Null gives an empty string, and text that does not parse comes back unchanged instead of
        // throwing.
        if (serverDate == null) {
            return "";
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
            // Locale.US keeps month names and AM/PM in English.
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(serverDate);
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    public static String getDate(String serverDate) {
        return format(serverDate, "dd");
    }

    public static String getYearandMonth(String serverDate) {
        return format(serverDate, "MMM yyyy");
    }

    public static String getTime(String serverDate) {
        // hh is the 12-hour clock, so a time part of 14:05:00 becomes 02:05 PM.
        return format(serverDate, "hh:mm a");
    }

    public static String changeDateFormat(String serverDate) {
        return format(serverDate, "dd MMM yyyy, hh:mm a");
    }

    public static String changeFormat(String serverDate) {
        return format(serverDate, "dd MMM yyyy, hh:mm a");
    }
}
