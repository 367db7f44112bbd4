package com.velretro.manoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part that a phone does and Robolectric only records: waiting for the app's background
 * work to reach the main thread, running the services the app starts, and firing due alarms.
 */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates and starts each service the app asked for, as the system would; returns how many ran. */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() throws Exception {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, ++count).get();
            if (service instanceof IntentService) {
                // IntentService hands the intent to its own worker looper
                Looper worker = (Looper) field(IntentService.class, service, "mServiceLooper");
                shadowOf(worker).idle();
            }
        }
        return count;
    }

    /** Fires every alarm the app has set, as AlarmManager would when each comes due. */
    public static int fireAlarms() throws Exception {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(am);
        int count = 0;
        ShadowAlarmManager.ScheduledAlarm alarm;
        while ((alarm = shadow.getNextScheduledAlarm()) != null) {
            shadow.fireAlarm(alarm);
            count++;
        }
        ShadowLooper.idleMainLooper();
        return count;
    }

    private static Object field(Class<?> type, Object target, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
