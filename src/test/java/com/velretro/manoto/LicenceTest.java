/*
 * Checks the licence flow through what it logs under the Crashlytics tag. After a refusal, nothing
 * is stored in the default preferences and no new check starts. With no active network, no check
 * starts at all.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.velretro.manoto.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J22: each screen checks the Play licence until one check has answered; the licence server refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Test
    public void refusalIsRecordedAndNotCheckedAgain() {
        ManotoApplication app = (ManotoApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // The check is already logged when setup returns, before any answer has arrived.
        assertTrue(logged("LicenseManager: checking..."));
        // hasFlag turning true marks that the check has answered; only then is its result logged.
        Host.until(app::hasFlag);
        Host.until(() -> logged("Verified from play: false"));
        assertFalse(logged("Verified from play: true"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A refused check leaves neither LicenseData nor LicenseSignature in the default
        // preferences.
        assertNull(prefs.getString("LicenseData", null));
        assertNull(prefs.getString("LicenseSignature", null));

        // Clearing the log means the next assertion sees only what the second screen logs.
        ShadowLog.clear();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertFalse(logged("LicenseManager: checking..."));
    }

    @Test
    public void notCheckedOffline() {
        ManotoApplication app = (ManotoApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast, run by idling the main looper,
        // takes effect before the screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertFalse(logged("LicenseManager: checking..."));
    }

    private static boolean logged(String text) {
        // Substring match against every Crashlytics-tagged line logged so far, so a longer message
        // still counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
