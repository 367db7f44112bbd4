/*
 * Turns app actions such as screen views, playback, downloads, alarms, votes, sharing and search
 * into named analytics events with typed parameters. Each public log method builds Param pairs and
 * hands them to the private logEvent. logEvent writes a debug line and packs String, Integer and
 * Boolean values into a Bundle for Firebase Analytics, truncating names and string values. When
 * Fabric is initialized, it also sends the event to Crashlytics Answers as a share, search,
 * content-view or custom event. The static methods send exceptions to Crashlytics instead, and a
 * few methods also set Firebase user properties or the current screen.
 */
package com.velretro.manoto.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import support.app.scope.filter.Whitelist;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

import io.fabric.sdk.android.Fabric;

import org.joda.time.DateTime;

public class AnalyticsLogger {

    /**
     * Applied by truncate in logEvent: Firebase string values are cut to this many characters, and
     * Answers custom-attribute values use the same cap; Integer and Boolean values are never cut.
     */
    private static final int FB_PARAM_VALUE_MAX_LEN = 36;
    /**
     * Cap on parameter names for the Firebase bundle only; Answers custom attribute names are
     * passed uncut.
     */
    private static final int FB_PARAM_NAME_MAX_LEN = 24;
    /**
     * Shared by every screen-view method and matched in logEvent's switch, so all of them reach
     * Answers as a ContentViewEvent rather than a custom event.
     */
    private static final String FB_EVENT_VIEW_ITEM = "view_item";

    private static final String ITEM_CAT_ITEM_LIST = "episode_list";
    private static final String ITEM_CAT_NEWS_CATEGORY = "news_category";
    private static final String ITEM_CAT_NEWS_ARTICLE = "news_article";
    private static final String ITEM_CAT_NEWS_LIST = "news_list";
    private static final String ITEM_CAT_I_REPORTER = "i_reporter";
    private static final String ITEM_CAT_I_REPORTER_CATEGORY = "i_reporter_category";
    private static final String ITEM_CAT_SCHEDULE = "schedule";
    private static final String ITEM_CAT_MY_PROGRAMMES = "my_programmes";

    /**
     * Fixed content type for the live play and stop events, which carry no item id or name.
     */
    private static final String CONTENT_TYPE_LIVE = "Live";

    /**
     * Obtained once in the constructor and used by logEvent, the two setUserProperty calls and
     * logCurrentScreen.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public AnalyticsLogger(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * num_results goes into the Firebase bundle as an int, while the Answers SearchEvent receives
     * only the search term.
     */
    public void logSearch(String searchTerm, int numResults) {
        logEvent(FirebaseAnalytics.Event.SEARCH,
                new Param<>(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm),
                new Param<>("num_results", numResults));
    }

