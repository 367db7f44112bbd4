package com.velretro.manoto;

/**
 * The app as a new process has it in each test: Robolectric keeps static state between tests, so the
 * default EventBus, Timber's trees, Glide and the Snackbar queue (whose unfinished loads and timeouts an
 * earlier test's looper reset dropped), the Firebase stand-in's topics and the cast stand-in's shared context (whose
 * sessions still call the earlier apps' players) are cleared before the app starts
 * (robolectric.properties names this class).
 */
public class TestApplication extends ManotoApplication {

    @Override
    public void onCreate() {
        // Everything below must be cleared before super.onCreate(), which builds the app on
        // whatever these statics hold.
        try {
            Host.freshEventBus();
            timber.log.Timber.uprootAll();
            // Glide's tearDown is not public, so reflection is the only way to reach it.
            java.lang.reflect.Method glide = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
            glide.setAccessible(true);
            glide.invoke(null);
            java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            // Setting the singleton to null makes the next Snackbar create a fresh manager with an
            // empty queue.
            snackbars.set(null, null);
            java.lang.reflect.Field topics = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredField("topics");
            topics.setAccessible(true);
            ((java.util.Set<?>) topics.get(com.google.firebase.messaging.FirebaseMessaging.getInstance())).clear();
            java.lang.reflect.Field cast = com.google.android.gms.cast.framework.CastContext.class.getDeclaredField("sharedInstance");
            cast.setAccessible(true);
            cast.set(null, null);
        } catch (Exception e) {
            // A failed reset stops the app from starting, so no test runs on an earlier test's
            // state.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
