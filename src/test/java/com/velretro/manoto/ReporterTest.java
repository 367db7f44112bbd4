package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;

import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void bus() throws Exception {
        Host.freshEventBus();
    }

    static Activity follow(Activity from) {
        Host.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        System.out.println("STARTED " + i + " " + i.getExtras());
        try {
            return Host.launch(i).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void explore() {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), home.getString(R.string.drawer_ireporter));
        Host.drawFrames(500);
        Activity rep = follow(home);
        RecyclerView list = rep.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() > 0);
        Screen.print(rep);
        Screen.click(list, "Night Traffic");
        Activity player = follow(rep);
        Screen.print(player);
        Screen.click(list, "City Voices");
        Activity proj = follow(rep);
        Screen.print(proj);

        // search
        SearchView sv = Screen.find(rep.getWindow().getDecorView(), SearchView.class);
        System.out.println("SV " + sv);
        shadowOf(rep).getOptionsMenu();
        sv = Screen.find(rep.findViewById(R.id.toolbar), SearchView.class);
        System.out.println("SV " + sv);
        sv.setIconified(false);
        sv.setQuery("market", true);
        Activity search = follow(rep);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        Host.until(() -> results.getAdapter().getItemCount() > 0);
        Screen.print(search);
    }
}
