/*
 * Drives TermsActivity under Robolectric, against the server that StandIn.start() brings up once
 * for the class. On a first run both pages show, and agreeing stores the preference and restarts
 * the splash without its wait. A host-lookup error swaps the remote terms for the bundled asset.
 * Links are routed to the pager, to a mail chooser or to a browser package, and opening the page
 * from the home drawer shows no agree button.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.splash.SplashActivity;
import com.velretro.manoto.ui.terms.TermsActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: the terms and privacy pages, agreeing, the offline fallback, the links, and drawer item 12. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    private static ManotoApplication app() {
        return (ManotoApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * newIntent gives the first-run form; the drawer test instead builds the activity from the
     * intent the drawer started.
     */
    private static TermsActivity open() {
        return Robolectric.buildActivity(TermsActivity.class, TermsActivity.newIntent(app())).setup().get();
    }

    @Test
    public void firstRunShowsBothPagesAndAgreeingGoesHome() {
        TermsActivity terms = open();
        View screen = terms.getWindow().getDecorView();
        List<String> lines = Screen.lines(screen);
        // Each WebView shows up in the screen lines as "web: " followed by the URL it loaded, so
        // both remote pages are checked by address.
        assertTrue(lines.toString(), lines.containsAll(java.util.Arrays.asList("Privacy", "Terms of use",
                "web: https://cdn1.example/TermsConditions", "web: https://cdn1.example/Privacy", "I agree")));
        // The pager starts on item 1, the terms page; the privacy link in linksGoToTheirPlaces
        // moves it to item 0.
        assertEquals(1, ((ViewPager) terms.findViewById(R.id.viewPager)).getCurrentItem());
        // On the first run the start drawer is locked closed, so it cannot be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Screen.find(screen, DrawerLayout.class).getDrawerLockMode(GravityCompat.START));

        terms.findViewById(R.id.agreeButton).performClick();
        assertTrue(app().getComponent().getAppPreferences().isTermsAgreed());
        assertTrue(terms.isFinishing());
        Intent splash = shadowOf(terms).getNextStartedActivity();
        // The splash is restarted with NoWait set, and the splash built from that intent goes
        // straight on to ShowListActivity.
        assertTrue(splash.getBooleanExtra("NoWait", false));
        Activity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(ShowListActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableHostFallsBackToTheBundledPage() throws Exception {
        TermsActivity terms = open();
        WebView page = null;
        // There is one WebView per page, and the loop keeps the one whose last load was the terms
        // URL; if none matches, page stays null.
        for (WebView web : Screen.findAll(terms.getWindow().getDecorView(), WebView.class)) {
            if ("https://cdn1.example/TermsConditions".equals(shadowOf(web).getLastLoadedUrl())) {
                page = web;
            }
        }
        WebViewClient client = shadowOf(page).getWebViewClient();
        // other errors leave the page as it is
        client.onReceivedError(page, WebViewClient.ERROR_TIMEOUT, "timed out", "https://cdn1.example/TermsConditions");
        // A timeout must not trigger the fallback, so loadDataWithBaseURL has not been called yet.
        assertEquals(null, shadowOf(page).getLastLoadDataWithBaseURL());
        // A host-lookup error makes the client load terms_en.htm as data; the asset is read and
        // decoded as UTF-8 so it can be compared with that data.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "https://cdn1.example/TermsConditions");
        String asset = new String(readAll(terms.getAssets().open("terms_en.htm")), "UTF-8");
        assertEquals(asset, shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void linksGoToTheirPlaces() {
        // A browser package is installed so that external links resolve to it; the browse intent
        // below is expected to be pinned to this package.
        Host.installBrowser("com.android.chrome");
        TermsActivity terms = open();
        WebView page = Screen.find(terms.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(page).getWebViewClient();
        ViewPager pager = terms.findViewById(R.id.viewPager);
        // The privacy-policy asset link is consumed (true is returned) and switches the pager to
        // the privacy page instead of loading.
        assertTrue(client.shouldOverrideUrlLoading(page, "file:///android_asset/privacy-policy"));
        assertEquals(0, pager.getCurrentItem());

        client.shouldOverrideUrlLoading(page, "mailto:help@mail.example");
        Intent chooser = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mailto link is wrapped in a chooser whose inner intent carries the address with an
        // empty subject and body appended.
        assertEquals("mailto:help@mail.example?subject=&body=",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());

        client.shouldOverrideUrlLoading(page, "https://www.tvchannel.example/about");
        Intent browse = shadowOf(terms).getNextStartedActivity();
        assertEquals("https://www.tvchannel.example/about", browse.getDataString());
        assertEquals("com.android.chrome", browse.getPackage());
    }

    @Test
    public void drawerItemOpensTheTermsLater() {
        // With the terms already agreed, ShowListActivity opens as the home screen rather than
        // sending the user back to the terms.
        app().getComponent().getAppPreferences().setTermsAgreed(true);
        ShowListActivity home = Robolectric.buildActivity(ShowListActivity.class, ShowListActivity.newIntent(app())).setup().get();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), "Terms and privacy");
        Screen.finishAnimations();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), intent.getComponent().getClassName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        // Opened from the drawer, the page is read-only: the agree button is GONE.
        assertEquals(View.GONE, terms.findViewById(R.id.agreeButton).getVisibility());
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read fills up to 4096 bytes and returns at least one byte until the end of the stream,
        // where it returns -1 and the loop stops.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
