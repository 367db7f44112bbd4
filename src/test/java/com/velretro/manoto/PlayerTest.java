package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.Episode;
import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * J7 and J8 for an episode: opened from its show's list it plays with its details and related
 * videos, is shared, and the progress watched shows back in the list; a downloaded episode plays
 * from its file, one still downloading streams.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Base of the stream addresses. An episode's stream is its id plus ".mov", e.g. 101 gives
     * MEDIA + "101.mov".
     */
    static final String MEDIA = "https://media.example/Images/SiteVideos/HQVideo/";

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void phone() throws Exception {
        Host.playsMedia(60000);
    }

    @Test
    public void playsAnEpisodeSharesItAndShowsItsProgressInTheList() throws Exception {
        Activity list = openShow("Cinema Review");
        Activity player = openRow(list, "The Year in Film").get();

        TextView views = player.findViewById(R.id.viewsCount);
        Host.until(() -> views.getText().toString().contains(","));
        // The count is shown with thousands separators, which are removed to compare it as a
        // number.
        assertTrue(Integer.parseInt(views.getText().toString().replace(",", "")) > 1200);
        RecyclerView related = player.findViewById(R.id.recyclerView);
        Host.until(() -> related.getAdapter().getItemCount() == 3);
        List<List<String>> rows = Screen.rows(related);
        assertEquals("Cinema Review - Silent Classics", rows.get(1).get(0));
        assertEquals("Cinema Review - Festival Diary", rows.get(2).get(0));
        Host.until(() -> Host.mediaPlayer() != null && Host.mediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(MEDIA + "101.mov"), shadowOf(Host.mediaPlayer()).getDataSource());

        shadowOf(player).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://www.tvchannel.example/video/101",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // half the episode watched, then paused: the list shows it half seen
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        player.findViewById(R.id.pause).performClick();
        Host.until(() -> !Host.mediaPlayer().isPlaying());
        RecyclerView episodes = list.findViewById(R.id.recycler_view);
        Host.until(() -> ((PlayButton) row(episodes, "The Year in Film").findViewById(R.id.playButton)).getProgress() == 50);
        // dragged back to the start, it is there
        SeekBar bar = player.findViewById(R.id.mediacontroller_progress);
        // The three calls copy a user's drag: touch, move to 0 as from the user, release.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Host.until(() -> Host.mediaPlayer().getCurrentPosition() == 0);

        tap(row(related, "Cinema Review - Festival Diary"));
        Intent next = shadowOf(player).getNextStartedActivity();
        // The related row starts the next player with that episode's details as extras, its stream
        // address included.
        assertEquals(103, next.getIntExtra("VideoId", 0));
        assertEquals("Cinema Review", next.getStringExtra("Title"));
        assertEquals("Festival Diary", next.getStringExtra("EpisodeTitle"));
        assertEquals(MEDIA + "103.mov", next.getStringExtra("LiveUrl"));
    }

    @Test
    public void aDownloadedEpisodePlaysFromItsFileAndOneStillDownloadingStreams() throws Exception {
        // Episode 0 is fully downloaded. Episode 1 is only added, so it counts as still
        // downloading.
        File file = downloaded(0);
        DownloadTest.data().addDownload(cinemaReview().getEpisodes().get(1)).toBlocking().value();

        Activity list = openShow("Cinema Review");
        ActivityController<Activity> player = openRow(list, "The Year in Film");
        // the player starts a local file 300 ms after its lookup answers, so the phone's time goes on while waiting
        Host.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Host.mediaPlayer() != null && Host.mediaPlayer().isPlaying();
        });
        assertEquals(DataSource.toDataSource("file://" + file.getPath()), shadowOf(Host.mediaPlayer()).getDataSource());

        // The first player is closed down fully before the next row opens, so the playing check
        // below concerns the second episode.
        player.get().onBackPressed();
        player.pause().stop().destroy();
        openRow(list, "Silent Classics");
        Host.until(() -> Host.mediaPlayer().isPlaying()
                && shadowOf(Host.mediaPlayer()).getDataSource().equals(DataSource.toDataSource(MEDIA + "102.mov")));
    }

    @Test
    public void aClosedPlayerTakesNoLateDetailsAndAShareTappedBeforeTheLinkHasLoadedOpensOnce() throws Exception {
        Activity list = openShow("Cinema Review");
        tap(row(list.findViewById(R.id.recycler_view), "Festival Diary"));
        // closed as soon as it is made, while its details are on their way
        ActivityController<EpisodePlayerActivity> closed = Robolectric.buildActivity(EpisodePlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).create().destroy();
        // Real time passes, since the details come from the server.
        waitSeconds(2);
        // The views count still shows the intent's ViewCount, so the late details were not
        // applied.
        assertEquals(String.valueOf(closed.get().getIntent().getIntExtra("ViewCount", 0)),
                ((TextView) closed.get().findViewById(R.id.viewsCount)).getText().toString());

        // shared as soon as it is made, before its details bring the link
        tap(row(list.findViewById(R.id.recycler_view), "Silent Classics"));
        ActivityController<EpisodePlayerActivity> shared = Robolectric.buildActivity(EpisodePlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).create();
        // Share is tapped before start, while the link is still unknown.
        shadowOf(shared.get()).clickMenuItem(R.id.menu_share);
        shared.start();
        // Each texture view is handed a surface, as a phone would provide, so playback setup can
        // go on.
        for (TextureView view : Screen.findAll(shared.get().getWindow().getDecorView(), TextureView.class)) {
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        }
        Activity player = shared.postCreate(null).resume().visible().get();
        // The chooser opens only once the details bring the link.
        Host.until(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
        // Another two seconds to see that no second chooser follows.
        waitSeconds(2);
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void aDownloadedEpisodePausedBeforeItHasStartedDoesNotFail() throws Exception {
        downloaded(0);
        Activity list = openShow("Cinema Review");
        Activity player = openRow(list, "The Year in Film").get();
        Host.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Host.mediaPlayer() != null && shadowOf(Host.mediaPlayer()).getState() == ShadowMediaPlayer.State.PREPARED;
        });
        // as a phone's player, it fails a call made in the wrong state (a pause before it has started)
        shadowOf(Host.mediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.findViewById(R.id.pause).performClick();
        // Runs the work the pause click posted, so a failure would show in the state.
        ShadowLooper.idleMainLooper();
        assertNotEquals(ShadowMediaPlayer.State.ERROR, shadowOf(Host.mediaPlayer()).getState());
    }

    /** Lets the phone run for the given real seconds, for answers already on their way to arrive. */
    static void waitSeconds(int seconds) {
        // Wall-clock time, not the looper's.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The first argument leaves 20 s over the wait itself.
        Host.until(seconds + 20, () -> System.currentTimeMillis() > end);
    }

    /** The file of the show's episode at that place, downloaded as the download service leaves it. */
    static File downloaded(int episode) throws Exception {
        Episode done = cinemaReview().getEpisodes().get(episode);
        // Named from the episode title with ".mp4", in the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), done.getTitle() + ".mp4");
        // 2048 zero bytes, matching the 2048 of 2048 reported below, so the download counts as
        // complete.
        Files.write(file.toPath(), new byte[2048]);
        Download download = DownloadTest.data().addDownload(done).toBlocking().value();
        download = DownloadTest.data().updateDownloadUri(download, file.getPath()).toBlocking().value();
        DownloadTest.data().updateDownloadProgress(download, 2048, 2048, false).toBlocking().value();
        return file;
    }

    private static Show cinemaReview() {
        // The first top show is the one the tests open by the name "Cinema Review". Its episodes
        // are taken by position.
        return DownloadTest.data().getShows().toBlocking().first().getTopShows().get(0);
    }

    /** The home screen's programmes, then the named show's episode list. */
    static Activity openShow(String show) throws Exception {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        RecyclerView shows = home.findViewById(R.id.recycler_view);
        // The adapter stays null until the shows have loaded.
        Host.until(() -> shows.getAdapter() != null && shows.getAdapter().getItemCount() > 0);
        tap(row(shows, show));
        return next(home);
    }

    /** Taps the picture of the list row showing the text, once it has loaded, and opens the screen it starts. */
    static ActivityController<Activity> openRow(Activity activity, String text) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Host.until(() -> row(list, text) != null);
        tap(row(list, text));
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Host.launch(shadowOf(activity).getNextStartedActivity());
    }

    /** The row of the list that shows the text, laid out as scrolling to it would. */
    static View row(RecyclerView list, String text) {
        DownloadTest.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.lines(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // null when no laid-out row has the text. openRow waits on this.
        return null;
    }

    /** Taps a row's picture once it shows (the next screen takes it over). */
    static void tap(View row) {
        AspectRatioImageView picture = row.findViewById(R.id.videoImg);
        Host.until(() -> picture.getImageUrl() != null);
        picture.performClick();
    }

    static Activity next(Activity from) throws Exception {
        Host.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Host.launch(shadowOf(from).getNextStartedActivity()).get();
    }
}
