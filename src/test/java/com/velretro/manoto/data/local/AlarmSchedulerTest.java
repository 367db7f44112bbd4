package com.velretro.manoto.data.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.velretro.manoto.data.model.ScheduleEpisode;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Only the first alarm still ahead is armed; an episode starting within 15 minutes is past its alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private static final long MINUTE = 60 * 1000;

    @Test
    public void armsTheFirstAlarmStillAhead() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        new AlarmScheduler(app, null).setAlarms(Arrays.asList(
                alarm(now + 10 * MINUTE), alarm(now + 120 * MINUTE), alarm(now + 180 * MINUTE)));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The later episodes get no alarms of their own; only the earliest one still ahead is
        // armed.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Alarms ring 15 minutes early. The 10-minute episode's alarm was 5 minutes ago, so the
        // 120-minute one is armed at 120 - 15 = 105.
        assertEquals(now + 105 * MINUTE, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    /** An alarm for an episode starting at that instant, its start time written as the server writes it. */
    private static AlarmScheduler.AlarmStruct alarm(long start) {
        LocalDateTime tehran = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), ZoneId.of("Asia/Tehran"));
        ScheduleEpisode episode = new ScheduleEpisode();
        // The Tehran wall-clock time is read back as UTC millis, so the encoded value differs from
        // the real instant by Tehran's offset.
        episode.setStartTime("/Date(" + tehran.toInstant(ZoneOffset.UTC).toEpochMilli() + ")/");
        return new AlarmScheduler.AlarmStruct(episode);
    }
}
