package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void explore() throws Exception {
        ManotoApplication app = (ManotoApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Show show = app.getComponent().getDataManager().getShows().toBlocking().first().getTopShows().get(0);
        ShowListActivity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        Intent i = EpisodeListActivity.createIntent(home, show, null, null);
        EpisodeListActivity list = Robolectric.buildActivity(EpisodeListActivity.class, i).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        Host.until(() -> rv.getAdapter().getItemCount() > 1);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000);
        System.out.println("items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        View row = rv.getChildAt(1);
        View btn = row.findViewById(R.id.downloadButton);
        System.out.println("btn vis " + btn.getVisibility());
        btn.performClick();
        Host.until(() -> list.getFragmentManager().findFragmentByTag("DownloadConfirmDialog") != null);
        DialogFragment d = (DialogFragment) list.getFragmentManager().findFragmentByTag("DownloadConfirmDialog");
        android.support.v7.app.AlertDialog ad = (android.support.v7.app.AlertDialog) d.getDialog();
        System.out.println("msg: " + shadowOf(ad).getMessage());
    }
}
