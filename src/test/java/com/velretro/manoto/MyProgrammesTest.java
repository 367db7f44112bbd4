/*
 * Robolectric tests for the My Programmes screen, run with the phone's clock zone set to Tehran. A
 * test sets alarms by tapping alarm icons on ScheduleTest rows, addressed by day and slot, and
 * after each tap it checks the stored count through AlarmTest.alarmRows. It then opens
 * MyProgrammesActivity, selects a tab through page, and reads or taps list rows through row. The
 * @Before and @After pair owns the global default zones and the Joda clock, and the @After
 * restores them after every test.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretro.manoto.ui.myprogrammes.MyProgrammesActivity;
import com.velretro.manoto.ui.schedule.ScheduleActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: My Programmes lists the alarms set in the schedule; with nothing stored each tab points where to get some. */
@RunWith(RobolectricTestRunner.class)
public class MyProgrammesTest {

    /**
     * Holds the default zone from before the test, so that restore can put it back.
     */
    private TimeZone zone;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** A phone in Tehran. */
    @Before
    public void tehran() throws Exception {
        zone = TimeZone.getDefault();
        // Java's and Joda's default zones are separate settings, so both are set. Setting only one
        // would leave the other on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ScheduleTest.TEHRAN));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tehran"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
        // Releases the fixed clock set in eachRowActsOnItsOwnAlarm. Without this, later tests in
        // the same JVM would keep that frozen time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void listsTheAlarmsSetInTheSchedule() {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // tomorrow's 08:00 episode and the 20:00 one in two days
        String tomorrow = ScheduleTest.text(ScheduleTest.row(schedule, 1, 1), R.id.title);
        // Both titles are read before any tap, to compare against My Programmes later.
        String later = ScheduleTest.text(ScheduleTest.row(schedule, 2, 3), R.id.title);
        ScheduleTest.row(schedule, 1, 1).findViewById(R.id.alarmIcon).performClick();
        // Waiting after each tap keeps the counts in step: one alarm after the first tap, two
        // after the second.
        Host.until(() -> AlarmTest.alarmRows().size() == 1);
        ScheduleTest.row(schedule, 2, 3).findViewById(R.id.alarmIcon).performClick();
        Host.until(() -> AlarmTest.alarmRows().size() == 2);

        Screen.openDrawer(schedule);
        Screen.click(schedule.getWindow().getDecorView(), schedule.getString(R.string.drawer_my_programmes));
        Screen.finishAnimations();
        // Builds the activity from the intent the drawer tap started, so it opens with whatever
        // extras the drawer supplies.
        Activity mine = Robolectric.buildActivity(MyProgrammesActivity.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        RecyclerView alarms = page(mine, 0).findViewById(R.id.recyclerView);
        Host.until(() -> alarms.getAdapter().getItemCount() == 2);
        // Rows come in airing order, with tomorrow's alarm first. get(0) is each row's first text,
        // its title.
        assertEquals(tomorrow, Screen.rows(alarms).get(0).get(0));
        assertEquals(later, Screen.rows(alarms).get(1).get(0));
        assertEquals(mine.getString(R.string.tomorrow), ScheduleTest.text(row(alarms, 0), R.id.time));
        // Only the row airing tomorrow gets a "tomorrow" label. The row two days ahead shows an
        // empty time.
        assertEquals("", ScheduleTest.text(row(alarms, 1), R.id.time));

        // the upcoming row's icon takes its alarm off
        ImageView icon = row(alarms, 0).findViewById(R.id.alarmIcon);
        // Waits until the icon shows the alarm as on, so that the tap that follows switches it
        // off.
        Host.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_alarm_on_24dp);
        icon.performClick();
        Host.until(() -> AlarmTest.alarmRows().size() == 1);
        // The alarm still stored is the one two days ahead.
        assertEquals(later, AlarmTest.alarmRows().get(0).getShowTitle());
        Host.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_alarm_off_24dp);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachRowActsOnItsOwnAlarm() {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // tomorrow's 08:00 and 13:00 episodes and the 20:00 one in two days
        int[][] slots = {{1, 1}, {1, 2}, {2, 3}};
        // Each pair is a day and slot for ScheduleTest.row; for example, {2, 3} is the 20:00
        // episode two days ahead.
        for (int i = 0; i < slots.length; i++) {
            ScheduleTest.row(schedule, slots[i][0], slots[i][1]).findViewById(R.id.alarmIcon).performClick();
            // The lambda needs an effectively final copy, because i keeps changing.
            int set = i + 1;
            Host.until(() -> AlarmTest.alarmRows().size() == set);
        }
        // tomorrow at 14:00: the 08:00 episode has aired, the 13:00 one is on air
        DateTimeUtils.setCurrentMillisFixed(ScheduleTest.tehranMillis(1, 14, 0));
        Activity mine = Robolectric.buildActivity(MyProgrammesActivity.class).setup().get();
        RecyclerView alarms = page(mine, 0).findViewById(R.id.recyclerView);
        // The aired alarm is still listed, so the count is three, not two.
        Host.until(() -> alarms.getAdapter().getItemCount() == 3);
        // The upcoming row's text is kept to compare with the single row left at the end.
        List<String> upcoming = Screen.rows(alarms).get(2);

        // a row that showed the episode on air, reused for the upcoming one: its picture plays nothing
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = alarms.getAdapter();
        // A holder made outside the list and bound first to position 1, then to 2, stands in for a
        // recycled row. The tap must not open a player for the upcoming episode.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(alarms, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 2);
        reused.itemView.findViewById(R.id.videoImg).performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());

