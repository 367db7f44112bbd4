/*
 * Checks the app's LocalDataStore directly, reaching the instance its DataRepository writes
 * through so both act on one store. The alarm test counts deleted rows. The download test keeps a
 * subscription to getAllDownloads open, storing each emitted list in an AtomicReference, and
 * checks de-duplication, newest-first order and that deleting a row also removes the file at its
 * uri. Single results are read with toBlocking().value().
 */
package com.velretro.manoto.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velretro.manoto.Host;
import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.Episode;
import com.velretro.manoto.data.model.ScheduleEpisode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: what the app stores comes back through its queries, which re-run on each write to their table. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataStoreTest {

    private static final long HOUR = 3600 * 1000;
    private LocalDataStore store;

    /** The app's own store, the one its repository writes through. */
    @Before
    public void appStore() throws Exception {
        DataRepository data = ((ManotoApplication) RuntimeEnvironment.getApplication()).getComponent().getDataManager();
        // Reflection on the field named localDataStore; renaming that field breaks setup for every
        // test.
        Field field = DataRepository.class.getDeclaredField("localDataStore");
        field.setAccessible(true);
        store = (LocalDataStore) field.get(data);
    }

    @Test
    public void aSecondDeleteOfAnAlarmFindsNothing() {
        long id = store.insertAlarm(episode(31, "Evening show", 5)).toBlocking().value();
        // deleteAlarmById yields the number of rows removed: 1 the first time, then 0 once the row
        // is gone.
        assertEquals(1, (int) store.deleteAlarmById(id).toBlocking().value());
        assertEquals(0, (int) store.deleteAlarmById(id).toBlocking().value());
    }

    @Test
    public void aDownloadIsStoredOnceNewestFirstAndDeletedWithItsFile() throws Exception {
        // Holds the latest emitted list; the subscriber may run on another thread, and the value
        // is null until the first emission.
        AtomicReference<List<Download>> downloads = new AtomicReference<>();
        store.getAllDownloads().subscribe(downloads::set);
        Download first = store.addDownload(video(7, "First")).toBlocking().value();
        // The pauses keep the adds apart in time before the order is checked.
        Thread.sleep(5);
        Download second = store.addDownload(video(8, "Second")).toBlocking().value();
        Thread.sleep(5);
        // adding it again keeps the one row and brings it to the top
        assertEquals(first.getId(), store.addDownload(video(7, "First")).toBlocking().value().getId());
        // First comes before Second because adding it again moved it to the top.
        Host.until(() -> titles(downloads.get()).equals(Arrays.asList("First", "Second")));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "7.mp4");
        file.createNewFile();
        // The returned download carries the file path, and the assertions below show
        // deleteDownload removes that file.
        first = store.updateDownloadUri(first, file.getPath()).toBlocking().value();
        assertEquals(1, (int) store.deleteDownload(first).toBlocking().value());
        assertFalse(file.exists());
        // one whose file is already gone still goes
        second = store.updateDownloadUri(second, new File(file.getParent(), "8.mp4").getPath()).toBlocking().value();
        assertEquals(1, (int) store.deleteDownload(second).toBlocking().value());
        Host.until(() -> downloads.get().isEmpty());
    }

    /**
     * Ids are derived from scheduleId: 31 gives id 310 and show id 3 by integer division. Start is
     * hoursAhead from now, and the end is one hour later.
     */
    private static ScheduleEpisode episode(int scheduleId, String show, int hoursAhead) {
        long start = System.currentTimeMillis() + hoursAhead * HOUR;
        ScheduleEpisode episode = new ScheduleEpisode();
        episode.setId(scheduleId * 10);
        episode.setEpisodeScheduleID(scheduleId);
        episode.setShowID(scheduleId / 10);
        episode.setShowTitle(show);
        episode.setBigImageFilePath("/images/" + scheduleId + ".jpg");
        episode.setStartTime("/Date(" + start + ")/");
        episode.setLocalEndTime(new DateTime(start + HOUR));
        return episode;
    }

    private static Episode video(int id, String title) {
        Episode episode = new Episode();
        episode.setId(id);
        episode.setTitle(title);
        episode.setShowTitle("Show " + id);
        episode.setImageURL("/images/" + id + ".jpg");
        episode.setDownloadUrl("https://media.example/" + id + ".mp4");
        return episode;
    }

    private static List<String> titles(List<Download> rows) {
        List<String> titles = new ArrayList<>();
        // A null list, before the first emission, counts as empty.
        for (Download row : rows == null ? new ArrayList<Download>() : rows) {
            titles.add(row.getEpisodeTitle());
        }
        return titles;
    }
}
