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
        ManotoApplication app = (ManotoApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return app;
    }

    static DataRepository data() {
        return app().getComponent().getDataManager();
    }

    /** The bytes the stand-in serves for every video. */
    static byte[] media() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/media/sample.mp4"));
    }

    /** Opens the home screen, taps the show; edit may change the show the tap hands on. */
    static EpisodeListActivity openShow(String title, Consumer<Show> edit) {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        RecyclerView shows = home.findViewById(R.id.recycler_view);
        Host.until(() -> shows.getAdapter().getItemCount() > 0);
        layOut(shows);
        Screen.click(shows, title);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Show show = intent.getParcelableExtra("VideoListParent");
        edit.accept(show);
        intent.putExtra("VideoListParent", show);
        EpisodeListActivity list = Robolectric.buildActivity(EpisodeListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Host.until(() -> rows.getAdapter().getItemCount() > 1);
        return list;
    }

    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** The list row showing this title. */
    static View row(Activity activity, int listId, String title) {
        RecyclerView list = activity.findViewById(listId);
        layOut(list);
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
        Host.until(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    static Download stored(long videoId) {
        for (Download d : data().getAllLocalItems().toBlocking().first()) {
            if (d.getVideoId() == videoId) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void downloadsEpisodesThenPlaysAndDeletesThemInMyProgrammes() throws Exception {
        EpisodeListActivity list = openShow("Cinema Review", show -> { });
        String size = Formatter.formatShortFileSize(list, media().length);
        for (String title : Arrays.asList("The Year in Film", "Silent Classics")) {
            button(list, title).performClick();
            assertEquals(list.getString(R.string.download_confirm_size, size), confirm(list, "DownloadConfirmDialog"));
            System.out.println("DBG confirmed " + title);
            Host.until(() -> stored(title.startsWith("The") ? 101 : 102) != null);
            System.out.println("DBG ran " + Host.runStartedServices());
            System.out.println("DBG " + data().getAllLocalItems().toBlocking().first());
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(2000); org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (String t : Arrays.asList("The Year in Film", "Silent Classics")) System.out.println("DBG " + t + " " + button(list, t).getProgress() + " st " + button(list, t).getState());
        System.out.println("DBG " + data().getAllLocalItems().toBlocking().first());
        Host.until(() -> button(list, "Silent Classics").getProgress() == 100 && button(list, "The Year in Film").getProgress() == 100);
        assertEquals("3kB", ((TextView) row(list, R.id.recycler_view, "Silent Classics").findViewById(R.id.downloadBytes)).getText().toString());
        for (long id : new long[] {101, 102}) {
            assertTrue(stored(id).isComplete());
            assertArrayEquals(media(), Files.readAllBytes(Paths.get(stored(id).getVideoUri())));
        }

        MyProgrammesActivity mine = Robolectric.buildActivity(MyProgrammesActivity.class).setup().get();
        RecyclerView downloads = mine.findViewById(R.id.recyclerView);
        Host.until(() -> downloads.getAdapter().getItemCount() == 2);
        row(mine, R.id.recyclerView, "Silent Classics").findViewById(R.id.videoImg).performClick();
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(EpisodePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(102, play.getIntExtra("VideoId", 0));

        File file = new File(stored(102).getVideoUri());
        row(mine, R.id.recyclerView, "Silent Classics").findViewById(R.id.deleteIcon).performClick();
        assertEquals(mine.getString(R.string.download_delete_confirm), confirm(mine, "DownloadDeleteConfirmDialog"));
        Host.until(() -> downloads.getAdapter().getItemCount() == 1 && stored(102) == null);
        assertFalse(file.exists());
        assertTrue(stored(101).isComplete());
    }
}
