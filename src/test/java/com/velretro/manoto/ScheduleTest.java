/*
 * Checks the schedule screen on a phone set to Tehran time. The JDK's and joda-time's default
 * zones are switched before each test and put back after it, so the app and the expected values
 * agree on "today". The screen is reached by a drawer tap from MyProgrammesActivity, and the
 * intent that tap starts is built into a ScheduleActivity by hand. Expected weekday names and the
 * slot on air come from tehranNow. The page and row helpers bring a day's tab, then a row, into
 * view before anything is read from them.
 */
package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velretro.manoto.ui.myprogrammes.MyProgrammesActivity;
import com.velretro.manoto.ui.schedule.ScheduleActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15: the schedule, opened from the drawer, lists the week from the episode on air, one tab a day. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    static final ZoneId TEHRAN = ZoneId.of("Asia/Tehran");
    private TimeZone zone;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** A phone in Tehran. */
    @Before
    public void tehran() {
        // The JVM's own zone is saved so restore can put it back; otherwise later tests in the
        // same JVM would run on Tehran's clock.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(TEHRAN));
        // joda-time keeps a default zone of its own, apart from the JDK's, so both are set.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tehran"));
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
        // Called with no hosts, which brings every host back into reach for the next test.
        StandIn.unreachable();
    }

    @Test
    public void listsTheWeekFromTheEpisodeOnAir() {
        Activity from = Robolectric.buildActivity(MyProgrammesActivity.class).setup().get();
        Screen.openDrawer(from);
        Screen.click(from.getWindow().getDecorView(), from.getString(R.string.drawer_schedule));
        Screen.finishAnimations();
        // In Robolectric the drawer tap only records the intent to start, so the schedule screen
        // is built from that intent here.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewPager pager = schedule.findViewById(R.id.viewPager);
        Host.until(() -> pager.getAdapter() != null);

        LocalDate today = tehranNow().toLocalDate();
        assertEquals(7, pager.getAdapter().getCount());
        for (int day = 0; day < 7; day++) {
            // Tab i is titled with the English full name of the weekday i days after today: if
            // today is Monday, tab 2 reads "Wednesday".
            assertEquals(today.plusDays(day).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    pager.getAdapter().getPageTitle(day));
        }
        // today from the slot on air; the other days whole, the last one too
        List<String> slots = Arrays.asList("00:00", "08:00", "13:00", "20:00", "21:00");
        String now = tehranNow().toLocalTime().toString();
        int onAir = 0;
        // Finds the last slot that starts at or before now by comparing strings, which works
        // because "HH:mm" prefixes sort like times. At 14:30:15, "13:00" is not after "14:30:15"
        // but "20:00" is, so onAir ends at 2 and the first row must show "13:00".
        while (onAir + 1 < slots.size() && slots.get(onAir + 1).compareTo(now) <= 0) {
            onAir++;
        }
        View onAirRow = row(schedule, 0, 0);
        assertEquals(slots.get(onAir), text(onAirRow, R.id.time));
        assertEquals(View.INVISIBLE, onAirRow.findViewById(R.id.alarmIcon).getVisibility());
        assertEquals(View.VISIBLE, onAirRow.findViewById(R.id.playButton).getVisibility());
        // Today's list starts at the slot on air, so with onAir at 2 it holds 5 - 2 = 3 rows,
        // while day 6 holds all 5.
        assertEquals(slots.size() - onAir, page(schedule, 0).getAdapter().getItemCount());
        assertEquals(5, page(schedule, 6).getAdapter().getItemCount());
        View last = row(schedule, 6, 4);
        assertEquals("21:00", text(last, R.id.time));
        assertEquals(View.VISIBLE, last.findViewById(R.id.alarmIcon).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.playButton).getVisibility());
    }

    /** Tehran's time now by the app's own zone rules (joda-time's), which may differ from the JDK's. */
    static java.time.LocalDateTime tehranNow() {
        // joda's LocalDateTime prints an ISO form that java.time can parse, so the wall clock
        // comes from joda's zone rules but is handed back as a java.time value.
        return java.time.LocalDateTime.parse(new org.joda.time.LocalDateTime(DateTimeZone.forID("Asia/Tehran")).toString());
    }

    /** The moment of a Tehran wall-clock time, days from today, by the app's own zone rules. */
    static long tehranMillis(int days, int hour, int minute) {
        // The date is taken from tehranNow so that days count from Tehran's today, even when the
        // JVM's own date differs near midnight.
        LocalDate date = tehranNow().toLocalDate().plusDays(days);
        return new org.joda.time.LocalDateTime(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), hour, minute)
                .toDateTime(DateTimeZone.forID("Asia/Tehran")).getMillis();
    }

    /** The list on a day's tab, once the schedule has loaded. */
    static RecyclerView page(ScheduleActivity activity, int day) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Host.until(() -> pager.getAdapter() != null);
        pager.setCurrentItem(day, false);
        Host.until(() -> true);
        // The fragment for the day comes from the adapter's instantiateItem, and finishUpdate
        // completes that update so the fragment has a view to search.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, day);
        pager.getAdapter().finishUpdate(pager);
        return page.getView().findViewById(R.id.recyclerView);
    }

    static View row(ScheduleActivity activity, int day, int row) {
        RecyclerView list = page(activity, day);
        // A RecyclerView has holders only for rows it has laid out, so the row is scrolled to, and
        // each check of the wait first runs animation frames until the holder exists.
        list.scrollToPosition(row);
        Host.until(() -> {
            Screen.finishAnimations();
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
