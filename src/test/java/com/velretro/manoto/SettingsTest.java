/*
 * Goes from home through the drawer to the settings screen, changes two preferences by tapping
 * them, and checks their effect elsewhere. With notifications switched off, a push handled by
 * PushMessagingService posts nothing. A language picked in the dialog is saved, then flipped by
 * home's toggleLanguage. Both steps share one application and its stored preferences, so they are
 * checked in order within a single test.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velretro.manoto.data.local.push.PushMessagingService;
import com.velretro.manoto.ui.settings.SettingsActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.util.LocaleHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: drawer item 11 shows the preferences; what they store is read back by the notifications and the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void drawerItemShowsAndStoresThePreferences() throws Exception {
        ManotoApplication app = (ManotoApplication) RuntimeEnvironment.getApplication();
        ShowListActivity home = Robolectric.buildActivity(ShowListActivity.class, ShowListActivity.newIntent(app)).setup().get();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), "Settings");
        Screen.finishAnimations();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The preference list is filled in after the screen is set up, so the check waits until
        // the "Language" item appears.
        Host.until(() -> Screen.lines(settings.getWindow().getDecorView()).contains("Language"));
        List<String> lines = Screen.lines(settings.getWindow().getDecorView());
        assertTrue(lines.toString(), lines.containsAll(java.util.Arrays.asList("Settings", "Notifications", "Alarms and news alerts", "فارسی")));

        // notifications off: a push is then not shown
        Screen.click(settings.getWindow().getDecorView(), "Notifications");
        // One tap switches the preference off, which relies on notifications being on when the
        // test starts.
        assertFalse(app.getComponent().getAppPreferences().isNotificationsEnabled());
        app.startService(new Intent(app, PushMessagingService.class)
                .putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Tonight"));
        Host.runStartedServices();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        // the language: chosen from its list, kept, and the base of the language toggle
        Screen.click(settings.getWindow().getDecorView(), "Language");
        // dialogWindow idles the main looper first, so the list dialog opened by the tap on
        // "Language" is there to tap in.
        Screen.click(Screen.dialogWindow(), "English");
        assertEquals("en", LocaleHelper.getSavedLanguageOrDefault(app));
        // With "en" saved, the toggle switches the saved language to "fa".
        home.toggleLanguage();
        assertEquals("fa", LocaleHelper.getSavedLanguageOrDefault(app));
    }
}
