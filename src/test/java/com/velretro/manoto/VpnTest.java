/*
 * Drives the settings screen under Robolectric to check the toolbar's VPN item end to end. Each
 * step builds a SettingsActivity through screen(), which also registers the test on the app's
 * EventBus so every LanternEvent lands in events. The test then taps the item and answers the
 * confirmation fragment tagged LanternConfirmDialog. Results are read from the events list, from
 * the LanternEnabled and LanternDialogSkipped keys in default shared preferences, and from the
 * resource the menu icon was created from.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;

import com.velretro.manoto.event.LanternEvent;
import com.velretro.manoto.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: the VPN menu item asks first, then switches Lantern on and off; the icon and stored state follow. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    /**
     * Every LanternEvent received while registered, in order; JUnit builds a new instance per
     * test, so each test's indexes start fresh.
     */
    final List<LanternEvent> events = new ArrayList<>();

    @Subscribe
    public void onLantern(LanternEvent e) {
        events.add(e);
    }

    @Test
    public void menuItemConfirmsThenTogglesVpn() {
        Activity activity = screen();
        tapVpn(activity);
        confirmDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> events.size() == 1);
        assertTrue(events.get(0).isVpnOn());
        assertTrue(events.get(0).needsRestart());
        // A default of false makes this pass only if true was actually stored.
        assertTrue(prefs(activity).getBoolean("LanternEnabled", false));
        // A newly built screen, so the icon shows the state it reads when created.
        Activity on = screen();
        assertEquals(R.drawable.ic_manoto_vpn_active, icon(on));

        tapVpn(on);
        Host.until(() -> events.size() == 2);
        assertNull(on.getFragmentManager().findFragmentByTag("LanternConfirmDialog"));
        assertFalse(events.get(1).isVpnOn());
        assertFalse(prefs(on).getBoolean("LanternEnabled", true));
        assertEquals(R.drawable.ic_manoto_vpn_inactive, icon(screen()));
    }

    @Test
    public void cancelKeepsVpnOffAndDontAskAgainSkipsTheDialog() {
        Activity activity = screen();
        tapVpn(activity);
        confirmDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Either outcome counts: the fragment is removed, or its dialog is no longer showing.
        Host.until(() -> confirmDialog(activity) == null || !confirmDialog(activity).isShowing());
        assertTrue(events.isEmpty());
        assertEquals(R.drawable.ic_manoto_vpn_inactive, icon(activity));

        tapVpn(activity);
        AlertDialog dialog = confirmDialog(activity);
        // Ticking the box before confirming is what stores LanternDialogSkipped.
        findCheckBox(dialog).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> events.size() == 1);
        assertTrue(prefs(activity).getBoolean("LanternDialogSkipped", false));

        // With the skip flag stored, the next two taps switch off and then on without asking,
        // giving events two and three.
        Activity on = screen();
        tapVpn(on);
        Host.until(() -> events.size() == 2);
        Activity off = screen();
        tapVpn(off);
        Host.until(() -> events.size() == 3);
        assertNull(off.getFragmentManager().findFragmentByTag("LanternConfirmDialog"));
        assertTrue(events.get(2).isVpnOn());
    }

    @Test
    public void storedStateIsAppliedAtScreenCreation() {
        Activity off = screen();
        assertEquals(R.drawable.ic_manoto_vpn_inactive, icon(off));
        prefs(off).edit().putBoolean("LanternEnabled", true).commit();
        assertEquals(R.drawable.ic_manoto_vpn_active, icon(screen()));
        // The first event comes from creating the second screen. The first screen was built before
        // this test registered on the bus, so anything it posted at creation went unseen.
        assertTrue(events.get(0).isVpnOn());
    }

    private Activity screen() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        org.greenrobot.eventbus.EventBus bus = ManotoApplication.from(activity).getComponent().getEventBus();
        // EventBus rejects a second register of the same subscriber, so only the first screen()
        // call registers.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        Host.until(() -> vpnItem(activity) != null);
        return activity;
    }

    private static MenuItem vpnItem(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_vpn);
    }

    private static void tapVpn(Activity activity) {
        // performIdentifierAction gives false when nothing handled the item; idling the main
        // looper then runs the work the tap posted.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_vpn, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int icon(Activity activity) {
        // Robolectric's shadow records the drawable resource the icon was loaded from, for
        // comparison with the active and inactive ids.
        return shadowOf(vpnItem(activity).getIcon()).getCreatedFromResId();
    }

    private static AlertDialog confirmDialog(Activity activity) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag("LanternConfirmDialog");
        return f == null ? null : (AlertDialog) f.getDialog();
    }

    private static CheckBox findCheckBox(AlertDialog dialog) {
        return (CheckBox) ((android.view.ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }

    private static SharedPreferences prefs(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
