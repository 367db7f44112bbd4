/*
 * Splash screen that binds its views, attaches a SplashPresenter, shows the app version and sets
 * default preferences. On resume, if the intent carries the NoWait extra that createIntent sets,
 * it goes straight home. Otherwise it tells the presenter data is loaded, which starts the intro
 * video. Video completion, a playback error or an exception while starting all call
 * presenter.onVideoFinished. The presenter then calls goHome, which hands the activity back to the
 * presenter for navigation.
 */
package com.velretro.manoto.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * Filled by SplashActivityMembersInjector during onCreate; null before
     * getAppComponent().inject runs.
     */
    SplashPresenter presenter;

    AppPreferences preferences;

    @BindView(R.id.videoView)
    VideoView videoView;

    @BindView(R.id.version)
    TextView version;

    /**
     * Returns an intent whose NoWait extra makes onResume skip the intro and go home directly.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("NoWait", true);
        return intent;
    }

    @Override
    public void goHome() {
        presenter.goHome(this);
    }

    @Override
    public void playIntroVideo() {
        try {
            // Builds an android.resource URI from this app's package name and a fixed resource
            // number.
            String uriPath = "android.resource://" + getPackageName() + "/2131755488";
            Uri uri = Uri.parse(uriPath);
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(mediaPlayer -> {
                Timber.d("Intro video complete");
                presenter.onVideoFinished();
            });
            // Releases the player and reports the video as finished, so a playback error still
            // lets the splash move on.
            videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
                Timber.w("onError(mediaPlayer:" + mediaPlayer + ", what:" + what + ", extra:" + extra + ")");
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    Timber.w(e, "Error releasing media player");
                }
                presenter.onVideoFinished();
                // we have handled this error, do not invoke completion listener
                return true;
            });
            videoView.start();
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            presenter.onVideoFinished();
        }
    }

    public void showVersion(String versionText) {
        version.setText(versionText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("SplashActivity created: %s", IntentFormatter.format(getIntent()));
        super.onCreate(savedInstanceState);

        // Injection must come before attachView and the later presenter calls, because presenter
        // is null until here.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        // The view is attached before onResume, which is the first point where the presenter needs
        // it.
        presenter.attachView(this);

        showVersion(AppUtils.getAppVersion(this, false));

        //initialize preferences if no preferences have already been set
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        lanternHelper.logAppResolution(UiUtils.getScreenWidth(this), UiUtils.getScreenHeight(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the activity, so without NoWait each resume calls
        // onDataLoaded and starts the video again.
        if (getBooleanExtraValue("NoWait")) {
            presenter.goHome(this);
        } else {
            //simulate a data load
            presenter.onDataLoaded();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isUpgradeMessageAllowed() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "[Splash Screen]";
    }
}