    public void logViewIReporter() {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_I_REPORTER));
    }

    public void logViewMyProgrammes() {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_MY_PROGRAMMES));
    }

    /**
     * Answers gets item_category as the content type and the id as text, e.g. 42 becomes "42".
     */
    public void logViewEpisodeList(int id, String name) {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_ITEM_LIST),
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, id),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name));
    }

    public void logViewSchedule() {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_SCHEDULE));
    }

    public void logVotingOpened() {
        logEvent("voting_opened");
    }

    public void logViewIReporterCategory(int id, String name) {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_I_REPORTER_CATEGORY),
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, id),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name));
    }

    public void logViewNewsCategory(int id, String name) {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_NEWS_CATEGORY),
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, id),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name));
    }

    /**
     * Sends two events: the full view_item with its category fields, then view_news_article
     * carrying only the article name, which Answers records as a custom event.
     */
    public void logViewNewsArticle(int itemId, String itemName, int categoryId, String categoryName) {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_NEWS_ARTICLE),
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>("category_id", categoryId),
                new Param<>("category_name", categoryName),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, itemName));

        logEvent("view_news_article",
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, itemName));
    }

    public void logViewNewsList() {
        logEvent(FB_EVENT_VIEW_ITEM,
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, ITEM_CAT_NEWS_LIST));
    }

    /**
     * Two events per call: video_play with content type and stream type, then a bare
     * video_play_live with no parameters.
     */
    public void logVideoPlayLive(String streamType) {
        logEvent("video_play",
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_LIVE),
                new Param<>("stream_type", streamType));

        logEvent("video_play_live");
    }

    /**
     * Uses the same video_stop name as logVideoStopWithProgress but carries no item fields or
     * progress, so both shapes arrive under one event name.
     */
    public void logVideoStop(String streamType) {
        logEvent("video_stop",
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_LIVE),
                new Param<>("stream_type", streamType));
    }

    /**
     * In the Answers path the share method is looked up under FirebaseAnalytics.Param.METHOD,
     * which this call doesn't supply, so putMethod receives the empty string from findParamValue;
     * url goes only to Firebase.
     */
    public void logShare(int itemId, String name, String type, String url) {
        logEvent(FirebaseAnalytics.Event.SHARE,
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("url", url));
    }

    public void logVideoSeek(int itemId, String name, String category, String type, String streamType, int position) {
        logEvent("video_seek",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("stream_type", streamType),
                new Param<>("seek_to_percent", position));
    }

    public void logVideoStopWithProgress(int itemId, String name, String category, String type, String streamType, int progress) {
        logEvent("video_stop",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("stream_type", streamType),
                new Param<>("progress_percent", progress));
    }

    public void logVideoPlay(int itemId, String name, String category, String type, String streamType, int percent) {
        logEvent("video_play",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("stream_type", streamType),
                new Param<>("progress_percent", percent));
    }

    public void logToggleVpn(boolean enable) {
        logEvent("toggle_vpn",
                new Param<>("enable", enable));
    }

    public void logViewDownloadsTab(int listSize) {
        logEvent("view_downloads_tab",
                new Param<>("list_size", listSize));
    }

    public void logDownloadStarted(int itemId, String name, String category, String type) {
        logEvent("download_started",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type));
    }

    public void logDownloadError(int itemId, String name, String category, String error) {
        logEvent("download_error",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>("error", error));
    }

    /**
     * The suffix becomes part of the event name, e.g. suffix 25 gives "video_play_25", so each
     * suffix is a separate event and, matching no switch case, an Answers custom event.
     */
    public void logVideoPlayWithSuffix(int suffix, int itemId, String name, String category, String type, String streamType, int percent) {
        logEvent("video_play_" + suffix,
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("stream_type", streamType),
                new Param<>("progress_percent", percent));
    }

    /**
     * logEvent already catches its own failures, so this try mainly guards setUserProperty; the
     * same source string is both an event parameter and a user property.
     */
    public void logDownloadSource(boolean isGooglePlay) {
        try {
            final String source = isGooglePlay ? "GooglePlay" : "DirectDownload";
            logEvent("app_source",
                    new Param<>(FirebaseAnalytics.Param.SOURCE, source));
            firebaseAnalytics.setUserProperty("app_download_source", source);
        } catch (Exception e) {
            Timber.w(e, "Error logging download source");
        }
    }

    public void logVideoError(int itemId, String name, String category, String type, String streamType, String error) {
        logEvent("video_error",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, category),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("stream_type", streamType),
                new Param<>("error", error));
    }

    public void logVideoOrientationChange(int itemId, String name, String type, String streamType, boolean fullScreen, String source) {
        logEvent("video_orientation_change",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, itemId),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, name),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, type),
                new Param<>("stream_type", streamType),
                new Param<>("to_fullscreen", fullScreen),
                new Param<>("source", source));
    }

    private void logEvent(String eventName, Param... params) {
        // Logged before the try, so it appears even if both backends fail; e.g. a search for
        // "cats" with 3 results describes as "(2): search_term:cats num_results:3 ".
        Timber.d("Log analytics event: %s %s", eventName, describeParams(params));

        try {
            // log event to firebase
            final Bundle bundle = new Bundle();
            // Calling with no params gives an empty array rather than null, and an empty Bundle is
            // still logged.
            if (params != null) {
                for (Param param : params) {
                    Object value = param.getValue();
                    // Null values are dropped silently, so a missing name or category just leaves
                    // that key out of the bundle.
                    if (value != null) {
                        // Only String, Integer and Boolean are stored; any other type, such as a
                        // Long, is warned about and left out while the event itself still goes
                        // out.
                        if (value instanceof String) {
                            bundle.putString(truncate(param.getName(), FB_PARAM_NAME_MAX_LEN), truncate((String) value, FB_PARAM_VALUE_MAX_LEN));
                        } else if (value instanceof Integer) {
                            bundle.putInt(truncate(param.getName(), FB_PARAM_NAME_MAX_LEN), (Integer) value);
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(truncate(param.getName(), FB_PARAM_NAME_MAX_LEN), (Boolean) value);
                        } else {
                            Timber.w("Not recognised: %s", param);
                        }
                    }
                }
            }

            // Any exception from building the bundle or from Firebase lands in the catch below,
            // which only logs it, so the Answers path still runs.
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            Timber.w(e, e.getMessage());
        }

        // Crashlytics is optional
        if (Fabric.isInitialized()) {
            // Answers is only touched after the Fabric check, and this try keeps a failure there
            // from reaching the caller.
            try {
                // log event to crashlytics
                switch (eventName) {
                    // Firebase's standard share and search names and view_item map onto Answers'
                    // typed events; every other name falls to default as a CustomEvent.
                    case FirebaseAnalytics.Event.SHARE:
                        com.crashlytics.android.answers.ShareEvent shareEvent = new com.crashlytics.android.answers.ShareEvent();
                        shareEvent.putMethod(findParamValue(FirebaseAnalytics.Param.METHOD, params));
                        shareEvent.putContentName(findParamValue(FirebaseAnalytics.Param.ITEM_NAME, params));
                        shareEvent.putContentType(findParamValue(FirebaseAnalytics.Param.CONTENT_TYPE, params));
                        shareEvent.putContentId(findParamValue(FirebaseAnalytics.Param.ITEM_ID, params));
                        answers().logShare(shareEvent);
                        break;
                    case FirebaseAnalytics.Event.SEARCH:
                        com.crashlytics.android.answers.SearchEvent searchEvent = new com.crashlytics.android.answers.SearchEvent();
                        searchEvent.putQuery(findParamValue(FirebaseAnalytics.Param.SEARCH_TERM, params));
                        answers().logSearch(searchEvent);
                        break;
                    case FB_EVENT_VIEW_ITEM:
                        com.crashlytics.android.answers.ContentViewEvent viewEvent = new com.crashlytics.android.answers.ContentViewEvent();
                        viewEvent.putContentName(findParamValue(FirebaseAnalytics.Param.ITEM_NAME, params));
                        viewEvent.putContentType(findParamValue(FirebaseAnalytics.Param.ITEM_CATEGORY, params));
                        // ITEM_ID arrives as an Integer, so getStringValue turns it into text; a
                        // missing parameter gives "" rather than null.
                        viewEvent.putContentId(findParamValue(FirebaseAnalytics.Param.ITEM_ID, params));
                        answers().logContentView(viewEvent);
                        break;
                    default:
                        com.crashlytics.android.answers.CustomEvent event = new com.crashlytics.android.answers.CustomEvent(eventName);
                        if (params != null) {
                            for (Param param : params) {
                                // Attributes are sent as text, so an Integer 3 becomes "3" and a
                                // Boolean "true" or "false"; only the value is truncated, and a
                                // null name or value is skipped with a warning.
                                if (param.getName() != null && param.getStringValue() != null) {
                                    event.putCustomAttribute(param.getName(), truncate(param.getStringValue(), FB_PARAM_VALUE_MAX_LEN));
                                } else {
                                    Timber.w("Invalid Parameter: %s", param);
                                }
                            }
                        }

                        answers().logCustom(event);
                        break;
                }

            } catch (Exception e) {
                Timber.w(e, e.getMessage());
            }
        }
    }

    /**
     * Name and value pair carried through logEvent; logEvent picks the Bundle setter by checking
     * the value's runtime class, not the type parameter.
     */
    private static class Param<V> {
        String name;
        V value;

        Param(String name, V value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public V getValue() {
            return value;
        }

        /**
         * Used by the Answers path, which needs every value as text; null stays null so callers
         * can skip it.
         */
        String getStringValue() {
            return value == null ? null : value.toString();
        }

        @Override
        public String toString() {
            // Shape of each entry in the debug description, e.g. "item_id:42".
            return name + ":" + value;
        }
    }

    /**
     * Returns a String typed as Object, used as a Timber format argument; the three branches tell
     * apart an explicit null array, no params, and a list with its count.
     */
    private Object describeParams(Param[] params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            sb.append("(null)");
        } else if (params.length == 0) {
            sb.append("(empty)");
        } else {
            sb.append("(").append(params.length).append("): ");
            for (Param param : params) {
                sb.append(param.toString()).append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Linear search by exact name that returns the first match as text, or "" when params is null
     * or no name matches, so Answers setters get an empty value instead of null.
     */
    private String findParamValue(String name, Param[] params) {
        if (params != null) {
            for (Param param : params) {
                if (param.getName().equals(name)) {
                    return param.getStringValue();
                }
            }
        }
        return "";
    }

    // Truncate param names & values to the given maximum length
    private String truncate(String input, int maxLength) {
        // Keeps the first maxLength characters, e.g. a 30-character name at max 24 keeps
        // characters 0 to 23; input must be non-null.
        return input.length() > maxLength ? input.substring(0, maxLength) : input;
    }

    /**
     * Static, so it needs no instance; the original throwable is logged first and the converted
     * one second, and only the converted one goes to Crashlytics.
     */
    public static void logException(Throwable throwable) {

        // The check guards only the message lookup against a null throwable.
        Timber.w(throwable, throwable == null ? "(null)" : throwable.getMessage());

        // The throwable's stack is converted to the app's own frames, and the result is logged
        // again before it goes to Crashlytics.
        throwable = Whitelist.convert(throwable);

        Timber.w(throwable, "Converted stack");

        // If Crashlytics throws IllegalStateException, the exception is logged and dropped; other
        // exception types are not caught here.
        if (Fabric.isInitialized()) {
            try {
                com.crashlytics.android.Crashlytics.logException(throwable);
            } catch (IllegalStateException e) {
                Timber.w("Crashlytics not enabled, skipping exception log: %s", e.getMessage());
            }
        } else {
            Timber.w("Crashlytics not enabled, skipping exception log");
        }
    }

    /**
     * The message goes only to IntentFormatter.log at DEBUG level; Crashlytics receives the
     * throwable without the message.
     */
    public static void logExceptionWithMessage(String message, Throwable throwable) {
        IntentFormatter.log("logException called:" + message, android.util.Log.DEBUG);

        // ... now do the analytics / crashlytics log too
        logException(throwable);
    }

    /**
     * Log a non-fatal exception carrying the given message and the current stack.
     */
    public static void logNonFatal(String message) {
        try {
            // Java fills in the stack trace when the Exception is constructed, so it shows the
            // caller of logNonFatal; the throw and catch only pass it on to logException.
            throw new Exception(message);
        } catch (Exception e) {
            logException(e);
        }
    }

    public void logAlarmViewTab(int numAlarms) {
        logEvent("view_alarms_tab",
                new Param<>("list_size", numAlarms));
    }

    /**
     * Sends alarm_set when set is non-zero and alarm_unset when it is zero, with the time until
     * date reduced to a bucket label.
     */
    public void logAlarmSet(int set, Long id, String title, DateTime date) {

        // calculate lead time
        DateTime now = new DateTime();
        long diffMillis = date.getMillis() - now.getMillis();
        // The cast applies to diffMillis, so this is integer division that drops the remainder: 29
        // min 59 s gives 29 and the label "15-30m"; a date already past gives a negative count and
        // "< 15m".
        int diffMin = (int) (double) diffMillis / 60000;
        String leadTime = "";
        // The first two bounds are exclusive and the rest inclusive: exactly 30 gives "30-60m", 60
        // gives "30-60m", 61 gives "1-2h", and anything over 2880 gives "> 48h".
        if (diffMin < 15) {
            leadTime = "< 15m";
        } else if (diffMin < 30) {
            leadTime = "15-30m";
        } else if (diffMin <= 60) {
            leadTime = "30-60m";
        } else if (diffMin <= 120) {
            leadTime = "1-2h";
        } else if (diffMin <= 360) {
            leadTime = "2-6h";
        } else if (diffMin <= 720) {
            leadTime = "6-12h";
        } else if (diffMin <= 1440) {
            leadTime = "12-24h";
        } else if (diffMin <= (24 * 60 * 2)) {
            leadTime = "24-48h";
        } else {
            leadTime = "> 48h";
        }

        // lead_time_min carries the bucket label as a string, not a minute count.
        logEvent(set != 0 ? "alarm_set" : "alarm_unset",
                new Param<>("schedule_id", AppUtils.toInt(id)),
                new Param<>("title", title),
                new Param<>("lead_time_min", leadTime));
    }

    public void logAlarmNotificationShow(int id, String title) {
        logEvent("alarm_notification_show",
                new Param<>("id", id),
                new Param<>("show_title", title));
    }

    public void logAlarmNotificationOpen() {
        logEvent("alarm_notification_open");
    }

    public void logDownloadComplete(int id, String title, String type, String playerType) {
        logEvent("download_complete",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, id),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, title),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, type),
                new Param<>(FirebaseAnalytics.Param.CONTENT_TYPE, playerType));
    }

    public void logDownloadDeleted(int id, String title, String type, int progress) {
        logEvent("download_deleted",
                new Param<>(FirebaseAnalytics.Param.ITEM_ID, id),
                new Param<>(FirebaseAnalytics.Param.ITEM_NAME, title),
                new Param<>(FirebaseAnalytics.Param.ITEM_CATEGORY, type),
                new Param<>("progress_percent", progress));
    }

    public void logVote(String question, int response, String type) {
        logEvent("vote",
                new Param<>("question", question),
                new Param<>("answer", response),
                new Param<>("category", type));
    }

    /**
     * width and height are the shorter and longer side whatever the orientation, while res keeps
     * the given order; e.g. 1920 and 1080 give width 1080, height 1920, res "1920x1080" and
     * landscape, and equal sides count as portrait.
     */
    public void logAppResolution(int fixedWidth, int fixedHeight) {
        try {
            logEvent("app_res",
                    new Param<>("width", Math.min(fixedWidth, fixedHeight)),
                    new Param<>("height", Math.max(fixedWidth, fixedHeight)),
                    new Param<>("res", fixedWidth + "x" + fixedHeight),
                    new Param<>("orientation", fixedWidth > fixedHeight ? "landscape" : "portrait"));
            // The same raw "WxH" string is also stored as a user property.
            firebaseAnalytics.setUserProperty("app_resolution", fixedWidth + "x" + fixedHeight);
        } catch (Exception e) {
            Timber.w(e, "Error logging download source");
        }
    }

    public void logCastEnabled(boolean enabled) {
        logEvent("cast_enabled",
                new Param<>("enabled", enabled));
    }

    public void logCurrentScreen(Activity activity, String screenName) {
        try {
            // A null class override makes Firebase use the activity's class name.
            firebaseAnalytics.setCurrentScreen(activity, screenName, null);
        } catch (Exception e) {
            Timber.w(e, "Error saving current screen to firebase");
        }
    }

    /**
     * Fetches the Answers singleton on each call; only reached after the Fabric check in logEvent.
     */
    private com.crashlytics.android.answers.Answers answers() {
        return com.crashlytics.android.answers.Answers.getInstance();
    }
}
