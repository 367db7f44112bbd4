/*
 * Supplies the shared behaviour of the app's screens: dependency injection, toolbar and theme
 * colours carried in intent extras, progress, error and upgrade dialogs, the VPN and cast menu
 * items, and switching the UI language. onCreate injects fields, inflates the subclass layout,
 * binds the toolbar and then starts the version and license checks. The EventBus is registered in
 * onPostCreate and unregistered in onDestroy, so the @Subscribe handlers only fire between those
 * two points. Connectivity, cast availability and pending upgrades are read from sticky events on
 * that bus. onPrepareOptionsMenu rebuilds the VPN and cast items from current state, and several
 * event handlers call invalidateOptionsMenu to have it run again.
 */
package com.velretro.manoto.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.R;
import com.velretro.manoto.data.ApiConstants;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.di.ActivityComponent;
import com.velretro.manoto.di.ViewInjector;
import com.velretro.manoto.event.NetworkEvent;
import com.velretro.manoto.event.DownloadErrorEvent;
import com.velretro.manoto.event.EventMarker;
import com.velretro.manoto.event.LanternEvent;
import com.velretro.manoto.event.UpgradeEvent;
import com.velretro.manoto.exception.LocalisedException;
import com.velretro.manoto.ui.tectonic.LicenseChecker;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.LocaleHelper;
import com.velretro.manoto.util.PaletteColor;
import com.velretro.manoto.util.UiUtils;
import com.velretro.manoto.util.VersionCheckService;
import com.velretro.manoto.util.cast.CastEnabledEvent;
import com.velretro.manoto.util.cast.CastHelper;

