/*
 * Robolectric tests of episode downloads. Helpers open a show's episode list from the home screen,
 * find rows by their text, answer the app's confirm dialogs and run the started DownloadService.
 * stored reads Download records back from the repository. partial seeds an unfinished download, a
 * file on disk plus its record, so the pause, resume and restart paths can be driven directly.
 * AlarmTest also reads the repository through data.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.DownloadService;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.Episode;
import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.myprogrammes.MyProgrammesActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.widget.PlayButton;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: downloading an episode from its show's list, with pause, resume and failure, then playing and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static ManotoApplication app() {
        return (ManotoApplication) RuntimeEnvironment.getApplication();
    }

    static DataRepository data() {
        // The repository comes from the application's component, so the tests read the same
        // records the app writes.
        return app().getComponent().getDataManager();
    }

    /** The bytes the stand-in serves for every video. */
    static byte[] media() throws Exception {
        // The path is relative to the working directory the tests run in.
        return Files.readAllBytes(Paths.get("stubs/server/media/sample.mp4"));
    }

    /** Opens the home screen, taps the show; edit may change the show the tap hands on. */
    static EpisodeListActivity openShow(String title, Consumer<Show> edit) {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        RecyclerView shows = home.findViewById(R.id.recycler_view);
        // The adapter fills asynchronously, so the click waits for at least one show.
        Host.until(() -> shows.getAdapter().getItemCount() > 0);
        layOut(shows);
        Screen.click(shows, title);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The parcelled Show is taken out, edited and put back under the same key, so the episode
        // list is built from the edited show.
        Show show = intent.getParcelableExtra("VideoListParent");
        edit.accept(show);
        intent.putExtra("VideoListParent", show);
        EpisodeListActivity list = Robolectric.buildActivity(EpisodeListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Host.until(() -> rows.getAdapter().getItemCount() > 1);
        return list;
    }

    static void layOut(RecyclerView list) {
        // Exact 1080 × 6000 px specs make the RecyclerView lay out enough rows as child views,
        // since it only creates children for the height it has.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** The list row showing this title. */
    static View row(Activity activity, int listId, String title) {
        RecyclerView list = activity.findViewById(listId);
        layOut(list);
        // Only laid-out children are searched, which is why layOut runs first; the first row whose
        // text contains the title wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.lines(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + title);
    }

    static PlayButton button(Activity activity, String title) {
        return row(activity, R.id.recycler_view, title).findViewById(R.id.downloadButton);
    }

    /** Waits for the confirm dialog the app shows, returns its message and answers OK. */
    static String confirm(Activity activity, String tag) {
        // The dialog fragment appears asynchronously, so both its presence under the tag and its
        // dialog showing are awaited.
        Host.until(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Clicking the positive button is the same as the user choosing OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** Waits until the app starts the download service, then runs it as the system would. */
    static void runDownloadService() throws Exception {
        // Only a start aimed at DownloadService counts; other started services do not satisfy the
        // wait.
        Host.until(() -> shadowOf(app()).getAllStartedServices().stream()
                .anyMatch(i -> DownloadService.class.getName().equals(i.getComponent().getClassName())));
        Host.runStartedServices();
    }

    static Download stored(long videoId) {
        // Scans all downloads for the video id; null once the record is deleted.
        for (Download d : data().getAllDownloads().toBlocking().first()) {
            if (d.getVideoId() == videoId) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void downloadsEpisodesThenPlaysAndDeletesThemInMyProgrammes() throws Exception {
        // an episode the server marks as not downloadable offers no download
        EpisodeListActivity list = openShow("Cinema Review", show -> show.getEpisodes().get(2).setIsDownloadable(false));
        // Index 2 is Festival Diary, marked not downloadable, so its button is hidden but keeps
        // its space.
        assertEquals(View.INVISIBLE, button(list, "Festival Diary").getVisibility());
        // The expected size is the served media's length, formatted the way Android formats short
        // file sizes.
        String size = Formatter.formatShortFileSize(list, media().length);
        for (String title : Arrays.asList("The Year in Film", "Silent Classics")) {
            button(list, title).performClick();
            assertEquals(list.getString(R.string.download_confirm_size, size), confirm(list, "DownloadConfirmDialog"));
            // Only "The Year in Film" starts with "The", so the permission step runs for the first
            // download only.
            if (title.startsWith("The")) {
                // the first download asks for storage, and the user allows it
                Host.until(() -> shadowOf(list).getLastRequestedPermission() != null);
                String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
                shadowOf(app()).grantPermissions(asked);
                // The result is fed back by hand with grant codes of 0 (PERMISSION_GRANTED), one
                // for each permission asked.
                list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            }
            runDownloadService();
        }
        // Video ids 101 and 102 are The Year in Film and Silent Classics; both buttons and both
        // records must finish.
        Host.until(() -> button(list, "Silent Classics").getProgress() == 100 && button(list, "The Year in Film").getProgress() == 100
                && stored(101).isComplete() && stored(102).isComplete());
        assertEquals("3kB", ((TextView) row(list, R.id.recycler_view, "Silent Classics").findViewById(R.id.downloadBytes)).getText().toString());
        for (long id : new long[] {101, 102}) {
            // Each stored file must match the served bytes exactly.
            assertArrayEquals(media(), Files.readAllBytes(Paths.get(stored(id).getVideoUri())));
        }

        MyProgrammesActivity mine = Robolectric.buildActivity(MyProgrammesActivity.class).setup().get();
        RecyclerView downloads = mine.findViewById(R.id.recyclerView);
        Host.until(() -> downloads.getAdapter().getItemCount() == 2);
        row(mine, R.id.recyclerView, "Silent Classics").findViewById(R.id.videoImg).performClick();
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(EpisodePlayerActivity.class.getName(), play.getComponent().getClassName());
        // The row's image opens the player by the downloaded episode's video id.
        assertEquals(102, play.getIntExtra("VideoId", 0));

        // The path is read before deletion, since stored(102) is null afterwards.
        File file = new File(stored(102).getVideoUri());
        row(mine, R.id.recyclerView, "Silent Classics").findViewById(R.id.deleteIcon).performClick();
        assertEquals(mine.getString(R.string.download_delete_confirm), confirm(mine, "DownloadDeleteConfirmDialog"));
        Host.until(() -> downloads.getAdapter().getItemCount() == 1 && stored(102) == null);
        assertFalse(file.exists());
        // Deleting one download leaves the other complete.
        assertTrue(stored(101).isComplete());
    }

    static void grant() {
        // Both storage permissions are granted up front, so no permission request interrupts the
        // test.
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void pausesARunningDownloadAndResumesItFromItsPartialFile() throws Exception {
        grant();
        // a download cut off after 1000 bytes, as the service leaves it, with the service still running
        File file = partial(2, null, media(), 1000, 1000);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), DownloadService.class);
        // The shadow ActivityManager now lists DownloadService among the running services.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        EpisodeListActivity list = openShow("Cinema Review", s -> { });
        // The percentage comes from the 1000 counted bytes over the media length.
        assertEquals(34, button(list, "Festival Diary").getProgress());
        // The byte label shows the 1000 counted bytes, not the whole size.
        assertEquals("1,000b", ((TextView) row(list, R.id.recycler_view, "Festival Diary").findViewById(R.id.downloadBytes)).getText().toString());

        button(list, "Festival Diary").performClick();
        // With the service listed as running, this first click must leave record 103 paused.
        Host.runStartedServices();
        Host.until(() -> stored(103).isPaused() && button(list, "Festival Diary").getState() == 4);

        button(list, "Festival Diary").performClick();
        runDownloadService();
        Host.until(() -> button(list, "Festival Diary").getProgress() == 100 && stored(103).isComplete());
        assertFalse(stored(103).isPaused());
        // After resuming, the partial file must end equal to the whole media.
        assertArrayEquals(media(), Files.readAllBytes(file.toPath()));
    }

    /**
     * The file of the show's episode at that place holding the first onDisk bytes of body, and its
     * download counted at counted bytes of body's length; url, if given, is where it downloads from.
     */
    static File partial(int place, String url, byte[] body, int onDisk, int counted) throws Exception {
        // The first top show is the one whose episodes the tests above open as Cinema Review.
        Show show = data().getShows().toBlocking().first().getTopShows().get(0);
        Episode episode = show.getEpisodes().get(place);
        if (url != null) {
            episode.setDownloadUrl(url);
        }
        // The file goes under the download directory at show title / episode title .mp4.
        File file = new File(DownloadService.getDownloadDir(app()), show.getShowTitle() + "/" + episode.getTitle() + ".mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the first onDisk bytes are written, so the file can be short of, or equal to,
            // the full body.
            out.write(body, 0, onDisk);
        }
        // The record is created, given the file path and then given counted of body.length bytes;
        // each call blocks until the repository answers.
        Download d = data().addDownload(episode).toBlocking().value();
        d = data().updateDownloadUri(d, file.getPath()).toBlocking().value();
        data().updateDownloadProgress(d, counted, body.length, false).toBlocking().value();
        return file;
    }

    @Test
    public void resumedDownloadsEndAsTheWholeFile() throws Exception {
        grant();
        // a server that ignores the range sends the whole file again
        byte[] page = Files.readAllBytes(Paths.get("stubs/server/files/cdn.example/TermsConditions.html"));
        // Place 1, video 102, downloads from a page with 100 bytes already on disk.
        File resent = partial(1, "https://cdn1.example/TermsConditions.html", page, 100, 100);
        // the whole file is on disk, but the service stopped before it counted the last bytes
        partial(2, null, media(), media().length, 1000);
        // The service is started directly, with no screen open, and must finish both downloads.
        app().startService(DownloadService.createIntent(app()));
        Host.runStartedServices();
        // The file must hold exactly the page, not the first 100 bytes followed by the page again.
        assertArrayEquals(page, Files.readAllBytes(resent.toPath()));
        assertTrue(stored(102).isComplete() && stored(103).isComplete());
    }

    @Test
    public void aDownloadWhoseFileIsGoneFromTheServerShowsTheErrorDialog() throws Exception {
        grant();
        // Index 1, Silent Classics, is given a URL the server has no file for.
        EpisodeListActivity list = openShow("Cinema Review",
                show -> show.getEpisodes().get(1).setDownloadUrl("https://media.example/Images/SiteVideos/HQVideo/withdrawn.mov"));
        button(list, "Silent Classics").performClick();
        // This confirm uses the message without a size, unlike the downloads in the first test.
        assertEquals(list.getString(R.string.download_confirm), confirm(list, "DownloadConfirmDialog"));
        runDownloadService();
        // The error plural with a count of 1, for one failed download.
        String failed = list.getResources().getQuantityString(R.plurals.error_download, 1, 1);
        Host.until(() -> Screen.dialogs().contains(failed));
        assertFalse(stored(102).isComplete());
        // The failed download's record stays incomplete and leaves no file behind.
        assertFalse(new File(stored(102).getVideoUri()).exists());
    }
}
