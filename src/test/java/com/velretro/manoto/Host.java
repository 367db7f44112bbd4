package com.velretro.manoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part that a phone does and Robolectric only records: waiting for the app's background
 * work to reach the main thread, running the services the app starts, and firing due alarms.
 */
public final class Host {

    /**
     * Static helpers only; never instantiated.
     */
    private Host() {
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void until(BooleanSupplier condition) {
        until(20, condition);
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void until(int seconds, BooleanSupplier condition) {
        // Multiplied as a long, so a large seconds value cannot overflow an int. For example, 20 s
        // gives 20000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Idles before the check, so results already posted are delivered, and the condition
            // is tested at least once.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + seconds + " s");
            }
            try {
                // Real wall-clock sleep, so the app's background threads can post their results.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts each service the app asked for, as the system would: a running service gets the command
     * on its one instance, a new one is created first; services the app stopped are destroyed first, and
     * ActivityManager lists those running. Returns how many commands ran.
     */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The map is static but each test gets a new Application, so controllers belonging to an
        // earlier application are dropped.
        if (runningOf != app) {
            running.clear();
            runningOf = app;
        }
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stop for a service never started here returns null and has nothing to destroy.
            ServiceController<?> stopped = running.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        // a stop takes effect before the next service starts (whose start runs the main looper)
        listRunning(app);
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> controller = running.get(name);
            // A service that stopped itself is built anew for the next command, as the system
            // would.
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, controller);
            }
            // Start ids begin at 1 and rise with each command. The returned count is the number of
            // commands that ran.
            Service service = controller.withIntent(intent).startCommand(0, ++count).get();
            if (service instanceof IntentService) {
                // IntentService hands the intent to its own worker looper
                Looper worker = (Looper) field(IntentService.class, service, "mServiceLooper");
                // Idles the worker looper, so the intent has been handled before the next start.
                shadowOf(worker).idle();
            }
        }
        // Listed again, so services started in this call show as running.
        listRunning(app);
        return count;
    }

    /** What ActivityManager lists as running: the services started and not stopped. */
    private static void listRunning(android.app.Application app) {
        java.util.List<ActivityManager.RunningServiceInfo> infos = new java.util.ArrayList<>();
        for (ServiceController<?> controller : running.values()) {
            // A service that stopped itself is not listed as running.
            if (!shadowOf(controller.get()).isStoppedBySelf()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, controller.get().getClass());
                infos.add(info);
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /**
     * Keyed by class name, so there is one instance per service class. Start order is kept.
     */
    private static final java.util.Map<String, ServiceController<?>> running = new java.util.LinkedHashMap<>();
    private static Object runningOf;

    /** Fires every alarm the app has set, as AlarmManager would when each comes due. */
    public static int fireAlarms() throws Exception {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(am);
        int count = 0;
        ShadowAlarmManager.ScheduledAlarm alarm;
        // peek, not getNext: getNext already takes the alarm off, and fireAlarm wants it still set
        while ((alarm = shadow.peekNextScheduledAlarm()) != null) {
            // The loop ends only once fireAlarm has taken each alarm off the schedule.
            shadow.fireAlarm(alarm);
            count++;
        }
        // Runs on the main thread whatever the fired alarms posted.
        ShadowLooper.idleMainLooper();
        return count;
    }

    /** Installs a browser that takes web links, as a phone comes with one (Robolectric has none). */
    public static void installBrowser(String packageName) {
        ComponentName browser = new ComponentName(packageName, packageName + ".Browser");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // IfNotPresent, so a second call does not add the browser twice.
        pm.addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        // An implicit startActivity resolves only activities with CATEGORY_DEFAULT; BROWSABLE lets
        // web links reach it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    /**
     * Robolectric gives each test a new Application but keeps static state, so the app's default
     * EventBus still holds earlier tests' screens and sticky events, and its main-thread poster waits
     * for ever once a looper reset dropped its message. Empties it as a new process would have it;
     * TestApplication calls it before the app starts.
     */
    public static void freshEventBus() throws Exception {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        java.util.Map<?, ?> subscribers = (java.util.Map<?, ?>) field(bus.getClass(), bus, "typesBySubscriber");
        // Iterates over a copy of the keys, because unregister removes entries from the map.
        for (Object subscriber : new java.util.ArrayList<>(subscribers.keySet())) {
            bus.unregister(subscriber);
        }
        bus.removeAllStickyEvents();
        Object poster = field(bus.getClass(), bus, "mainThreadPoster");
        // The poster's lock is held, so emptying the queue and clearing the flag happen together.
        synchronized (poster) {
            Object queue = field(poster.getClass(), poster, "queue");
            java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            while (poll.invoke(queue) != null) {
                // drops what an earlier test left undelivered
            }
            java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            // While this flag stays set, the poster takes a message as already pending and never
            // sends another.
            active.setBoolean(poster, false);
        }
    }

    /**
     * Starts the activity the intent names as the phone does, drawing its first frame before anything
     * from the network can reach it: each TextureView then gets its surface (Robolectric makes none).
     */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> launch(Intent intent)
            throws Exception {
        // The intent must name a component; this loads that class.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Only created and started here, so each surface exists before resume and before any
        // network result.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start();
        for (android.view.TextureView view : Screen.findAll(controller.get().getWindow().getDecorView(), android.view.TextureView.class)) {
            // Every TextureView in the layout must have its listener set by start, or this line
            // throws a NullPointerException.
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 360);
        }
        // No saved state is passed; the rest of the usual launch then runs.
        return controller.postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** Lets the phone's time pass a frame at a time, drawing each window, so what moves on drawing (a drawer sliding shut) goes on. */
    public static void drawFrames(int millis) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        // The drawing target; what is drawn on it is never read.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920,
                android.graphics.Bitmap.Config.ARGB_8888));
        // 16 ms per frame: 1000 ms gives 63 frames, at t = 0 to 992.
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (String name : windows.getViewRootNames()) {
                android.view.View root = windows.getRootView(name);
                // Only shown windows are drawn. A root can be null if its window went away between
                // listing and lookup.
                if (root != null && root.isShown()) {
                    root.draw(screen);
                }
            }
        }
    }

    private static android.media.MediaPlayer lastMediaPlayer;

    /** The phone plays every medium it is given, each this long; mediaPlayer() is the last player the app made. */
    public static void playsMedia(int durationMillis) {
        // Reset, so mediaPlayer() is null until the app makes a player.
        lastMediaPlayer = null;
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        // Keeps only the most recently created player.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> lastMediaPlayer = player);
    }

    public static android.media.MediaPlayer mediaPlayer() {
        return lastMediaPlayer;
    }

    private static Object field(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, not inherited ones.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
