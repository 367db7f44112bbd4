/*
 * Parses raw timestamps whose embedded milliseconds are Tehran wall-clock time and converts them
 * to real instants shown in a chosen zone. It also offers day comparisons and hour:minute
 * formatting. parseDateTime drives isFutureDate and formatTime, while the other helpers work on
 * any DateTime.
 */
package com.velretro.manoto.util;

import timber.log.Timber;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalInstantException;
import org.joda.time.LocalDateTime;
import org.joda.time.base.AbstractDateTime;

public class TehranDateUtils {

    public static final DateTimeZone TEHRAN_ZONE = DateTimeZone.forID("Asia/Tehran");

    public static boolean isToday(DateTime dateTime) {
        // Compares the calendar fields of now, in the default zone, with the fields of dateTime in
        // its own zone.
        DateTime today = new DateTime();
        return today.getYear() == dateTime.getYear() && today.getMonthOfYear() == dateTime.getMonthOfYear() && today.getDayOfMonth() == dateTime.getDayOfMonth();
    }

    public static boolean isTomorrow(DateTime dateTime) {
        DateTime tomorrow = new DateTime().plusDays(1);
        // Only the day of year is compared against now plus one day.
        return tomorrow.getDayOfYear() == dateTime.getDayOfYear();
    }

    public static boolean isFutureDate(String rawTimestamp) {
        DateTime dateTime = parseDateTime(rawTimestamp);
        return dateTime.isAfterNow();
    }

    public static DateTime parseDateTime(String rawTimestamp) {
        return parseDateTime(rawTimestamp, DateTimeZone.getDefault());
    }

    public static DateTime parseDateTime(String rawTimestamp, DateTimeZone displayZone) {
        long rawMillis = parseTimestamp(rawTimestamp);
        // Treats the millis as local Tehran time and shifts them to UTC. With strict set to false,
        // a local time that falls in a clock gap is converted rather than rejected.
        long utc = TEHRAN_ZONE.convertLocalToUTC(rawMillis, false);
        return new DateTime(utc, displayZone);
    }

    public static String formatTime(String rawTimestamp) {
        // Formatting goes through LocalDateTime in the default zone, so the hour shown is the
        // device's local hour.
        return formatHourMinute(parseDateTime(rawTimestamp).toInstant().getMillis());
    }

    /** Reads the 13-digit millisecond value found at offsets 6 to 19 of the raw timestamp. */
    public static long parseTimestamp(String raw) {
        return Long.parseLong(raw.substring(6, 19));
    }

    public static String formatHourMinute(long millis) {
        // Hours are not padded but minutes are, giving 9:05 rather than 09:05.
        LocalDateTime dateTime = new LocalDateTime(millis);
        StringBuilder s = new StringBuilder();
        s.append(dateTime.getHourOfDay());
        s.append(":");
        int minutes = dateTime.getMinuteOfHour();
        if (minutes < 10) {
            s.append("0");
        }
        s.append(minutes);
        return s.toString();
    }

    public static DateTime startOfDay(DateTime dateTime) {
        DateTimeZone zone = dateTime.getZone();
        AbstractDateTime withDates = dateTime;
        DateTime result;
        try {
            // Midnight may not exist on a day when the zone's clocks jump forward at midnight, so
            // building it can throw.
            result = new DateTime(withDates.getYear(), withDates.getMonthOfYear(), withDates.getDayOfMonth(), 0, 0, 0, zone);
        } catch (IllegalInstantException e) {
            Timber.w("We're on the gap day! Try adding an hour to the date");
            result = new DateTime(withDates.getYear(), withDates.getMonthOfYear(), withDates.getDayOfMonth(), 1, 0, 0, zone);
        }
        return result;
    }

}
