/*
 * Collects stateless helpers for the app: formatting durations and ratios, null-tolerant boxed
 * number conversions, text checks and capitalization, reading app and OS version info, and
 * launching view, browser and email Intents. browseTo builds its Intent through
 * createBrowseIntent, percentage(int,int) widens its arguments through toLong, and capitalize and
 * capitalizeWords call each other to handle text with several words. No method keeps state between
 * calls.
 */
package com.velretro.manoto.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

public class AppUtils {

    /**
     * Picks a unit by size and always appends the raw millis in parentheses; for example 1500
     * gives "1.5s (1500)" and 125000 gives "2m 5s (125000)". Negative input yields "--".
     */
    public static String formatDuration(long durationMillis) {
        String niceDuration = null;
        if (durationMillis >= 0) {
            double durationSecs = durationMillis / 1000.0;
            if (durationMillis < 1000) {
                niceDuration = durationMillis + "ms";
            } else if (durationSecs < 60) {
                niceDuration = durationSecs + "s";
            } else {
                // Drops fractional seconds before splitting into whole minutes and remaining
                // seconds, so 125.9 seconds becomes 125.
                long intSecs = (long) durationSecs;
                niceDuration = intSecs / 60 + "m " + (intSecs % 60) + "s";
            }
        }
        return (niceDuration != null ? niceDuration + " (" + durationMillis + ")" : "--");
    }

    /**
     * Extracts the numeric asset id between the last '_' and the following ".mov" of the url, or -1 if there is none.
     */
    public static int extractAssetId(String url) {
        final String MOV = ".mov";
        int id = -1;
        // Any failure is swallowed and leaves id at -1, including a missing marker, a non-numeric
        // part or a null url. For "clip_42.mov" the digits between '_' and ".mov" give 42.
        try {
            int start = url.lastIndexOf('_');
            // Searching from the last underscore means only a ".mov" after it counts. With no
            // underscore, start is -1, the search covers the whole url, and the start check below
            // rejects the result.
            int finish = url.indexOf(MOV, start);
            if (start == -1 || finish == -1 || finish <= start) {
                throw new Exception("Couldn't extract asset from this url: " + url);
            } else {
                id = Integer.parseInt(url.substring(start + 1, finish));
                Timber.d("extractAssetId(%s): %s", url, id);
            }
        } catch (Exception e) {
            //do nothing
        }

        return id;
    }

    /**
     * Returns null for null input; otherwise only the low 32 bits are kept, so values outside the
     * int range wrap.
     */
    public static Integer toInteger(Long longVal) {
        return longVal != null ? longVal.intValue() : null;
    }

    /**
     * Builds an Intent to view the specified URL; if this app is the default handler for it or a browser is forced,
     * the default browser is set as the Intent's component.
     */
    private static Intent createBrowseIntent(Context context, CharSequence refUrl, boolean forceBrowser) {
        Timber.d("browseTo: %s", refUrl);

        Intent browseIntent = null;
        if (refUrl == null) {
            Timber.w("Url is null");
        } else {
            //Prepend a scheme/protocol if one does not exist
            String browseUrl = refUrl.toString();
            if (!browseUrl.startsWith("https://") && !browseUrl.startsWith("http://")) {
                browseUrl = "http://" + browseUrl;
            }

            // FLAG_ACTIVITY_NEW_TASK lets the Intent start from a context that is not an Activity,
            // such as the application context.
            browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browseUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Finds which activity would handle the URL by default, so the code can tell whether
            // that handler is this app itself.
            ResolveInfo appResolver = context.getPackageManager().resolveActivity(browseIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (forceBrowser || appResolver.activityInfo.packageName.equals(context.getPackageName())) {
                Timber.d("this app is the default app for entry URLs, use the browser instead");

                // Resolving a generic web URL finds the user's default browser. Pinning that
                // activity as the component keeps the system from routing the link back to this
                // app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                ResolveInfo browserResolver = context.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                Timber.d("using default browser: %s/%s", browserResolver.activityInfo.applicationInfo.packageName, browserResolver.activityInfo.name);

                browseIntent.setComponent(new ComponentName(browserResolver.activityInfo.applicationInfo.packageName, browserResolver.activityInfo.name));
            } else {
                Timber.d("no need to invoke browser directly - this is the default: %s", appResolver.activityInfo.packageName);
            }
        }
        return browseIntent;
    }

    /**
     * Keeps null as null; every int value fits in a long.
     */
    public static Long toLong(Integer integer) {
        return integer != null ? integer.longValue() : null;
    }

    /**
     * Unlike toInteger, this maps null to 0 and returns a primitive.
     */
    public static int toInt(Long longVal) {
        return longVal != null ? Integer.valueOf(longVal.intValue()) : 0;
    }

    /**
     * Returns 0 when either value is null or zero, which also avoids division by zero. Otherwise
     * the float quotient is scaled and truncated, so 1 of 3 gives 33 and 2 of 3 gives 66.
     */
    public static Integer percentage(Long numerator, Long denominator) {
        Integer percent = 0;
        if (numerator != null && denominator != null && numerator != 0 && denominator != 0) {
            percent = (int) (numerator.floatValue() / denominator.longValue() * 100);
        }
        return percent;
    }

    /**
     * Boxes both ints through toLong so the same zero checks and truncation apply.
     */
    public static Integer percentage(int numerator, int denominator) {
        return percentage(toLong(numerator), toLong(denominator));
    }

    /**
     * Returns versionName, with versionCode in parentheses when includeBuild is set, as in "1.2
     * (34)". If the package lookup fails, the exception message is returned in place of a version.
     */
    public static String getAppVersion(Context context, boolean includeBuild) {
        String appVersion;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            if (includeBuild) {
                appVersion += " (" + pInfo.versionCode + ")";
            }
        } catch (Exception e) {
            Timber.w(e, e.getMessage());
            appVersion = e.getMessage();
        }
        return appVersion;
    }

