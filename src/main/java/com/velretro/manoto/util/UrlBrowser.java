/*
 * Opens a URL in a Chrome Custom Tab with the app's toolbar colors, slide animations, a shown
 * title and an android-app referrer, but only when Chrome is the default handler for web links.
 * Otherwise, or on any exception while building or launching, it falls back to AppUtils.browseTo
 * with the same URL. A null URL shows a toast instead.
 */
package com.velretro.manoto.util;

import android.support.customtabs.CustomTabsIntent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.velretro.manoto.R;

import timber.log.Timber;

public class UrlBrowser {

    public static void browseTo(Activity context, CharSequence characterSequence) {
        Timber.d("browseTo(Activity ctx, %s)", characterSequence);

        if (characterSequence == null) {
            Toast.makeText(context, "No url specified", Toast.LENGTH_LONG).show();

        } else {

            String url = characterSequence.toString();
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            try {

                Timber.v("using final url: %s", url);

                CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                customTabsIntentBuilder.setToolbarColor(UiUtils.getColor(R.color.primary, context));
                customTabsIntentBuilder.setSecondaryToolbarColor(UiUtils.getColor(R.color.primary_dark, context));

                // animations config
                customTabsIntentBuilder.setStartAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
                customTabsIntentBuilder.setExitAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);

                customTabsIntentBuilder.setShowTitle(true);

                CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
                customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER,
                        Uri.parse("android-app://" + context.getApplication().getPackageName()));

                Timber.v("using custom tabs intent: %s", IntentFormatter.describe(customTabsIntent.intent));


                // get the default browser package
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                // A fixed web URL is resolved to find the default browsing package; if nothing
                // resolves, resolveInfo is null and the resulting exception also leads to the
                // fallback.
                PackageManager pm = context.getPackageManager();
                ResolveInfo resolveInfo = pm.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                Timber.v("browse resolution for google.com: %s", resolveInfo.activityInfo.packageName);

                // Throwing here sends the non-Chrome case into the same fallback as a real
                // failure.
                if (!"com.android.chrome".equals(resolveInfo.activityInfo.packageName)) {
                    throw new Exception("Chrome not available");
                }

                // explicitly target chrome
                customTabsIntent.intent.setPackage("com.android.chrome");

                // The tab is launched with the prefixed url, not the original text.
                customTabsIntent.launchUrl(context, Uri.parse(url));


            } catch (Exception e) {
                Timber.w(e, "Error in browseTo, using GenUtils...");

                // fallback to default browser
                AppUtils.browseTo(context, url);
            }
        }
    }
}
