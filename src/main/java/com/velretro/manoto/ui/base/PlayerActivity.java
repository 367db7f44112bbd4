/*
 * Base screen for video playback. A subclass supplies the player fragment, the item and its title.
 * onCreate sets up the window, then adds the fragment only on a fresh start; the fragment reports
 * back through the PlayerHost methods. Cast events from the EventBus change screen orientation and
 * the fragment's cast display. Hiding or showing the system bars drives an animated toolbar that
 * appears only in landscape.
 */
package com.velretro.manoto.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.event.FlagEvent;
import com.velretro.manoto.ui.player.BasePlayerFragment;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.UiUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public abstract class PlayerActivity<PF extends BasePlayerFragment> extends BaseActivity implements
        View.OnSystemUiVisibilityChangeListener,
        BasePlayerFragment.PlayerHost<PF> {

    /**
     * Starts true so the non-animated hide in onPostCreate is not skipped by the same-state guard
     * in showToolbar.
     */
    boolean toolbarShown = true;
    private String localUrl;
    protected String pendingUrl;
    protected PF playerFragment;
    /**
     * Written only by applyFullscreen, so it follows the cast state; setFullscreen reads it but
     * never changes it.
     */
    private boolean fullscreen = false;

    protected abstract PF createPlayerFragment();

    public abstract DownloadProgressable getVideoItem();

    public abstract boolean isLive();

    public abstract String getShowTitle();

    public String getLocalUrl() {
        return localUrl;
    }

    public String getStreamUrl() {
        return getStringExtraValue("LiveUrl");
    }

    /**
     * A live item always reports "Live", whatever the intent carries under "Type".
     */
    public String getPlaybackType() {
        if (isLive()) {
            return "Live";
        }
        return getStringExtraValue("Type");
    }

    public int getVideoId() {
        return getIntExtraValue("VideoId");
    }

    public void showUnplayableError() {
        Timber.w("Video is unplayable");
        // A finishing activity gets no dialog. The dialog's button runs onBackPressed to leave the
        // player, and any exception raised while building or showing it is logged instead of
        // thrown.
        if (!isFinishing()) {
            runOnUiThread(() -> {
                try {
                    errorDialog = DialogUtils.createErrorDialog(getActivity(),
                        getString(R.string.ep_not_available),
                        (dialog, which) -> onBackPressed());
                    errorDialog.show();
                } catch (Exception e) {
                    AnalyticsLogger.logException(e);
                }

            });
        }
    }

    /**
     * Playback wanted before the fragment arrived is kept in pendingUrl. It starts here once a
     * non-null fragment is attached, and the field is then cleared so it cannot start again.
     */
    @Override
    public void attachPlayerFragment(PF fragment) {
        Timber.d("Setting playerFragment...");
        this.playerFragment = fragment;
        if (pendingUrl != null && fragment != null) {
            playerFragment.playVideo();
            pendingUrl = null;
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Only a switch from not fullscreen to fullscreen locks sensor landscape. Every other
        // call, including a repeat request while already fullscreen, locks portrait.
        if (!this.fullscreen && fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setChromeHidden(boolean hidden) {
        // Hiding adds the status and navigation bars' flags to the stable fullscreen layout flags
        getWindow().getDecorView()
                .setSystemUiVisibility(hidden
                        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // True hides the toolbar and false shows it, always animated; the player fragment passes
        // true when its controller hides.
        if (hidden) {
            showToolbar(false, true);
        } else {
            showToolbar(true, true);
        }
    }

    /**
     * Orientation is updated first, then a fragment that is already attached shows the cast state.
     * Without a fragment only the orientation changes.
     */
    public void setCastConnected(boolean castConnected) {
        applyFullscreen(castConnected);
        PF fragment = this.playerFragment;
        if (fragment != null) {
            fragment.showCastState(castConnected);
        }

    }

    /**
     * A connected cast session locks portrait; a disconnected one hands orientation back to the
     * sensor.
     */
    private void applyFullscreen(boolean full) {
        fullscreen = full;
        if (full) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * Delivered on the main thread because it changes orientation and fragment views; the event's
     * flag is the cast connection state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastConnection(FlagEvent event) {
        setCastConnected(event.getFlag());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The visibility listener is registered before the first setChromeHidden call. In
        // landscape the window starts with its bars hidden.
        View decor = getWindow().getDecorView();
        decor.setOnSystemUiVisibilityChangeListener(this);
        if (isLandscape()) {
            setChromeHidden(true);
        }
        // From Lollipop on, landscape gets a translucent status bar drawn over the content.
        // Portrait instead draws an opaque bar in the primary dark colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            if (isLandscape()) {
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(getPrimaryDarkColour());
            }
        }

        // The window is set up before super.onCreate runs. On recreation the fragment manager
        // restores the existing player fragment, so a second one is added only when there is no
        // saved state.
        super.onCreate(savedInstanceState);
        UiUtils.applyStatusBarPadding(decor);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, createPlayerFragment())
                    .commit();
        }
        // A cast session already connected when the screen opens gets the same orientation lock as
        // a cast connection event.
        if (castManager.isCastSessionConnected()) {
            applyFullscreen(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the toolbar without animation once creation is done; showToolbar ignores this
        // outside landscape.
        showToolbar(false, false);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // When the fullscreen flag is cleared, for example when the system bars are brought back,
        // the player controller is shown again with them.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            PF fragment = this.playerFragment;
            if (fragment != null) {
                fragment.setControllerShown(true);
            }
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // In landscape the toolbar is moved by the status bar height and the navigation bar width
        // so it clears both bars.
        if (isLandscape()) {
            int statusBarHeight = UiUtils.getStatusBarHeight((Context) this);
            int navBarWidth = UiUtils.getNavigationBarWidth(this);

            UiUtils.setMarginSide(toolbar, statusBarHeight, 3);
            UiUtils.setMarginSide(toolbar, navBarWidth, 2);
        }
    }

    @Override
    public boolean isLandscape() {
        return UiUtils.isLandscape(this);
    }

    private void showToolbar(boolean show, boolean animate) {
        Timber.d("showToolbar(show:%s, animate:%s) toolbarShown:%s) activity: %s",
                show, animate, toolbarShown, this);
        // Only a landscape screen with a toolbar is changed, and a request matching the current
        // state returns early so an animation is not restarted.
        if (toolbar != null && isLandscape()) {
            if (toolbarShown == show) {
                return;
            }

            toolbarShown = show;
            if (animate) {
                if (show) {
                    // Showing sets the toolbar visible at alpha 0 when the animation starts, then
                    // fades it in after a 250 ms delay.
                    toolbar.animate()
                            .setStartDelay(250)
                            .alpha(1)
                            .withStartAction(() -> {
                                toolbar.setVisibility(View.VISIBLE);
                                toolbar.setAlpha(0);
                            }).start();
                } else {
                    // Hiding fades the toolbar out, then makes it invisible and resets alpha to 1,
                    // so a later show without animation appears fully opaque.
                    toolbar.animate()
                            .alpha(0)
                            .withEndAction(() -> {
                                toolbar.setVisibility(View.INVISIBLE);
                                toolbar.setAlpha(1);
                            }).start();
                }
            } else {
                toolbar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

}
