package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velretro.manoto.ui.widget.AspectRatioImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the iReporter projects from the drawer, each with its first videos; a video plays (EpisodeListTest opens a project's list). */
@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsProjectsAndOpensTheirVideos() throws Exception {
        Activity reporter = NewsTest.fromDrawer(R.string.drawer_ireporter);
        assertEquals(reporter.getString(R.string.re_title), reporter.getTitle());
        RecyclerView projects = reporter.findViewById(R.id.recycler_view);
        // Each project is one row, its visible texts joined by Screen with " | ": the project's
        // name, its first videos, then its "More" item.
        assertEquals(Arrays.asList("row: City Voices | Morning Market | Night Traffic | More",
                "row: Nature Watch | Spring Birds | Mountain Lake | More"), Screen.lines(projects));
        // a project without a poster shows the default picture
        AspectRatioImageView poster = PlayerTest.row(projects, "Nature Watch").findViewById(R.id.videoImg);
        // The poster's URL may still be null right after layout, so the check waits until it is
        // set before reading it.
        Host.until(() -> poster.getImageUrl() != null);
        assertTrue(poster.getImageUrl(), poster.getImageUrl().contains("/Images/ReporterHome/90.png"));

        Screen.click(projects, "Night Traffic");
        Activity player = PlayerTest.next(reporter);
        assertEquals("Night Traffic", player.getTitle());
    }
}