    /**
     * Falls back to 0 when the package info cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        int appVersionCode;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionCode = pInfo.versionCode;
        } catch (Exception e) {
            Timber.w(e, e.getMessage());
            appVersionCode = 0;
        }
        return appVersionCode;
    }

    /**
     * Verbose output is "v" + release + " (" + SDK level + "." + incremental + ")"; otherwise only
     * the release string is returned.
     */
    public static String getOsVersion(boolean verbose) {
        StringBuilder osVersion = new StringBuilder();
        if (verbose) {
            osVersion.append("v").append(Build.VERSION.RELEASE)
                    .append(" (").append(Build.VERSION.SDK_INT).append(".").append(Build.VERSION.INCREMENTAL).append(")");
        } else {
            osVersion.append(Build.VERSION.RELEASE);
        }
        return osVersion.toString();
    }

    /**
     * Compares thread identity with the main looper's thread, so this is true only on the UI
     * thread.
     */
    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Returns true if the specified text is null or consists entirely of whitespace
     */
    public static boolean isBlank(CharSequence text) {
        // trim() removes every character up to U+0020, so tabs and newlines also count as blank.
        return text == null || text.toString().trim().equals("");
    }

    /**
     * Two nulls are equal and a single null never matches. Otherwise the String forms are
     * compared, so a StringBuilder and a String with the same characters match.
     */
    public static boolean contentEquals(CharSequence s1, CharSequence s2) {
        return s1 == null && s2 == null || s1 != null && s2 != null && s1.toString().equals(s2.toString());
    }

    /**
     * Builds a mailto URI with subject and body as query parameters, with only spaces
     * percent-encoded before parsing. The chooser titled emailTitle lets the user pick the mail
     * client.
     */
    public static void sendEmail(Context context, String emailTitle, String emailReceipients, String emailSubject, String emailBody) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        String uriText =
                "mailto:" + emailReceipients +
                        "?subject=" + emailSubject +
                        "&body=" + emailBody;
        uriText = uriText.replace(" ", "%20");
        final Uri emailUri = Uri.parse(uriText);

        emailIntent.setData(emailUri);

        context.startActivity(Intent.createChooser(emailIntent, emailTitle));
    }

    /**
     * Upper-cases the first character of a single word using the default locale. Text with spaces
     * is split and passed to capitalizeWords, which calls back here for each word, so "hello
     * world" becomes "Hello World".
     */
    public static CharSequence capitalize(String text) {
        if (text.contains(" ")) {
            String[] words = text.split(" ");
            return capitalizeWords(words);
        } else if (text.isEmpty()) {
            // split leaves an empty word for each leading or doubled space
            return text;
        } else {
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        }
    }

    /**
     * Each capitalized word gets a trailing space, and the final trim drops the last one.
     */
    public static CharSequence capitalizeWords(String[] words) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            buffer.append(capitalize(words[i])).append(" ");
        }
        return buffer.toString().trim();
    }

    /**
     * Combines two Strings with a dash between them if both Strings are not blank and are not equal, otherwise returns the non-blank String
     */
    public static String joinWithDash(String part1, String part2) {
        String text;
        // When both parts are blank, part2 is returned as it is and may be null or whitespace.
        if (isBlank(part1)) {
            text = part2;
        } else if (isBlank(part2)) {
            text = part1;
        } else if (part1.equals(part2)) {
            text = part1;
        } else {
            text = part1 + " - " + part2;
        }
        return text;
    }

    /**
     * Does nothing when no Intent could be built, which happens when refUrl is null.
     */
    public static void browseTo(Context context, CharSequence refUrl, boolean forceBrowser) {
        Intent browseIntent = createBrowseIntent(context, refUrl, forceBrowser);
        Timber.d("browseTo: %s intent: %s", refUrl, IntentFormatter.format(browseIntent));
        if (browseIntent != null) {
            context.startActivity(browseIntent);
        }
    }

    /**
     * Launches an Intent to view the specified URL in the device's preferred browser but if the specified URL is handled by this app,
     * launch a forced browser Intent.
     */
    public static void browseTo(Context context, CharSequence refUrl) {
        browseTo(context, refUrl, false);
    }

    /**
     * Runnables posted to this handler run on the UI thread, whatever thread posts them.
     */
    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
