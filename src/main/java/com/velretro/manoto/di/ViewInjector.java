/*
 * Injection contract for screens: each overload fills the injectable fields of one activity,
 * fragment or dialog type, from ConfirmDialog and BaseActivity through the list, player, schedule,
 * search, voting, terms and test screens.
 */
package com.velretro.manoto.di;

import com.velretro.manoto.confirm.ConfirmDialog;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.ireporter.ReporterListActivity;
import com.velretro.manoto.ui.myprogrammes.MyAlarmsFragment;
import com.velretro.manoto.ui.myprogrammes.MyDownloadsFragment;
import com.velretro.manoto.ui.myprogrammes.MyProgrammesActivity;
import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.player.EpisodePlayerFragment;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.ui.schedule.ScheduleActivity;
import com.velretro.manoto.ui.schedule.ScheduleDayFragment;
import com.velretro.manoto.ui.search.SearchListActivity;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.splash.SplashActivity;
import com.velretro.manoto.ui.tectonic.voting.VotingActivity;
import com.velretro.manoto.ui.terms.TermsActivity;
import com.velretro.manoto.ui.test.TestActivity;

public interface ViewInjector {

    /**
     * Java chooses among these overloads by the argument's compile-time type, so inject(this) from
     * a class that extends a listed type but is not itself listed binds to the parent's overload,
     * and Dagger then injects only the members that parent type declares.
     */
    void inject(ConfirmDialog target);
    void inject(BaseActivity target);

    /**
     * Each concrete screen type needs its own overload here so that members declared on that
     * class, and not only those on a parent, get injected.
     */
    void inject(EpisodeListActivity target);
    void inject(ReporterListActivity target);
    void inject(MyAlarmsFragment target);
    void inject(MyDownloadsFragment target);
    void inject(MyProgrammesActivity target);
    void inject(NewsListActivity target);
    void inject(NewsArticleActivity target);
    void inject(EpisodePlayerActivity target);
    void inject(NewsPlayerActivity target);
    void inject(EpisodePlayerFragment target);
    void inject(ScheduleActivity target);
    void inject(ScheduleDayFragment target);
    void inject(SearchListActivity target);
    void inject(ShowListActivity target);
    void inject(SplashActivity target);
    void inject(VotingActivity target);
    void inject(TermsActivity target);
    void inject(TestActivity target);
}
