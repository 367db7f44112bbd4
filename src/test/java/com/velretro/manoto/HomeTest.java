/*
 * Opens the home screen with saved progress and checks its rows, its play button and the intent a
 * show's row starts. It also checks how BaseUrlInterceptor's terms URL follows unreachable hosts,
 * both when some fail and when all of them fail. StandIn is started once for the class and reset
 * after each test.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.BaseUrlInterceptor;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: the home list of shows from the API, a show opening its episodes, and the host rotation on errors. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs once, before any test of this class opens the home screen.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * After every test, StandIn.unreachable is called with no hosts, whatever the test itself
     * listed.
     */
    @After
    public void reachable() throws Exception {
        StandIn.unreachable();
    }

    private static ManotoApplication app() {
        return (ManotoApplication) RuntimeEnvironment.getApplication();
    }

    private static ShowListActivity open() {
        return Robolectric.buildActivity(ShowListActivity.class, ShowListActivity.newIntent(app())).setup().get();
    }

    @Test
    public void listsTheShowsWithProgressAndOpensOne() {
        // Progress of 30 out of 120 is 25 percent, the value the first episode's play button is
        // expected to show below.
        app().getComponent().getAppPreferences().saveProgress(101, "Video", 30, 120, false);
        ShowListActivity home = open();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() > 0);
        List<List<String>> rows = Screen.rows(list);
        // The first row holds the show's title followed by its first two episode titles; rows
        // after it are checked only by title.
        assertEquals(Arrays.asList("Cinema Review", "The Year in Film", "Silent Classics"), rows.get(0).subList(0, 3));
        assertEquals(Arrays.asList("Kitchen Stories", "Music Hall"), Arrays.asList(rows.get(1).get(0), rows.get(2).get(0)));
        // A non-zero item count does not yet mean laid-out children, so this waits for a child
        // before finding views in it.
        Host.until(() -> list.getChildCount() > 0);
        PlayButton first = list.getChildAt(0).findViewById(R.id.episode1ViewGroup).findViewById(R.id.playButton);
        assertEquals(25, first.getProgress());

        Screen.click(list.getChildAt(0), "Cinema Review");
        // The click on the show's title starts EpisodeListActivity, carrying the Show as the
        // VideoListParent extra.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EpisodeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cinema Review", ((Show) intent.getParcelableExtra("VideoListParent")).getTitle());
    }

    @Test
    public void anErrorMovesToTheNextHost() throws Exception {
        // With the first two hosts failing, the list still loads all three shows, and the terms
        // URL names the third host, cdn2, with no error dialog shown.
        StandIn.unreachable("api.service.example", "cdn1.example");
        ShowListActivity home = open();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("https://cdn2.example/TermsConditions", app().getComponent().getBaseUrlInterceptor().getTermsUrl());
        assertTrue(Screen.dialogs().isEmpty());
    }

    @Test
    public void showsTheErrorWhenEveryHostFails() throws Exception {
        // The array is the API host at index 0, then cdn1 to cdn13 at indexes 1 to 13.
        String[] hosts = new String[14];
        hosts[0] = "api.service.example";
        for (int i = 1; i <= 13; i++) {
            hosts[i] = "cdn" + i + ".example";
        }
        StandIn.unreachable(hosts);
        ShowListActivity home = open();
        // fourteen hosts, each a new connection
        Host.until(90, () -> !Screen.dialogs().isEmpty());
        assertTrue(Screen.dialogs().toString(), Screen.dialogs().contains(home.getString(R.string.sh_error_loading)));
        // After the error the list stays empty, with no rows from any host.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // the rotation starts over from the first host
        BaseUrlInterceptor urls = app().getComponent().getBaseUrlInterceptor();
        // After every host fails, the terms URL names cdn1, not api.service.example.
        assertEquals("https://cdn1.example/TermsConditions", urls.getTermsUrl());
    }
}
