/*
 * Switches the Lantern proxy on or off and keeps three things aligned: a static enabled flag, the
 * saved preference and a LanternEvent posted on the EventBus. requestVpnState asks the user first
 * when turning the proxy on, unless that dialog was skipped. refreshVpnState reapplies the saved
 * preference whenever it differs from the flag.
 */
package com.velretro.manoto.util;

import android.app.Activity;
import android.content.Context;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.event.LanternEvent;
import com.velretro.manoto.confirm.ConfirmDialog;
import com.velretro.manoto.confirm.LanternConfirmDialog;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;
import org.lantern.mobilesdk.Lantern;
import org.lantern.mobilesdk.StartResult;

public class LanternController {

    private final Context context;
    private final EventBus eventBus;
    private final AppPreferences settings;

    public LanternController(Context context, EventBus eventBus, AppPreferences settings) {
        this.context = context;
        this.eventBus = eventBus;
        this.settings = settings;
        // Runs LanternSupport.init before this instance can make any enable or disable call.
        LanternSupport.init(context);
    }

    /**
     * Any Throwable from the library marks the proxy off, without a WebView rebuild, and is
     * logged. A failed start therefore never leaves the flag or the preference saying enabled.
     */
    private void applyVpnState(boolean enable, boolean rebuildWebView) {
        try {
            if (enable) {
                StartResult startResult = Lantern.enable(context, 30000, true, null, null);
                setVpnEnabled(true, rebuildWebView);
                Timber.d("StartResult: httpAddress:%s", startResult.getHTTPAddr());
            } else {
                Lantern.disable(context);
                setVpnEnabled(false, rebuildWebView);
            }
        } catch (Throwable e) {
            setVpnEnabled(false, false);
            AnalyticsLogger.logExceptionWithMessage("Lantern failed", e);
        }
    }

    public void refreshVpnState() {
        boolean enableLantern = settings.isLanternEnabled();
        if (enableLantern != isVpnEnabled()) {
            applyVpnState(enableLantern, false);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void setVpnEnabled(boolean enabled, boolean rebuildWebView) {
        vpnEnabled = enabled;
        notifyVpnStateChanged(rebuildWebView);
        settings.setLanternEnabled(vpnEnabled);
    }

    private void notifyVpnStateChanged(boolean rebuildWebView) {
        eventBus.post(new LanternEvent(vpnEnabled, rebuildWebView));
    }

    /**
     * Static, so every controller shares one state. It starts false, so after launch
     * refreshVpnState enables the proxy if the saved preference is on.
     */
    private static boolean vpnEnabled = false;

    public static boolean isVpnEnabled() {
        return vpnEnabled;
    }

    public void requestVpnState(Activity activity, final boolean enable, final boolean rebuildWebView) {
        if (enable && !settings.isLanternDialogSkipped()) {
            ConfirmDialog dialog = LanternConfirmDialog.newInstance();
            // The proxy changes only if the user confirms; cancel does nothing.
            dialog.setOkListener((dialogInterface, which) -> {
                applyVpnState(enable, rebuildWebView);
            });
            dialog.setCancelListener((dialogInterface, which) -> {
            });
            dialog.show(activity.getFragmentManager());
        } else {
            applyVpnState(enable, rebuildWebView);
        }
    }
}
