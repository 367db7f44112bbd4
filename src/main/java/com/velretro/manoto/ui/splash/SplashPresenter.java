/*
 * Coordinates the splash. onVideoFinished and onDataLoaded set their flags in either order, and
 * checkFinished asks the view to go home only when both are true. goHome opens the show list if
 * the terms are agreed, otherwise the terms screen, and then finishes the splash.
 */
package com.velretro.manoto.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.terms.TermsActivity;

import timber.log.Timber;

public class SplashPresenter extends BasePresenter<SplashView> {

    private final DataRepository dataManager;
    private final AppPreferences preferences;
    /**
     * Neither flag is ever reset, so once both are true, every later call to checkFinished asks
     * the view to go home again.
     */
    private boolean videoFinished = false;
    private boolean dataLoaded = false;

    public SplashPresenter(DataRepository dataRepository, AppPreferences preferences) {
        this.dataManager = dataRepository;
        this.preferences = preferences;
    }

    @Override
    public void attachView(SplashView mvpView) {
        super.attachView(mvpView);
    }

    public void checkFinished() {
        Timber.d("checkFinished, videoFinished:%s dataLoaded:%s", videoFinished, dataLoaded);
        if (videoFinished && dataLoaded) {
            getView().goHome();
        }
    }

    /**
     * When the data is loaded, play the intro video.
     */
    public void onDataLoaded() {
        // The video starts before dataLoaded is set. If playback fails at once, onVideoFinished's
        // check still sees dataLoaded as false, and going home is left to the checkFinished call
        // below.
        getView().playIntroVideo();

        try {
            // A failed topic subscription is only logged, so it cannot block the splash.
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        } catch (Exception e) {
            Timber.w(e, e.getMessage());
        }
        dataLoaded = true;
        checkFinished();
    }

    public void onVideoFinished() {
        videoFinished = true;
        checkFinished();
    }

    private Intent getHomeIntent(Context context) {
        return ShowListActivity.newIntent(context);
    }

    void goHome(Activity activity) {
        Timber.d("goHome!");
        if (preferences.isTermsAgreed()) {
            activity.startActivity(getHomeIntent(activity));
        } else {
            activity.startActivity(TermsActivity.newIntent(activity));
        }
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        activity.finish();
    }
}
