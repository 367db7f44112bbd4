/*
 * Player test screen that hosts a SampleVideoFragment and manages full screen mode around it.
 * setFullscreen only locks the orientation. setChromeHidden toggles the system bars and, in
 * landscape, slides the toolbar in or out through showToolbar. When the status bar comes back,
 * onSystemUiVisibilityChange asks the fragment to show its controls. The fragment keeps its
 * playback position only in memory.
 */
package com.velretro.manoto.ui.test;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.ui.base.PlayerActivity;
import com.velretro.manoto.ui.player.BasePlayerFragment;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.UiUtils;

/**
 * Test activity to show a video
 */
public class TestVideoActivity extends PlayerActivity<TestVideoActivity.SampleVideoFragment> implements View.OnSystemUiVisibilityChangeListener,
        BasePlayerFragment.PlayerHost<TestVideoActivity.SampleVideoFragment> {

    @Override
    public void setFullscreen(boolean fullscreen) {
        //Expand or collapse the activity but always keep orientation locked
        if (fullscreen) {
            // Sensor landscape lets the device turn between the two landscape sides while staying
            // in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setChromeHidden(boolean hidden) {
        //Full screen
        Window window = getWindow();
        final View decor = window.getDecorView();
        // Hidden hides the navigation and status bars and slides the toolbar away. The toolbar
        // only moves in landscape.
        if (hidden) {
            // The layout flags keep content drawn under the bars so it does not resize, while
            // HIDE_NAVIGATION and FULLSCREEN actually hide both bars.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (isLandscape()) {
                showToolbar(false, true);
            }
        } else {
            // Keeps the same layout flags as the hidden case so that toggling does not shift the
            // content, but leaves both bars visible.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (isLandscape()) {
                showToolbar(true, true);
            }
        }
    }

    @Override
    public AnalyticsLogger getPlaybackInfo() {
        // Returns the lanternHelper field inherited from the base activity.
        return lanternHelper;
    }

    @Override
    public boolean isLandscape() {
        return UiUtils.isLandscape(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listener and the first chrome state are set before super.onCreate; if the toolbar is
        // still null at that point, showToolbar returns without change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        if (isLandscape()) {
            setChromeHidden(true);
        } else {
            setChromeHidden(false);
        }
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("Moozik");
        }

        View statusPad = this.findViewById(R.id.statusTopPadLayout);
        if (statusPad != null) {
            // The listener receives both the activity and the pad view, so the pad can be adjusted
            // before drawing.
            statusPad.getViewTreeObserver().addOnPreDrawListener(new PadHeightListener(this, statusPad));
        }

        // Starts with the toolbar hidden in landscape without animation; in portrait this call
        // returns at once.
        showToolbar(false, false);
    }

    // The player fragment needs a PlayerActivity host: it adds the fragment createPlayerFragment
    // makes on a fresh start and takes it on attach; the fragment starts the player once its
    // surface is ready.
    @Override
    protected SampleVideoFragment createPlayerFragment() {
        return new SampleVideoFragment();
    }

    @Override
    public DownloadProgressable getVideoItem() {
        // The sample has no download item, is not live and has no show title, as this method and
        // the next two report.
        return null;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public String getShowTitle() {
        return null;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A cleared FULLSCREEN bit means the status bar has returned, for example after a swipe
        // from the screen edge.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            //Controls are shown...
            if (playerFragment != null) {
                playerFragment.setControllerShown(true);
            }
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        //Fix toolbar padding...
        if (isLandscape()) {
            //Find status bar height
            int status = UiUtils.getStatusBarHeight(this);
            // In landscape, the status bar height and the navigation bar width become toolbar
            // margins on the sides chosen by the two side codes.
            int nav = UiUtils.getNavigationBarWidth(this);
            UiUtils.setMarginSide(toolbar, status, 3);
            UiUtils.setMarginSide(toolbar, nav, 2);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.test_video_activity;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.share_menu;
    }

    private void showToolbar(boolean shown, boolean animate) {
        // Acts only in landscape and only once the toolbar exists; in portrait the toolbar stays
        // where the layout put it.
        if (toolbar == null || !isLandscape()) {
            return;
        }
        // A height of 0 means the toolbar is not laid out yet, so there is no distance to animate
        // and only the visibility changes.
        if (toolbar.getHeight() == 0) {
            //Show or hide immediately...
            toolbar.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        final int visibleY = 0;
        //Hide toolbar off screen
        int height = toolbar.getHeight();
        int offset = height;
        offset += UiUtils.getStatusBarHeight(this);
        // Moves the toolbar up by its own height plus the status bar height, so for example 56
        // plus 24 gives -80 and the toolbar sits fully above the screen.
        int hiddenY = visibleY - offset;
        if (shown) {
            // Jumping to the opposite position before animating makes the slide cover the full
            // distance, whatever the current translation is.
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTranslationY(hiddenY);
            if (animate) {
                toolbar.animate().translationY(visibleY).start();
            } else {
                toolbar.setTranslationY(visibleY);
            }
        } else {
            // The toolbar stays VISIBLE while it slides out, so hiding here is done by translation
            // alone.
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTranslationY(visibleY);
            if (animate) {
                toolbar.animate().translationY(hiddenY).start();
            } else {
                toolbar.setTranslationY(hiddenY);
            }
        }
    }

    /**
     * Player fragment that keeps the position and duration in plain fields, so both are lost along
     * with the instance.
     */
    public static class SampleVideoFragment extends BasePlayerFragment {
        int duration;
        int position;

        public SampleVideoFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getDurationMs() {
            // Reports 0 as the duration.
            return 0;
        }

        @Override
        protected String getMediaTitle() {
            return "This is a sample video";
        }

        @Override
        protected int getStartPosition() {
            timber.log.Timber.d("getProgress: %s", this.position);
            // Returns the last position stored by savePosition, or 0 before any save.
            return this.position;
        }

        @Override
        protected int savePosition(int position, int duration, boolean finished) {
            // The percentage comes from AppUtils.percentage and is both logged and returned, while
            // position and duration are kept for the next start.
            int percentage = AppUtils.percentage(position, duration);
            timber.log.Timber.d("saveProgress(%s, %s): %s", position, duration, percentage);
            this.position = position;
            this.duration = duration;
            return percentage;
        }

        @Override
        protected boolean isLocalVideo() {
            // Marks the media as a local video.
            return true;
        }
    }
}
