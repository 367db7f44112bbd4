/*
 * Robolectric tests for the news screens. fromDrawer opens the news list from the home screen's
 * drawer and waits for its rows. Rows are then tapped by their visible title, and page reads the
 * HTML handed to the article's WebView. An article is checked for its page content, its header
 * texts and its share intent. A news video opens NewsPlayerActivity instead of an article.
 * fromDrawer and page are package-visible so other tests can reuse them.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.velretro.manoto.ui.shows.ShowListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9 and J10: the news categories from the drawer, an article through the template, its share, a news video. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsCategoriesAndShowsSharesAndPlaysTheirNews() throws Exception {
        Activity news = fromDrawer(R.string.drawer_news);
        RecyclerView list = news.findViewById(R.id.recycler_view);
        // Each expected line is one category row: its name, two items with their numbers, and a
        // More entry.
        assertEquals(Arrays.asList("row: World | Talks Resume in Geneva | 33 | Floods in the North | 43 | More",
                "row: Culture | Museum Reopens | 53 | Book Fair Opens | 63 | More"), Screen.lines(list));

        Screen.click(list, "Talks Resume in Geneva");
        Activity article = PlayerTest.next(news);
        // page waits until the WebView has been given its HTML, so the asserts that follow see the
        // loaded article.
        String page = page(article);
        assertTrue(page.startsWith("<!DOCTYPE html>"));
        assertTrue(page.contains("A second round is planned."));
        assertTrue(page.contains("<p>Delegations met again in Geneva on Monday.</p>"));
        List<String> lines = Screen.lines(article.getWindow().getDecorView());
        // The actual lines are passed as the failure message, so a mismatch shows what the screen
        // held.
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("World", "Talks Resume in Geneva", "News desk", "1 December 2025", "33")));

        shadowOf(article).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the article's title, a newline, then its link.
        assertEquals("Talks Resume in Geneva\nhttps://www.tvchannel.example/news/401", share.getStringExtra(Intent.EXTRA_TEXT));

        // The second World item is a video, so it opens the news player rather than an article.
        Screen.click(list, "Floods in the North");
        Activity player = PlayerTest.next(news);
        assertEquals(com.velretro.manoto.ui.player.NewsPlayerActivity.class, player.getClass());
        // The presenter's name appears only once the video's details have arrived, so the test
        // waits for it.
        Host.until(() -> Screen.lines(player.getWindow().getDecorView()).contains("Sara Karimi"));
        assertTrue(Screen.lines(player.getWindow().getDecorView()).contains("Floods in the North"));
    }

    @Test
    public void anArticleWithoutALinkIsShownButNotShared() throws Exception {
        Activity news = fromDrawer(R.string.drawer_news);
        Screen.click(news.findViewById(R.id.recycler_view), "Book Fair Opens");
        Activity article = PlayerTest.next(news);
        // the body's leading spacer paragraph is dropped
        assertTrue(page(article).contains("<div class=\"NewsMainContent\">\n<p>Publishers from forty countries"));
        // The body's leading spacer paragraph must be gone, and no &nbsp; may remain anywhere in
        // the page.
        assertFalse(page(article).contains("&nbsp;"));

        shadowOf(article).clickMenuItem(R.id.menu_share);
        // With no link, sharing starts nothing and shows the share_error text in a dialog.
        assertNull(shadowOf(article).getNextStartedActivity());
        assertTrue(Screen.dialogs().toString(), Screen.dialogs().contains(article.getString(R.string.share_error)));
    }

    /** The list screen a drawer item opens from the home screen, once its rows are in. */
    static Activity fromDrawer(int item) throws Exception {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), home.getString(item));
        Host.drawFrames(500);
        Activity list = PlayerTest.next(home);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Returns only once the adapter holds rows, so callers can tap straight away.
        Host.until(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The page the article's web view was given, once the article has come. */
    static String page(Activity article) {
        WebView web = article.findViewById(R.id.webView);
        // getLastLoadDataWithBaseURL stays null until the activity loads the article into the
        // WebView.
        Host.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
