/*
 * Robolectric tests of the schedule alarm. A tap on a row's alarm icon stores an alarm row, and
 * the AlarmManager is checked after the screen pauses. Host.fireAlarms then delivers the alarm.
 * Before each test the default zone is set to Tehran for both java.util and Joda, and restored
 * after, so schedule times read as Tehran wall-clock times. StandIn.start runs once for the whole
 * class.
 */
package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.schedule.ScheduleActivity;

import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** J16 and J17: an alarm set in the schedule is armed 15 minutes before the episode and rings as a notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Shared with ScheduleTest so both classes compute episode times in the same zone.
     */
    static final ZoneId TEHRAN = ScheduleTest.TEHRAN;
    private TimeZone zone;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** A phone in Tehran. */
    @Before
    public void tehran() {
        // Saved so restore can put back whatever default the JVM had before this test.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(TEHRAN));
        // Joda keeps its own default zone, separate from java.util.TimeZone, so both must be set.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tehran"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // Joda's default is rebuilt from the saved zone so both libraries agree again.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    @Test
    public void alarmSetInScheduleRingsBeforeTheEpisode() throws Exception {
        // setup drives the activity through create, start and resume so its schedule list loads.
        ActivityController<ScheduleActivity> screen = Robolectric.buildActivity(ScheduleActivity.class).setup();
        // tomorrow's 08:00 episode
        View row = ScheduleTest.row(screen.get(), 1, 1);
        ImageView icon = row.findViewById(R.id.alarmIcon);
        String show = ScheduleTest.text(row, R.id.title);
        icon.performClick();
        // The icon switching to the on drawable shows the tap was taken; only then is the stored
        // row awaited.
        Host.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_alarm_on_24dp);
        Host.until(() -> alarmRows().size() == 1);
        // The AlarmManager is inspected only after the screen has paused.
        screen.pause();

        ShadowAlarmManager alarms = alarms();
        Host.until(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long start = ScheduleTest.tehranMillis(1, 8, 0);
        // Day 1 at 08:00 Tehran minus 15 × 60 × 1000 = 900000 ms.
        assertEquals(start - 15 * 60 * 1000, alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The pending intent's request code is pinned, so any change to it fails here.
        assertEquals(668, shadowOf(alarm.operation).getRequestCode());

        // Exactly one alarm must fire. The notification is then looked up by id 667.
        assertEquals(1, Host.fireAlarms());
        Context app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(667);
        assertEquals(app.getString(R.string.notification_alarm_channel), n.getChannelId());
        assertEquals(show, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.upcoming_text, "8:00"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The player must be the last of the saved intents that the tap would start.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(EpisodePlayerActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        assertTrue(tap[tap.length - 1].getBooleanExtra("FromAlarm", false));
        // the receiver arms the next alarm due (firing took the fired one off the AlarmManager)
        Host.until(() -> alarms.peekNextScheduledAlarm() != null);
    }

    @Test
    public void withNotificationsOffTheAlarmStaysSilentAndArmsTheNext() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so notifications are already off when the alarm fires.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notifications", false).commit();
        ActivityController<ScheduleActivity> screen = Robolectric.buildActivity(ScheduleActivity.class).setup();
        // the 20:00 episode in two days
        ImageView icon = ScheduleTest.row(screen.get(), 2, 3).findViewById(R.id.alarmIcon);
        icon.performClick();
        Host.until(() -> alarmRows().size() == 1);
        screen.pause();
        ShadowAlarmManager alarms = alarms();
        Host.until(() -> alarms.peekNextScheduledAlarm() != null);

        assertEquals(1, Host.fireAlarms());
        // firing took the alarm off the AlarmManager: only the receiver can have armed one again
        Host.until(() -> alarms.peekNextScheduledAlarm() != null);
        // No notification at all was posted, even though a next alarm was armed.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Alarms for the whole show are switched off in this build, so a quick second tap takes the alarm off. */
    @Test
    public void aSecondTapTakesTheAlarmOff() {
        ActivityController<ScheduleActivity> screen = Robolectric.buildActivity(ScheduleActivity.class).setup();
        ImageView icon = ScheduleTest.row(screen.get(), 1, 3).findViewById(R.id.alarmIcon);
        // The first tap must create exactly one alarm row and switch the icon on.
        icon.performClick();
        Host.until(() -> alarmRows().size() == 1);
        assertEquals(R.drawable.ic_alarm_on_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The second tap must delete the row made by the first and switch the icon back to off.
        icon.performClick();
        Host.until(() -> alarmRows().isEmpty());
        assertEquals(R.drawable.ic_alarm_off_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Reads the stored alarms through the app's repository; toBlocking().first() blocks until the
     * first emission.
     */
    static List<AlarmModel> alarmRows() {
        return DownloadTest.data().getAllAlarms().toBlocking().first();
    }

    static ShadowAlarmManager alarms() {
        // Robolectric's shadow exposes the alarms the app scheduled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }
}
