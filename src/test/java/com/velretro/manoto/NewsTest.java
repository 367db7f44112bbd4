package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;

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

    static Activity follow(Activity from) {
        Host.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        System.out.println("STARTED " + i + " " + i.getExtras());
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void explore() {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        Screen.openDrawer(home);
        Screen.print(home);
        Screen.click(home.getWindow().getDecorView(), home.getString(R.string.drawer_news));
        try { java.lang.reflect.Field f = com.velretro.manoto.ui.base.DrawerActivity.class.getDeclaredField("pendingIntent"); f.setAccessible(true); System.out.println("PENDING " + f.get(home));
        f = com.velretro.manoto.ui.base.DrawerActivity.class.getDeclaredField("selectedDrawerId"); f.setAccessible(true); System.out.println("SEL " + f.get(home)); } catch (Exception e) { throw new AssertionError(e); }
        Activity news = follow(home);
        RecyclerView list = news.findViewById(R.id.recycler_view);
        Host.until(() -> list.getAdapter().getItemCount() > 0);
        Screen.print(news);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0,0,1080,4000);
        System.out.println("children " + list.getChildCount());
        Screen.click(list, "Talks Resume in Geneva");
        Activity article = follow(news);
        Host.until(() -> false);
    }
}
