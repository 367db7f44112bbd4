/*
 * Drives three list screens on one Robolectric application: a show opened through PlayerTest, then
 * a news category and an iReporter project, each reached from the home drawer through
 * openFromDrawer. Saved progress and the PlayerTest download step come first, so each list is
 * built after them. Each list is awaited with Host.until until its adapter holds the expected
 * count, read back through titles, and tapped. The intent each tap starts is then read from the
 * opening activity's shadow.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.widget.PlayButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J5: the item lists of a show, a news category and an iReporter project, with what has been
 * watched and downloaded; each item opens the screen its kind needs.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeListTest {

    /**
     * StandIn.start runs once, before any test of this class opens a screen that loads its list.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsAShowACategoryAndAProjectAndOpensTheirItems() throws Exception {
        // as the player and the download service leave them
        ((ManotoApplication) RuntimeEnvironment.getApplication()).getComponent().getAppPreferences()
                .saveProgress(102, "Video", 45000, 60000, false);
        // This runs before the show screen opens, so the rows checked below are built after both
        // the saved progress and this download step.
        PlayerTest.downloaded(0);

        Activity show = PlayerTest.openShow("Cinema Review");
        assertEquals("Cinema Review", show.getTitle());
        RecyclerView episodes = show.findViewById(R.id.recycler_view);
        // The adapter fills asynchronously; its four items are one header row and three episodes,
        // as the titles checked next show.
        Host.until(() -> episodes.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Recent episodes", "The Year in Film", "Silent Classics", "Festival Diary"), titles(episodes));
        View downloaded = PlayerTest.row(episodes, "The Year in Film");
        // The downloaded episode shows 100 on its download button and 2kB among its texts, while
        // Festival Diary stays at 0.
        assertEquals(100, ((PlayButton) downloaded.findViewById(R.id.downloadButton)).getProgress());
        assertTrue(Screen.lines(downloaded).contains("2kB"));
        assertEquals(0, ((PlayButton) PlayerTest.row(episodes, "Festival Diary").findViewById(R.id.downloadButton)).getProgress());
        // The saved progress of 45000 out of 60000 ms is 75 percent, the value this play button
        // shows.
        assertEquals(75, ((PlayButton) PlayerTest.row(episodes, "Silent Classics").findViewById(R.id.playButton)).getProgress());

        // The category's screen title is the ne_title string, not the World row picked in its
        // list.
        Activity category = openFromDrawer(R.string.drawer_news, "World");
        assertEquals(category.getString(R.string.ne_title), category.getTitle());
        RecyclerView news = category.findViewById(R.id.recycler_view);
        Host.until(() -> news.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList(category.getString(R.string.recent_news), "Floods in the North"), titles(news));
        // getNextStartedActivity takes each intent off Robolectric's queue, so the second check
        // sees only what the second tap started: the header row opens the article screen and the
        // item row opens the news player.
        PlayerTest.tap(PlayerTest.row(news, category.getString(R.string.recent_news)));
        assertEquals(NewsArticleActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
        PlayerTest.tap(PlayerTest.row(news, "Floods in the North"));
        assertEquals(NewsPlayerActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());

        Activity project = openFromDrawer(R.string.drawer_ireporter, "City Voices");
        assertEquals("City Voices", project.getTitle());
        RecyclerView reports = project.findViewById(R.id.recycler_view);
        Host.until(() -> reports.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList(project.getString(R.string.recent_reports), "Morning Market", "Night Traffic"), titles(reports));
        // An iReporter item opens the episode player, with the report's id 502 passed as the
        // VideoId extra.
        PlayerTest.tap(PlayerTest.row(reports, "Night Traffic"));
        Intent player = shadowOf(project).getNextStartedActivity();
        assertEquals(EpisodePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(502, player.getIntExtra("VideoId", 0));
    }

    /** A list screen from the home screen's drawer, then the list of its row showing the text. */
    private static Activity openFromDrawer(int item, String row) throws Exception {
        // Each call builds a new home screen; the drawer item is then clicked by its string's
        // text.
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), home.getString(item));
        // drawFrames advances the looper in 16 ms steps for 1000 ms, 63 frames, drawing every
        // shown window, so the drawer keeps closing before the started screen is read.
        Host.drawFrames(1000);
        Activity list = PlayerTest.next(home);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The row is clicked by its text, so this waits for an adapter with at least one item
        // before the click.
        Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        Screen.click(list.getWindow().getDecorView(), row);
        // The screen the row's click starts is the one returned to the test.
        return PlayerTest.next(list);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Takes the first string of each row as Screen.rows gives it; a list with no rows gives an
        // empty result.
        for (List<String> row : Screen.rows(list)) {
            titles.add(row.get(0));
        }
        return titles;
    }
}
