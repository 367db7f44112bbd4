package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.velretro.manoto.ui.settings.SettingsActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * J24: drawer item 9 opens a mail chooser addressed to the feedback address, with the device in the subject; tapped again
 * it only closes, until the user is back from the mail.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void drawerItemOpensTheFeedbackMail() {
        // Build values are set before the screen is built, since the subject is taken from them.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G900");
        ShowListActivity home = Robolectric.buildActivity(ShowListActivity.class,
                ShowListActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), "Send feedback");
        // Animations are finished before the started activity is read.
        Screen.finishAnimations();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send feedback with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The maker's name gets a capital first letter, spaces are sent as %20 and the body is
        // empty. The Android release is read from the runtime, so the expected subject follows the
        // test SDK.
        assertEquals(("mailto:feedback@mail.example?subject=App feedback (Samsung SM-G900, Android " + Build.VERSION.RELEASE
                + ", app version 1.0)&body=").replace(" ", "%20"), mail.getDataString());

        // the same item again only closes the drawer
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), "Send feedback");
        Screen.finishAnimations();
        // The chooser was taken off the record above, so null means this tap started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(Screen.find(home.getWindow().getDecorView(), DrawerLayout.class).isDrawerOpen(GravityCompat.START));

        // from a screen of the drawer's footer too, each time the user is back from the mail; a maker's name with two
        // spaces goes into the subject
        ShadowBuild.setManufacturer("sony  mobile");
        ShadowBuild.setModel("G8341");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Two rounds, so each return from the mail has to allow the item to open the mail again.
        for (int tap = 0; tap < 2; tap++) {
            Screen.openDrawer(settings.get());
            Screen.click(settings.get().getWindow().getDecorView(), "Send feedback");
            Screen.finishAnimations();
            Intent again = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, again.getAction());
            String subject = again.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString();
            // The subject is also the failure message, so a failure shows the subject actually
            // sent. Both spaces are kept, and each word gets a capital.
            assertTrue(subject, subject.contains("(Sony%20%20Mobile%20G8341,"));
            // Pausing and resuming stands in for coming back from the mail. Without it, the next
            // tap would only close the drawer.
            settings.pause().resume();
        }
    }
}
