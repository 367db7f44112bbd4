package com.velretro.manoto.ui.schedule;

import static org.junit.Assert.assertEquals;

import com.velretro.manoto.data.model.ScheduleDay;
import com.velretro.manoto.data.model.ScheduleEpisode;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/** The schedule's days at Saturday 14:00 in Tehran: from the episode on air, each episode under its own Tehran day. */
public class SchedulePresenterTest {

    @Test
    public void groupsFromTheEpisodeOnAirByDay() {
        // Friday and Saturday's 00:00 and 08:00 are dropped because 13:00 is on air at 14:00. The
        // +00:30 moves to Sunday.
        assertEquals(Arrays.asList("Saturday [13:00, 20:00]", "Sunday [00:30, 09:00]", "Monday [10:00, 22:00]"),
                groupedOnAPhoneIn("Asia/Tehran"));
    }

    /** West of Tehran, Tehran's midnight falls on the evening before: each tab still holds the day that it names. */
    @Test
    public void westOfTehranEachTabHoldsTheDayItNames() {
        assertEquals(Arrays.asList("Saturday [13:00, 20:00]", "Sunday [00:30, 09:00]", "Monday [10:00, 22:00]"),
                groupedOnAPhoneIn("Europe/London"));
    }

    private static List<String> groupedOnAPhoneIn(String phoneZone) {
        // Joda's default zone and clock are global, so both are saved here and restored in finally
        // for later tests.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID(phoneZone));
        // The clock is fixed at Saturday 14:00 Tehran, whatever the phone's zone.
        DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(2026, 3, 7, 14, 0, DateTimeZone.forID("Asia/Tehran")).getMillis());
        try {
            List<ScheduleDay> days = new ArrayList<>(Arrays.asList(
                    day("Friday", 6, "21:00"),
                    // the server lists Sunday's 00:30 under Saturday, as a broadcast day runs past midnight
                    day("Saturday", 7, "00:00", "08:00", "13:00", "20:00", "+00:30"),
                    day("Sunday", 8, "09:00"),
                    day("Monday", 9, "10:00", "22:00")));
            List<ScheduleDay> shown = new SchedulePresenter(null, null).groupEpisodesByDay(days);

            List<String> got = new ArrayList<>();
            for (ScheduleDay day : shown) {
                List<String> times = new ArrayList<>();
                for (ScheduleEpisode episode : day.getEpisodeList()) {
                    times.add(episode.getStartTimeDisplay());
                }
                got.add(day.getDayName() + " " + times);
            }
            return got;
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
            DateTimeZone.setDefault(zone);
        }
    }

    /** A day of March 2026 as the server sends it: times are Tehran wall clock; "+" is past that midnight. */
    private static ScheduleDay day(String name, int date, String... times) {
        ScheduleDay day = new ScheduleDay();
        day.setDay(name);
        day.setScheduleDateTime(netDate(LocalDateTime.of(2026, 3, date, 0, 0)));
        List<ScheduleEpisode> episodes = new ArrayList<>();
        for (String time : times) {
            boolean next = time.startsWith("+");
            String hhmm = next ? time.substring(1) : time;
            ScheduleEpisode episode = new ScheduleEpisode();
            // A "+" time moves to the next date. date + 1 must stay within March, as day 32
            // throws.
            episode.setStartTime(netDate(LocalDateTime.of(2026, 3, next ? date + 1 : date,
                    Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(3)))));
            episode.setStartTimeDisplay(hhmm);
            episodes.add(episode);
        }
        day.setEpisodeList(episodes);
        return day;
    }

    private static String netDate(LocalDateTime tehranTime) {
        // Tehran wall clock written as if it were UTC, so Saturday 13:00 Tehran becomes 13:00 UTC
        // millis.
        return "/Date(" + tehranTime.toEpochSecond(ZoneOffset.UTC) * 1000 + ")/";
    }
}