        // the aired row's delete, then the on-air row's before it is bound again
        View onAir = row(alarms, 1);
        // Deleting row 0 moves the on-air row to position 0. onAir was taken before the delete, so
        // the next tap reaches a view that has not been bound again.
        row(alarms, 0).findViewById(R.id.alarmIcon).performClick();
        Screen.finishAnimations();
        // This stale view must still delete the on-air alarm, not whichever alarm now sits at its
        // old position.
        onAir.findViewById(R.id.alarmIcon).performClick();
        Host.until(() -> AlarmTest.alarmRows().size() == 1);
        // Exactly the upcoming row remains, with the same text as before.
        assertEquals(Collections.singletonList(upcoming), Screen.rows(alarms));
    }

    @Test
    public void withNothingStoredEachTabPointsWhereToGetSome() {
        Activity mine = Robolectric.buildActivity(MyProgrammesActivity.class).setup().get();
        // Tab 1 holds downloads. With none stored, its empty view must become visible.
        TextView downloads = page(mine, 1).findViewById(R.id.emptyView);
        Host.until(() -> downloads.getVisibility() == View.VISIBLE);
        assertEquals(mine.getString(R.string.downloads_empty), downloads.getText().toString());
        downloads.performClick();
        // Tapping the downloads empty text opens the show list.
        assertEquals(ShowListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        TextView alarms = page(mine, 0).findViewById(R.id.emptyView);
        Host.until(() -> alarms.getVisibility() == View.VISIBLE);
        // The alarms empty text is formatted with the schedule's title, and tapping it opens the
        // schedule.
        assertEquals(mine.getString(R.string.alarms_empty, mine.getString(R.string.sch_title)), alarms.getText().toString());
        alarms.performClick();
        assertEquals(ScheduleActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tab's page, after tapping the tab. */
    private static View page(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // a tab takes taps in performClick, with no click listener for Screen.click to find
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        Screen.finishAnimations();
        assertEquals(tab, pager.getCurrentItem());
        // instantiateItem gives the fragment for the tab, and finishUpdate completes the adapter
        // update that instantiateItem began.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        pager.getAdapter().finishUpdate(pager);
        return page.getView();
    }

    private static View row(RecyclerView list, int row) {
        // Each check first finishes pending animations, so that the list can lay out the position
        // before it is looked up again.
        Host.until(() -> {
            Screen.finishAnimations();
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        return list.findViewHolderForAdapterPosition(row).itemView;
    }
}
