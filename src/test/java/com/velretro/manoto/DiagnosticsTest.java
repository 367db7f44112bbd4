/*
 * Robolectric tests that build each diagnostic activity with setup and check what it shows or
 * starts. The test screen's image opens the app details settings. The storage screen's text lists
 * permissions and paths, and the video screen hosts SampleVideoFragment. The no-connection screen
 * loads its page into a WebView and finishes from its back button.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velretro.manoto.ui.general.NoConnActivity;
import com.velretro.manoto.ui.test.TestActivity;
import com.velretro.manoto.ui.test.TestStorageActivity;
import com.velretro.manoto.ui.test.TestVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28: the diagnostic screens the manifest declares each open and show what their code shows. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    @Test
    public void testScreenImageOpensTheAppDetails() {
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.img).performClick();
        // getNextStartedActivity returns the intent the click started, without launching it.
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data URI carries the app's own package name.
        assertEquals("package:com.velretro.manoto", intent.getDataString());
    }

    @Test
    public void storageScreenListsPermissionsAndPaths() {
        Activity storage = Robolectric.buildActivity(TestStorageActivity.class).setup().get();
        String text = ((TextView) storage.findViewById(R.id.text)).getText().toString();
        // Nothing grants the storage permissions here, so both read false and the storage path is
        // neither readable nor writeable. The text is the failure message, so a mismatch prints
        // all of it.
        assertTrue(text, text.startsWith("WRITE_EXTERNAL_STORAGE: false\n\nREAD_EXTERNAL_STORAGE: false")
                && text.contains("\n\n/mnt/sdcard: /mnt/sdcard readable:false, writeable:false") && text.endsWith("SD Root: null"));
    }

    @Test
    public void videoScreenShowsTheSamplePlayer() {
        TestVideoActivity video = Robolectric.buildActivity(TestVideoActivity.class).setup().get();
        assertEquals("Moozik", video.getSupportActionBar().getTitle());
        android.app.Fragment player = video.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(player instanceof TestVideoActivity.SampleVideoFragment);
        // isShown is true only if the view and every parent are visible.
        assertTrue(player.getView().isShown());
    }

    @Test
    public void noConnectionScreenShowsTheBundledPageAndGoesBack() {
        NoConnActivity noConn = Robolectric.buildActivity(NoConnActivity.class).setup().get();
        WebView web = noConn.findViewById(R.id.webView);
        // The page arrives through loadDataWithBaseURL, which the shadow records.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("No internet connection"));
        noConn.findViewById(R.id.backButton).performClick();
        // isFinishing turns true once the back button's click calls finish.
        assertTrue(noConn.isFinishing());
    }
}
