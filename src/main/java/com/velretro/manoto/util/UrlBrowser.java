package com.velretro.manoto.util;

import a.b.c.a_2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.velretro.manoto.R;

import h.a.b_2;

public class UrlBrowser {

    public static void browseTo2(Activity context, CharSequence characterSequence) {
        b_2.a("browseTo(Activity ctx, %s)", characterSequence);

        if (characterSequence == null) {
            Toast.makeText(context, "No url specified", Toast.LENGTH_LONG).show();

        } else {

            String url = characterSequence.toString();
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            try {

                b_2.d("using final url: %s", url);

                a_2.a_3 customTabsIntentBuilder = new a_2.a_3();
                customTabsIntentBuilder.b(UiUtils.getColor(R.color.primary, context));
                customTabsIntentBuilder.a(UiUtils.getColor(R.color.primary_dark, context));

                // animations config
                customTabsIntentBuilder.b(context, R.anim.slide_in_left, R.anim.slide_out_right);
                customTabsIntentBuilder.a(context, R.anim.slide_in_right, R.anim.slide_out_left);

                // Turns on the custom tab's title display.
                customTabsIntentBuilder.a(true);

                a_2 customTabsIntent = customTabsIntentBuilder.a();
                // Sets the referrer to the app's own android-app URI.
                customTabsIntent.a.putExtra(Intent.EXTRA_REFERRER,
                        Uri.parse("android-app://" + context.getApplication().getPackageName()));

                b_2.d("using custom tabs intent: %s", IntentFormatter.describe(customTabsIntent.a));


                // get the default browser package
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                PackageManager pm = context.getPackageManager();
                ResolveInfo resolveInfo = pm.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                b_2.d("browse resolution for google.com: %s", resolveInfo.activityInfo.packageName);

                // Custom tabs are used only when Chrome is the default browser; any other browser
                // takes the fallback path.
                if (!"com.android.chrome".equals(resolveInfo.activityInfo.packageName)) {
                    throw new Exception("Chrome not available");
                }

                // explicitly target chrome
                customTabsIntent.a.setPackage("com.android.chrome");

                customTabsIntent.a(context, Uri.parse(url));


            } catch (Exception e) {
                // Any failure, including no Chrome, opens the URL through AppUtils instead.
                b_2.c(e, "Error in browseTo, using GenUtils...");

                // fallback to default browser
                AppUtils.browseTo(context, url);
            }
        }
    }
}
