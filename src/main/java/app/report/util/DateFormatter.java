/*
 * Converts epoch-millisecond strings and a day-first date-time text into US display forms of dates
 * and times.
 */
package app.report.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /**
     * timeStr must be decimal epoch milliseconds; anything else throws NumberFormatException.
     */
    public static String formatTimestamp(String timeStr) {
       return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(Long.parseLong(timeStr));
    }

    public String formatTime(String timeStr) {
        // Uses zero-padded 12-hour time in the device time zone, so "0" gives "12:00 AM" on a UTC
        // device.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        return format.format(Long.parseLong(timeStr));
    }

    public String parseDateTime(String date) {
        // The pattern is fixed to US, so the English AM/PM marker parses in any device language.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-M-yyyy h:mm:ss a", Locale.US);
        Date result = null;

        try {
            result = sdf1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(result);
    }

    /**
     * Same input pattern as parseDateTime, and the output has no time part.
     */
    public String formatDate(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-M-yyyy h:mm:ss a", Locale.US);

        Date result = null;
        try {
            result = sdf1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(result);
    }
}
