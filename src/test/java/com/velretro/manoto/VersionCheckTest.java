/*
 * Each test uploads a version record, opens SettingsActivity or SplashActivity under Robolectric
 * and runs the services they start. It then checks the default SharedPreferences and the upgrade
 * dialogs, which are picked out of the shown dialogs by their message. A forced upgrade is not
 * cancelable and quits every open screen, while an optional one can be put off and is not offered
 * on the splash. The check runs only when it is due and the device is online, and a non-JSON
 * answer leaves it due. After each test the upload is deleted, so the next test sees the server's
 * own record.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velretro.manoto.ui.settings.SettingsActivity;
import com.velretro.manoto.ui.splash.SplashActivity;
import com.velretro.manoto.util.VersionCheckService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J21: a screen checks the CDN's version record, stores its settings and offers the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * The single record address on cdn1.example; a PUT or DELETE here changes what every cdn host
     * serves.
     */
    static final String VERSION_PATH = "https://cdn1.example/jsons/ver-com.velretro.manoto.json";

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void restoreRecord() throws Exception {
        // Runs after each test even when an assertion fails; a null record sends DELETE, which
        // restores the server's default.
        upload(null);
    }

    @Test
    public void forcedUpgradeStoresSettingsAndQuitsEveryScreen() throws Exception {
        // With minVersion 2 the dialog that appears cannot be cancelled; the next test's
        // minVersion 1 gives a cancelable one.
        upload("{\"minVersion\":2,\"currentVersion\":3,\"playUrl\":\"https://www.tvchannel.example/app\","
                + "\"apkUrl\":\"https://www.tvchannel.example/app/v3.apk\",\"liveUrl\":\"https://live.streaming.example/hd.m3u8\","
                + "\"imageUrl\":\"https://images.streaming.example/v3/\",\"karnamehAvailable\":true}");
        Activity first = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Opening the screen starts exactly one service, the version check, and runStartedServices
        // must report that one.
        assertEquals(1, Host.runStartedServices());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(first);
        assertEquals("https://live.streaming.example/hd.m3u8", prefs.getString("LiveURL", null));
        // The stored ImageURL loses the record's trailing slash: ".../v3/" is saved as ".../v3".
        assertEquals("https://images.streaming.example/v3", prefs.getString("ImageURL", null));
        assertTrue(prefs.getBoolean("KarnamehVotingAvailable", false));
        // UpgradeCheckTime is set only after a usable record; the blocked-record test shows it
        // staying at 0.
        assertTrue(prefs.getLong("UpgradeCheckTime", 0) > 0);

        Host.until(() -> upgradeDialogs().size() == 1);
        Activity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A second screen opened while the first dialog is showing gets its own dialog, so two are
        // showing at once.
        Host.until(() -> upgradeDialogs().size() == 2);
        AlertDialog dialog = upgradeDialogs().get(0);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(first.getString(R.string.upgrade_quit), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // Quit pressed in the first screen's dialog alone must finish both screens.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.until(() -> first.isFinishing() && second.isFinishing());
    }

    @Test
    public void optionalUpgradeCanBePutOffAndIsNotShownOnSplash() throws Exception {
        upload("{\"minVersion\":1,\"currentVersion\":2,\"playUrl\":\"https://www.tvchannel.example/app\","
                + "\"apkUrl\":\"https://www.tvchannel.example/app/v2.apk\"}");
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.runStartedServices();
        Host.until(() -> upgradeDialogs().size() == 1);
        AlertDialog dialog = upgradeDialogs().get(0);
        assertTrue(shadowOf(dialog).isCancelable());

        // Opening the splash adds no upgrade dialog for an optional upgrade, so the count stays at
        // 1.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, upgradeDialogs().size());

        // Here the neutral button puts the upgrade off: the dialog goes away, a settings screen
        // opened later shows none, and the activity stays open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.until(() -> upgradeDialogs().isEmpty());
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(upgradeDialogs().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void checksOnlyWhenDueAndOnline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A last check 7 hours ago is not yet due, so no VersionCheckService start is queued.
        prefs.edit().putLong("UpgradeCheckTime", System.currentTimeMillis() - 7 * 3600000L).commit();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(versionCheckStarted());

        // A last check 9 hours ago is due, but once the app has processed the loss of the network,
        // the check is still not started.
        prefs.edit().putLong("UpgradeCheckTime", System.currentTimeMillis() - 9 * 3600000L).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(versionCheckStarted());
    }

    @Test
    public void blockedRecordOnEveryHostLeavesTheCheckDue() throws Exception {
        // what a filtering proxy answers instead of the file
        upload("<html><body>Access denied</body></html>");
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(1, Host.runStartedServices());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // UpgradeCheckTime stays 0 and LiveURL stays unset, which is why the next screen starts
        // VersionCheckService again and shows no dialog.
        assertEquals(0, prefs.getLong("UpgradeCheckTime", 0));
        assertNull(prefs.getString("LiveURL", null));

        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(VersionCheckService.class.getName(), versionCheckStarted().getComponent().getClassName());
        assertTrue(upgradeDialogs().isEmpty());
    }

    private static Intent versionCheckStarted() {
        Intent intent;
        // Drains the queue of started services; each call removes one intent, so the starts read
        // here are used up.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(VersionCheckService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static List<AlertDialog> upgradeDialogs() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.upgrade_msg);
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs that are still showing and whose message equals upgrade_msg count;
            // dismissed dialogs stay in getShownDialogs but fail isShowing.
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView text = d.findViewById(android.R.id.message);
                if (text != null && message.contentEquals(text.getText())) {
                    found.add((AlertDialog) d);
                }
            }
        }
        return found;
    }

    /** Replaces the record every cdn host serves; null goes back to the stand-in's own. */
    private static void upload(String record) throws Exception {
        Request.Builder request = new Request.Builder().url(VERSION_PATH);
        if (record == null) {
            request.delete();
        } else {
            request.put(RequestBody.create(MediaType.parse("application/json"), record));
        }
        // The server must answer 204 to both PUT and DELETE; any other code fails the test at
        // once.
        assertEquals(204, new OkHttpClient().newCall(request.build()).execute().code());
    }
}
