/*
 * Test screen whose image opens the system app details page for this app when tapped. It also logs
 * each toast before posting it, and exposes a method that page JavaScript can use to report a
 * result.
 */
package com.velretro.manoto.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.ui.base.BaseActivity;

public class TestActivity extends BaseActivity {
    DataRepository dataHelper;

    @Override
    protected int getLayoutResource() {
        return R.layout.test;
    }

    final void openSettings() {
        openAppDetailsSettings(this);
    }

    @Override
    public void showToast(final CharSequence text) {
        timber.log.Timber.d("Toast: %s", text);
        // Posting through runOnUiThread lets callers on background threads show a toast.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        ViewGroup layout = (ViewGroup) findViewById(R.id.rootLayout);
        ImageView img = (ImageView) layout.findViewById(R.id.img);
        img.setOnClickListener(new SettingsClickListener(this));
    }

    /**
     * The annotation makes this method callable from page JavaScript when the activity is
     * registered as a WebView interface. Such calls arrive off the main thread, and here the
     * result is only logged.
     */
    @JavascriptInterface
    public void saveResult(String result) {
        timber.log.Timber.i("Got captcha result: %s", result);
    }

    /**
     * Does nothing for a null activity. The "package:" URI names this app, so the settings screen
     * opens on its own details. The flags start it in a new task that is not kept in history or
     * listed in recents.
     */
    public static void openAppDetailsSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
