/*
 * Searches from a screen's toolbar search box and follows each result to the screen it opens.
 * submit gives the SearchView the searchable info the system would build from the app's meta-data,
 * then submits the query; search also takes the activity that this starts. slowNetwork and answer
 * hold the app's Rx io work in a list and run it later on a thread of its own, so a case can
 * choose when the network answers relative to the screen's life. The io hook is removed after each
 * test, so later tests get the normal io scheduler.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SearchView;

import com.velretro.manoto.ui.ireporter.ReporterListActivity;
import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.ui.search.SearchListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** J12: a search from a screen's search box; each kind of result opens its screen; no result shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** The network answers at once again, whatever a case left held. */
    @After
    public void network() {
        // With null, RxJavaHooks applies no hook, and Schedulers.io() behaves as usual again.
        RxJavaHooks.setOnIOScheduler(null);
    }

    @Test
    public void findsEachKindAndOpensItsScreen() throws Exception {
        Activity results = search(Host.launch(ReporterListActivity.newIntent(RuntimeEnvironment.getApplication())).get(), "night");
        RecyclerView list = results.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() > 0);
        // "Rivers rose overnight": a news video's points
        assertEquals(Arrays.asList("row: Night Traffic", "row: Silent Classics", "row: Floods in the North"), Screen.lines(list));
        Screen.click(list, "Night Traffic");
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next click's
        // intent is the next one read.
        Intent report = shadowOf(results).getNextStartedActivity();
        assertEquals(EpisodePlayerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("UGNewsStory", report.getStringExtra("Type"));
        assertEquals(502, report.getIntExtra("VideoId", 0));
        Screen.click(list, "Silent Classics");
        Intent episode = shadowOf(results).getNextStartedActivity();
        assertEquals(EpisodePlayerActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals("Video", episode.getStringExtra("Type"));
        assertEquals(102, episode.getIntExtra("VideoId", 0));

        // a news video's article hands on to the player once its picture has come
        Screen.click(list, "Floods in the North");
        Activity video = PlayerTest.next(results);
        assertEquals(NewsArticleActivity.class, video.getClass());
        // Frames are drawn between checks so the article screen's work on the main thread, and its
        // animations, can advance until it starts the player.
        Host.until(() -> {
            Host.drawFrames(100);
            return shadowOf(video).peekNextStartedActivity() != null;
        });
        assertEquals(NewsPlayerActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // The article closes itself once it hands on to the player.
        assertTrue(video.isFinishing());

        // searched again from the results
        Activity news = search(results, "opens");
        RecyclerView articles = news.findViewById(R.id.recycler_view);
        Host.until(() -> articles.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("row: Museum Reopens", "row: Book Fair Opens"), Screen.lines(articles));
        Screen.click(articles, "Book Fair Opens");
        assertTrue(NewsTest.page(PlayerTest.next(news)).contains("Publishers from forty countries came to the book fair."));
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyState() throws Exception {
        Activity results = search(Host.launch(NewsListActivity.newIntent(RuntimeEnvironment.getApplication())).get(), "zebra");
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(results.getString(R.string.sc_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), Screen.lines(results.findViewById(R.id.recycler_view)));
    }

    @Test
    public void aNewsVideoWhoseArticleComesLateStillGoesToThePlayer() throws Exception {
        Activity results = search(Host.launch(ReporterListActivity.newIntent(RuntimeEnvironment.getApplication())).get(), "floods");
        RecyclerView list = results.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() > 0);
        // From here on, io work is held, so the article's request stays unanswered while its
        // picture comes in.
        List<Runnable> held = slowNetwork();
        PlayerTest.tap(PlayerTest.row(list, "Floods in the North"));
        Activity video = PlayerTest.next(results);
        ImageView picture = video.findViewById(R.id.videoImg);
        Host.until(() -> {
            Host.drawFrames(100);
            return picture.getDrawable() != null;
        });
        // the transition's second passes before the article comes
        Host.drawFrames(1100);
        answer(held);
        Host.until(() -> shadowOf(video).peekNextStartedActivity() != null);
        assertEquals(NewsPlayerActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aResultsScreenClosedBeforeItsResultsComeGetsNone() throws Exception {
        Activity screen = Host.launch(NewsListActivity.newIntent(RuntimeEnvironment.getApplication())).get();
        List<Runnable> held = slowNetwork();
        submit(screen, "opens");
        ActivityController<Activity> results = Host.launch(shadowOf(screen).getNextStartedActivity());
        // The results screen is taken through pause, stop and destroy while its request is still
        // held; the answers delivered afterwards must leave its list empty.
        results.pause().stop().destroy();
        answer(held);
        assertEquals(0, ((RecyclerView) results.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Holds the app's background work (Rx's io scheduler), as a slow network does, until answer runs it. */
    private static List<Runnable> slowNetwork() {
        // Synchronized because app threads add to the list while answer copies it from another
        // thread.
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        // Schedulers.from treats held::add as an Executor, so every io task is stored in the list
        // and not run.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(held::add));
        return held;
    }

    /** Runs the held work on a thread of its own, then delivers what it posted to the main thread. */
    private static void answer(List<Runnable> held) throws Exception {
        // The hook is removed first, so io work scheduled while the held tasks run goes to the
        // real io scheduler and is not added back to the list.
        RxJavaHooks.setOnIOScheduler(null);
        // Iterates over a copy, so tasks added during the run don't disturb the loop; any such
        // tasks are not run here.
        Thread network = new Thread(() -> new ArrayList<>(held).forEach(Runnable::run));
        network.start();
        // join ensures the network thread has finished, so every result it posted is already
        // queued when the main looper is idled.
        network.join();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types the query into the screen's search box and submits it, then opens the screen that takes it. The
     * box first gets what the system reads from the app's searchable meta-data (Robolectric's SearchManager
     * reads none).
     */
    static Activity search(Activity screen, String query) throws Exception {
        submit(screen, query);
        return PlayerTest.next(screen);
    }

    private static void submit(Activity screen, String query) throws Exception {
        SearchView box = Screen.find(screen.findViewById(R.id.toolbar), SearchView.class);
        // getActivityMetaData is a hidden static method of SearchableInfo, reached by reflection.
        // It builds the info from SearchListActivity's meta-data, as the system would.
        ActivityInfo info = screen.getPackageManager().getActivityInfo(new ComponentName(screen, SearchListActivity.class),
                PackageManager.GET_META_DATA);
        box.setSearchableInfo(ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, screen), ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(int.class, 0)));
        // The box is expanded before the query goes in; passing true to setQuery submits it at
        // once.
        box.setIconified(false);
        box.setQuery(query, true);
    }
}
