package com.velretro.manoto.util;

import h.a.b_2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalInstantException;
import org.joda.time.LocalDateTime;
import org.joda.time.base.a_2;

public class TehranDateUtils {

    public static final DateTimeZone TEHRAN_ZONE = DateTimeZone.a("Asia/Tehran");

    public static boolean isToday(DateTime dateTime) {
        DateTime today = new DateTime();
        return today.o() == dateTime.o() && today.i() == dateTime.i() && today.g() == dateTime.g();
    }

    public static boolean isTomorrow(DateTime dateTime) {
        DateTime tomorrow = new DateTime().a(1);
        return tomorrow.h() == dateTime.h();
    }

    public static boolean isFutureDate(String rawTimestamp) {
        DateTime dateTime = parseDateTime(rawTimestamp);
        return dateTime.c();
    }

    public static DateTime parseDateTime(String rawTimestamp) {
        return parseDateTime(rawTimestamp, DateTimeZone.b());
    }

    public static DateTime parseDateTime(String rawTimestamp, DateTimeZone displayZone) {
        long rawMillis = parseTimestamp(rawTimestamp);
        long utc = TEHRAN_ZONE.a(rawMillis, false);
        return new DateTime(utc, displayZone);
    }

    public static String formatTime(String rawTimestamp) {
        return formatHourMinute(parseDateTime(rawTimestamp).toInstant().b());
    }

    /** Reads the 13-digit millisecond value found at offsets 6 to 19 of the raw timestamp. */
    public static long parseTimestamp(String raw) {
        return Long.parseLong(raw.substring(6, 19));
    }

    public static String formatHourMinute(long millis) {
        LocalDateTime dateTime = new LocalDateTime(millis);
        StringBuilder s = new StringBuilder();
        s.append(dateTime.i());
        s.append(":");
        int minutes = dateTime.k();
        if (minutes < 10) {
            s.append("0");
        }
        s.append(minutes);
        return s.toString();
    }

    public static DateTime startOfDay(DateTime dateTime) {
        DateTimeZone zone = dateTime.a();
        a_2 withDates = dateTime.a(1);
        DateTime result;
        try {
            result = new DateTime(withDates.o(), withDates.i(), withDates.g(), 0, 0, 0, zone);
        } catch (IllegalInstantException e) {
            b_2.e("We're on the gap day! Try adding an hour to the date");
            result = new DateTime(withDates.o(), withDates.i(), withDates.g(), 1, 0, 0, zone);
        }
        return result;
    }

}
