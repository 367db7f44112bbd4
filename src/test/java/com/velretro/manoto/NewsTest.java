package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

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
        Screen.click(home.getWindow().getDecorView(), home.getString(R.string.drawer_news));
        Host.drawFrames(500);
        Activity news = follow(home);
        RecyclerView list = news.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() > 0);
        Screen.print(news);
        Screen.click(list, "Talks Resume in Geneva");
        Activity article = follow(news);
        Host.drawFrames(1500);
        Host.until(() -> shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        Screen.print(article);
        System.out.println(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        shadowOf(article).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(article).getNextStartedActivity();
        System.out.println("SHARE " + share + " " + share.getExtras() + " " + share.getParcelableExtra(Intent.EXTRA_INTENT) + ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras());
        Screen.print(article);

        Screen.click(list, "Floods in the North");
        Activity player = follow(news);
        Host.drawFrames(1500);
        Screen.print(player);
        Screen.click(list, "World");
        Activity cat = follow(news);
        Screen.print(cat);
    }
}