import java.net.ConnectException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Subclasses must supply getLayoutResource and may override getMenuResource, hasVpnMenu,
 * hasLanguageToggle, getTitleText and recreateActivity to change what the shared code does.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Bound as optional, so it stays null for layouts without R.id.toolbar; each use below checks
     * for null first.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Delivers the events handled below; connectivity and cast state are also read straight from
     * its sticky events with getStickyEvent.
     */
    @Inject
    protected EventBus eventBus;
    @Inject
    protected CastHelper castManager;
    /**
     * Decides whether an upgrade check is due and is handed to the license check.
     */
    @Inject
    protected AppPreferences progressStore;
    /**
     * Refreshed in onCreate and asked by the menu item to switch the VPN on or off.
     */
    @Inject
    protected LanternController vpnHelper;

    /**
     * Replaced on each showProgress and cleared by dismissProgress; touched only inside
     * runOnUiThread.
     */
    ProgressDialog progressDialog;
    /**
     * Gets the first chance to handle permission results in onRequestPermissionsResult.
     */
    @Inject
    protected DownloadController permissionHelper;

    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * Created in onCreate after injection, so it is null before then; logs screen views and VPN
     * toggles.
     */
    public AnalyticsLogger lanternHelper;

    /**
     * Cached by getAppComponent so one component serves the whole life of this activity instance.
     */
    private ViewInjector appComponent;

    /**
     * The last upgrade dialog built; isUpgradeMessageAllowed checks whether it is still on screen.
     */
    AlertDialog upgradeDialog;
    /**
     * The latest dialog from showErrorDialog; onDestroy dismisses it and clears the reference.
     */
    protected Dialog errorDialog;

    /**
     * Subclasses return false to make onPrepareOptionsMenu remove the VPN item.
     */
    protected boolean hasVpnMenu() {
        return true;
    }

    /**
     * Built lazily from the application's component on the first call, which onCreate makes before
     * injection; later calls return the cached instance.
     */
    public ViewInjector getAppComponent() {
        if (appComponent == null) {
            appComponent = ActivityComponent.builder()
                    .applicationComponent(ManotoApplication.from(this).getComponent())
                    .build();
        }

        return appComponent;
    }

    /**
     * An absent extra reads as false.
     */
    protected boolean getBooleanExtraValue(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    /**
     * Writes the four colour extras plus FadeColours for the next activity. With null colours
     * nothing is written, so the target falls back to its resource colours through getColourExtra.
     */
    protected static void putColourExtras(Intent intent, PaletteColor colours, boolean fade) {
        if (colours != null) {
            intent.putExtra("PrimaryColour", colours.getPrimaryColour());
            intent.putExtra("PrimaryDarkColour", colours.getPrimaryDarkColour());
            intent.putExtra("PrimaryTextColour", colours.getPrimaryTextColour());
            intent.putExtra("AccentColour", colours.getAccentColour());
            intent.putExtra("FadeColours", fade);
        }
    }

    /**
     * Forwards this activity's effective colours, from extras or resource defaults. FadeColours is
     * set only when this activity had no PrimaryColour extra: a default-themed screen passes true,
     * so the next screen's setToolbarColour animates from the default primary it came from.
     */
    protected static void applyThemeExtras(Intent intent, BaseActivity activity) {
        intent.putExtra("PrimaryColour", activity.getPrimaryColour());
        intent.putExtra("PrimaryDarkColour", activity.getPrimaryDarkColour());
        intent.putExtra("PrimaryTextColour", activity.getPrimaryTextColour());
        intent.putExtra("AccentColour", activity.getAccentColour());
        intent.putExtra("FadeColours", !activity.hasColourExtras());
    }


    /**
     * Runs only when preferences say a check is due and isConnected holds; because isConnected
     * reports true without a NetworkEvent, the check also runs before any connectivity event has
     * been posted.
     */
    private void checkVersion() {
        if (progressStore.isUpgradeCheckDue() && isConnected()) {
            startService(VersionCheckService.createIntent(this));
        } else {
            Timber.v("Version check not needed yet");
        }
    }

    /**
     * The four listed codes get the Play services error dialog; any other code, including success,
     * gets the generic cast error dialog and a logged exception.
     */
    private void checkPlayServices() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int availability = gApi.isGooglePlayServicesAvailable(this);
        Timber.d("cmenu: GoogleApiAvailability is %s", availability);
        if (availability == 1 // Google Play services is missing on this device
                || availability == 2 // The installed version of Google Play services is out of date.
                || availability == 3 // The installed version of Google Play services has been disabled on this device.
                || availability == 9) { // Google Play services is invalid.
            showPlayServicesDialog(gApi, availability);
        } else {
            showCastError(availability, null);
        }
    }


    private boolean isCastEnabled() {
        CastEnabledEvent cee = eventBus.getStickyEvent(CastEnabledEvent.class);
        Timber.d("cmenu: got cee: %s", cee);
        // no event yet: assume cast is available
        return cee == null || cee.isEnabled();
    }

    /**
     * Layout that onCreate inflates; it may or may not contain R.id.toolbar.
     */
    protected abstract int getLayoutResource();

    /**
     * Called from onResume; a blank title is logged as "No Title".
     */
    private void updateTitle() {
        CharSequence titleText = getTitleText();
        lanternHelper.logCurrentScreen(this, AppUtils.isBlank(titleText) ? "No Title" : titleText.toString());
    }

    /**
     * An absent extra and an extra of 0 both fall back to the resource colour, e.g. no
     * PrimaryColour extra gives R.color.primary; a colour whose int value is 0 therefore cannot be
     * passed through.
     */
    private int getColourExtra(String extra, int defaultRes) {
        int col = getIntent().getIntExtra(extra, 0);
        return col == 0 ? UiUtils.getColor(defaultRes, getActivity()) : col;
    }

    /**
     * Persists the choice first, then recreates, so attachBaseContext applies the saved language
     * to the new instance.
     */
    private void setLanguage(String language) {
        LocaleHelper.persistAndApplyLanguage(this, language);
        recreateActivity();
    }

    //-----------------------------------------
    // PUBLIC METHODS/INTERFACES
    //-----------------------------------------

    public String getStringExtraValue(String name) {
        // Returns null when the extra is absent.
        return getIntent().getStringExtra(name);
    }

    public BaseActivity getActivity() {
        return this;
    }

    public int getAccentColour() {
        return getColourExtra("AccentColour", R.color.accent);
    }

    /**
     * Acts only under ApiConstants.debugEnabled, the same flag postponeTransition checks, so a
     * transition is only resumed here when it could have been postponed.
     */
    public void startPostponedTransition() {
        if (ApiConstants.debugEnabled) {
            supportStartPostponedEnterTransition();
        }
    }

    /**
     * Each call dismisses the previous dialog before creating a non-cancelable one, so this method
     * leaves at most one progress dialog open; it may be called from any thread, and a failure to
     * show is logged rather than thrown.
     */
    public void showProgress(final String msg) {
        Timber.d("showProgress(%s), progressDialog:%s", msg, progressDialog);
        runOnUiThread(() -> {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(BaseActivity.this);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                Timber.w(e, "Couldn't show progress");
            }
        });


    }

    /**
     * Callers pair this with startPostponedTransition, which checks the same flag.
     */
    public void postponeTransition() {
        if (ApiConstants.debugEnabled) {
            supportPostponeEnterTransition();
        }
    }

    public int getPrimaryColour() {
        return getColourExtra("PrimaryColour", R.color.primary);
    }

    public int getPrimaryDarkColour() {
        return getColourExtra("PrimaryDarkColour", R.color.primary_dark);
    }

    public int getPrimaryTextColour() {
        return getColourExtra("PrimaryTextColour", R.color.light_text);
    }

    public int getIntExtraValue(String name) {
        return getIntent().getIntExtra(name, 0);
    }

    /**
     * Only PrimaryColour is checked; the other colour extras alone do not count.
     */
    public boolean hasColourExtras() {
        return getIntent().getIntExtra("PrimaryColour", 0) != 0;
    }

    /**
     * Any saved language other than Persian switches to Persian, and Persian switches to English;
     * each path persists the choice and recreates the activity.
     */
    public void toggleLanguage() {
        if (!LocaleHelper.getSavedLanguageOrDefault(this).equals(LocaleHelper.PERSIAN.getLanguage())) {
            setLanguage(LocaleHelper.PERSIAN.getLanguage());
        } else {
            setLanguage(LocaleHelper.ENGLISH.getLanguage());
        }
    }

    public void showToastResource(int messageResource) {
        showToast(getString(messageResource));
    }

    /**
     * Posts to the UI thread, so callers on background threads can use it.
     */
    public void showToast(final CharSequence message) {
        Timber.d("Toast: %s", message);
        runOnUiThread(() -> Toast.makeText(BaseActivity.this.getActivity(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * The throwable is logged before the finishing check, so it is reported even when no dialog
     * appears. Unlike showToast this runs on the calling thread, and any failure building or
     * showing the dialog is caught and logged.
     */
    public void showErrorDialog(Throwable t) {
        try {
            AnalyticsLogger.logException(t);
            if (isFinishing()) {
                Timber.w("Not showing error - activity is finishing: %s", this);
                return;
            }
            String msg;
            if (t instanceof ConnectException) {
                msg = getString(R.string.error_connection);
            } else if (t instanceof LocalisedException) {
                msg = getString(((LocalisedException) t).getErrorMsgId());
            } else {
                // May be null for exceptions created without a message.
                msg = t.getMessage();
            }
            errorDialog = DialogUtils.createMessageDialog(this, msg);
            errorDialog.show();
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

    public void showProgressResource(int messageResource) {
        showProgress(getString(messageResource));
    }

    /**
     * Posted to the UI thread and shown without a title.
     */
    public void showMessageDialog(final String message) {
        runOnUiThread(() -> DialogUtils.createTitledDialog(this, null, message).show());
    }

    /**
     * A new upgrade dialog is allowed when none was built or the last one is no longer showing,
     * which throttles repeated sticky deliveries of UpgradeEvent.
     */
    protected boolean isUpgradeMessageAllowed() {
        if (upgradeDialog != null) {
            Timber.d("isUpgradeMessageAllowed dialog showing:%s", upgradeDialog.isShowing());
        }
        return upgradeDialog == null // not initialised
                ||
                !upgradeDialog.isShowing(); // already gone - allow again
    }

    /**
     * With no NetworkEvent on the bus yet, the device counts as connected, so the version and
     * license checks run instead of being skipped.
     */
    public boolean isConnected() {

        NetworkEvent evt = eventBus.getStickyEvent(NetworkEvent.class);
        if (evt == null) {
            Timber.w("No connectivity event found!");
            return true;
        }
        return evt.isConnected();
    }


    //-----------------------------------------
    // LIFECYCLE
    //-----------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppQuit(EventMarker event) {
        // Every registered BaseActivity receives EventMarker, so one post, such as the
        // mandatory-upgrade quit button, finishes all of them.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 701 is the request code showPlayServicesDialog passes; when the Play services resolution
        // returns, the activity is recreated so the cast setup in onCreate runs again.
        if (requestCode == 701) {
            Timber.d("cmenu: Got updated play services, restart to re-attach");
            recreateActivity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Reverses the toolbar colour fade only for activities launched with FadeColours, and only
        // when PaletteColor reports that colours can animate.
        if (getBooleanExtraValue("FadeColours") && PaletteColor.canAnimateColours()) {
            // reverse the primary anim
            if (toolbar != null) {
                PaletteColor.animateColour(toolbar, getPrimaryColour(), UiUtils.getColor(R.color.primary, getActivity()), 0);
            }
        }
        // Uses the same flag as the postponed transitions, finishing through the transition-aware
        // path when it is set.
        if (ApiConstants.debugEnabled) {
            android.support.v4.app.ActivityCompat.finishAfterTransition(this);
        } else {
            finish();
        }
    }

    /**
     * The event's value is ignored here; onPrepareOptionsMenu reads the sticky CastEnabledEvent
     * itself through isCastEnabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastEnabled(CastEnabledEvent castEnabledEvent) {
        // rebuild the menu so the cast button reflects the new state
        invalidateOptionsMenu();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language to the base context before any resources load, so strings
        // follow the persisted choice after each recreate.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("Starting %s...", getClass());

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // vector drawables from resources on pre-Lollipop
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // Must come before everything below, which uses the injected fields.
        getAppComponent().inject(this);

        // Needs a live activity, so it is created here rather than injected.
        lanternHelper = new AnalyticsLogger(this);
        castManager.attach(this);

        // The layout must be set before ButterKnife.bind, and binding must happen before
        // setupToolbar reads the toolbar field.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        setupToolbar();

        vpnHelper.refreshVpnState();

        // Both checks call isConnected, which reads the sticky NetworkEvent even though this
        // activity only registers on the bus in onPostCreate.
        checkVersion();
        checkLicense();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Timber.d("cmenu: Calling baseActivity.onCreateMenu, buildType:%s, this:%s", "release", this);
        // Only the language item is added here; the VPN and cast items are adjusted each time in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(getMenuResource(), menu);
        if (hasLanguageToggle()) {
            final MenuItem item = menu.add(R.string.toggle_language);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(final MenuItem item) {
                    toggleLanguage();
                    return true;
                }
            });
        }
        return true;
    }

    /**
     * An override must still define media_route_menu_item and cast_disabled, because
     * onPrepareOptionsMenu looks them up without null checks.
     */
    protected int getMenuResource() {
        return R.menu.cast_menu;
    }

    protected boolean hasLanguageToggle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy");
        // Unregistering first stops event handlers from opening new dialogs while the ones below
        // are being closed.
        eventBus.unregister(this);
        if (errorDialog != null) {
            Timber.i("Auto-closing dialog...");
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }
        if (progressDialog != null) {
            Timber.i("Auto-closing progressDialog...");
            // onDestroy runs on the UI thread, where runOnUiThread runs its action at once, so the
            // dialog is gone before super.onDestroy.
            dismissProgress();
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadErrorEvent(DownloadErrorEvent evt) {
        final int numErrors = evt.getNumErrors();
        // numErrors both picks the plural form and fills the format argument, e.g. 3 selects the
        // plural text showing "3".
        String msg = getResources().getQuantityString(R.plurals.error_download, numErrors, numErrors);
        Dialog d = DialogUtils.createMessageDialog(this.getActivity(), msg);
        d.show();
    }

    @Override
    protected void onStop() {
        Timber.d("onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // A true result means DownloadController handled the request code, and the default
        // handling is skipped.
        if (permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every resume, so returning from another activity logs the screen again.
        updateTitle();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registering delivers any pending sticky UpgradeEvent at once, after onCreate has set the
        // layout and toolbar.
        eventBus.register(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Timber.d("cmenu: onPrepareOptionsMenu: %s", menu);
        MenuItem vpnItem = menu.findItem(R.id.menu_vpn);

        if (hasVpnMenu()) {
            // Added only when the menu lacks it, so repeated prepares do not duplicate the item.
            if (vpnItem == null) {
                vpnItem = menu.add(0, R.id.menu_vpn, 1, R.string.menu_vpn_off);
                vpnItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // The listener requests the opposite state: with the VPN on, a tap asks to turn it
            // off, and with it off, a tap asks to turn it on.
            if (LanternController.isVpnEnabled()) {
                vpnItem.setTitle(R.string.menu_vpn_on)
                        .setIcon(R.drawable.ic_manoto_vpn_active)
                        .setOnMenuItemClickListener(item -> {
                            vpnHelper.requestVpnState(BaseActivity.this.getActivity(), false, true);
                            return true;
                        });
            } else {
                vpnItem.setTitle(R.string.menu_vpn_off)
                        .setIcon(R.drawable.ic_manoto_vpn_inactive)
                        .setOnMenuItemClickListener(item -> {
                            vpnHelper.requestVpnState(BaseActivity.this.getActivity(), true, true);
                            return true;
                        });
            }
        } else if (vpnItem != null) {
            // Drop
            menu.removeItem(R.id.menu_vpn);
        }


        if (UiUtils.isLandscape(this)) {
            // no cast button in landscape
            menu.findItem(R.id.media_route_menu_item).setEnabled(false);
        } else if (isCastEnabled()) {
            // Installs the media route button on the existing menu item and makes it usable.
            MenuItem mmr = CastButtonFactory.setUpMediaRouteButton(this.getApplicationContext(), menu, R.id.media_route_menu_item);
            mmr.setEnabled(true);
            mmr.setVisible(true);
        } else {
            menu.findItem(R.id.media_route_menu_item).setEnabled(false);
            // temporarily show another (disabled) button in standard position & tapping will inspect
            MenuItem disabledButton = menu.findItem(R.id.cast_disabled);
            // add a button which will attempt to offer gms updates
            disabledButton.setVisible(true);
            disabledButton.setOnMenuItemClickListener(item -> {
                checkPlayServices();
                return true;
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanternEvent(LanternEvent event) {
        // The menu is rebuilt so the VPN item shows the new state; the activity is recreated only
        // when the event asks for a restart.
        lanternHelper.logToggleVpn(event.isVpnOn());
        invalidateOptionsMenu();
        if (event.needsRestart()) {
            recreateActivity();
        }
    }

    public void dismissProgress() {
        // Safe to call from any thread; after it runs, progressDialog is null whether or not a
        // dialog was showing.
        runOnUiThread(() -> {
            // Posted to the UI thread, so it runs after any pending showProgress and clears
            // whatever dialog that left.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        });

    }

    /**
     * Called on language change, on return from Play services resolution and on VPN events needing
     * a restart; subclasses may override it.
     */
    protected void recreateActivity() {

        recreate();
    }

    protected CharSequence getTitleText() {
        // Default title for screen logging; subclasses override getTitleText to supply another.
        return getTitle();
    }

    protected void setupToolbar() {
        // Without a toolbar in the layout nothing is set up; otherwise the toolbar gets the
        // shared-element transition name, becomes the action bar, and gets its navigation and up
        // icons.
        if (toolbar != null) {
            UiUtils.setTransitionName(toolbar, getString(R.string.shared_elem_tool));
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_menu_24dp);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_forward_24dp);
            }
        }
    }

    protected void setToolbarColour(final int colour) {
        if (toolbar != null) {
            // With FadeColours the toolbar animates from the default primary to the new colour;
            // otherwise the colour is set directly.
            if (getBooleanExtraValue("FadeColours")) {
                PaletteColor.animateColour(toolbar, UiUtils.getColor(R.color.primary, getActivity()), colour, 250);
            } else {
                toolbar.setBackgroundColor(colour);
            }
        }
    }

    protected void checkLicense() {
        ManotoApplication d = ManotoApplication.from(this);
        // Runs only when connected and the application's hasFlag() is false; LicenseCallback
        // receives both this activity and the application.
        if (isConnected() && !d.hasFlag()) {
            Timber.i("LicenseManager: checking...");
            LicenseCallback licCb = new LicenseCallback(this, d);
            LicenseChecker.checkLicense(this, progressStore, licCb);
        }
    }

    //-----------------------------------------
    // EVENT BUS HANDLERS
    //-----------------------------------------

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showUpgradeDialog(final UpgradeEvent event) {
        // The event is sticky, so it is redelivered whenever an activity registers; this check
        // keeps a second dialog from opening while one is still showing.
        if (!isUpgradeMessageAllowed()) {
            Timber.v("Upgrade dialog throttled");
            // already showing - throttle
            return;
        }
        Timber.v("Upgrade dialog allowed");
        final boolean mandatoryUpgrade = event.isMandatory();

        AlertDialog.Builder bld = new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_title)
                .setMessage(R.string.upgrade_msg)
                        // not cancelable when mandatory
                .setCancelable(!mandatoryUpgrade);

        // A mandatory upgrade leaves only Quit, which finishes every registered activity. For an
        // optional one, Cancel removes the sticky event so later activities do not show it again;
        // dismissing it another way leaves the event in place.
        if (mandatoryUpgrade) {
            bld.setNeutralButton(R.string.upgrade_quit, (dialog, which) -> eventBus.post(new EventMarker()));
        } else {
            bld.setNeutralButton(R.string.upgrade_cancel, (dialog, which) -> {
                eventBus.removeStickyEvent(event);
                dialog.dismiss();
            });
        }
        // Both buttons open a URL carried by the event without closing the dialog themselves.
        bld.setPositiveButton(R.string.upgrade_play, (dialog, which) -> AppUtils.browseTo(BaseActivity.this, event.getPlayStoreUrl()));
        bld.setNegativeButton(R.string.upgrade_apk, (dialog, which) -> AppUtils.browseTo(BaseActivity.this, event.getApkUrl()));
        upgradeDialog = bld.create();
        upgradeDialog.show();
    }

    private void showPlayServicesDialog(final GoogleApiAvailability gApi, final int availability) {
        try {
            // Request code 701 routes the resolution result back to onActivityResult; if the
            // dialog cannot be created or shown, the generic cast error is used instead.
            gApi.getErrorDialog(BaseActivity.this, availability, 701).show();
        } catch (Exception e1) {
            showCastError(availability, e1);
        }
    }

    /**
     * Shows the generic cast error dialog, then throws and catches its own exception only so
     * analytics gets the availability code and any cause.
     */
    private void showCastError(final int availability, final Exception e1) {
        Timber.d("cmenu: Unknown cast issue");
        try {
            DialogUtils.createMessageDialogFromResource(this, R.string.cast_error_body).show();
            String msg = "Unknown cast resolution error. Availability:" + availability;
            if (e1 == null) {
                throw new Exception(msg);
            } else {
                throw new Exception(msg, e1);
            }
        } catch (final Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

}
