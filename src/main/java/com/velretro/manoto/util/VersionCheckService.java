/*
 * IntentService that, on a worker thread, fetches the version JSON from the current CdnUrls host.
 * It stores the live URL, image URL and voting flag in AppPreferences, and posts a sticky
 * UpgradeEvent when a newer build exists. Its fields are injected in onCreate before
 * onHandleIntent uses them. Any failure advances the shared CdnUrls cursor and retries; once the
 * cursor wraps, it stops and reports the failure to analytics.
 */
package com.velretro.manoto.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.event.UpgradeEvent;

import timber.log.Timber;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckService extends IntentService {
    CdnUrls versionUrls;
    EventBus eventBus;
    AppPreferences dataStore;
    OkHttpClient httpClient;

    public VersionCheckService() {
        super("VersionCheckService");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, VersionCheckService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ManotoApplication application = ManotoApplication.from(this);
        // Fills versionUrls, eventBus, dataStore and httpClient; onHandleIntent relies on them
        // being set here.
        application.getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean needsTry = true;
        // Each failure moves to the next host; the loop ends on the first success or when
        // advanceUrlIndex reports a wrap back to 0.
        while (needsTry) {
            try {
                String urlToCheck = versionUrls.resolveUrl("/jsons/ver-com.velretro.manoto.json");
                checkVersion(urlToCheck);
                needsTry = false;
                // Runs only after checkVersion returned without throwing.
                dataStore.markUpgradeChecked();
            } catch (Exception e) {
                Timber.w(e, e.getMessage());
                if (versionUrls.advanceUrlIndex()) {
                    Timber.d("Incrementing url...");
                } else {
                    try {
                        needsTry = false;
                        // Thrown and caught at once so the analytics logger receives an exception
                        // with a stack trace.
                        throw new Exception("Ran out of URLs!!");
                    } catch (Exception ex) {
                        AnalyticsLogger.logException(ex);
                    }
                }
            }
        }
    }

    private void checkVersion(String url) throws IOException, JSONException {
        Timber.d("Checking version, connecting to: %s", url);

        // build request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);

        // download response
        Response response = call.execute();
        final ResponseBody body = response.body();
        // A null body throws NullPointerException here, which onHandleIntent treats like any other
        // failure and moves to the next host.
        String content = body.string();
        Timber.v("Version check content: %s", content);

        // parse json
        JSONObject json = new JSONObject(content);
        int currentVersion = AppUtils.getAppVersionCode(this);
        // minVersion, currentVersion, playUrl and apkUrl are required; a missing key throws
        // JSONException, and the next host is tried.
        int minVersion = json.getInt("minVersion");
        int latestVersion = json.getInt("currentVersion");
        String playUrl = json.getString("playUrl");
        String apkUrl = json.getString("apkUrl");

        // live media url
        if (json.has("liveUrl")) {
            String liveUrl = json.getString("liveUrl");
            dataStore.setLiveUrl(liveUrl);
        }

        // image url
        if (json.has("imageUrl")) {
            String imageUrl = json.getString("imageUrl");
            if (imageUrl.endsWith("/")) {
                imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
            }
            dataStore.setImageUrl(imageUrl);
        }

        // karnameh voting availability
        boolean karnamehAvailable = json.has("karnamehAvailable") && json.getBoolean("karnamehAvailable");
        dataStore.setKarnamehVotingAvailable(karnamehAvailable);

        // fire an update if required
        boolean forceUpdate = currentVersion < minVersion;
        if (latestVersion > currentVersion) {
            Timber.d("Firing update event");
            // Sticky, so subscribers that register after this post still receive the event.
            eventBus.postSticky(new UpgradeEvent(forceUpdate, playUrl, apkUrl, latestVersion));
        } else {
            Timber.v("We already have the most recent version");
        }
    }
}
