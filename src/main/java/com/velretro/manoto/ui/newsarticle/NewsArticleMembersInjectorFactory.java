package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.AnalyticsTracker;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import e.a.a_2;

/**
 * Fills fields of NewsArticleActivity; the base activity fields go through
 * BaseActivityMembersInjector, then the three fields declared here.
 */
public final class NewsArticleMembersInjectorFactory implements c.b_2<NewsArticleActivity> {
    private final a_2<AppPreferences> localDataProvider;
    private final a_2<DownloadController> articleFormatterProvider;
    private final a_2<org.greenrobot.eventbus.EventBus> eventBusProvider;
    private final a_2<LanternController> preferencesProvider;
    private final a_2<CastHelper> castManagerProvider;
    private final a_2<NewsArticlePresenter> presenterProvider;
    private final a_2<ImageLoader> imageLoaderProvider;
    private final a_2<AnalyticsTracker> shareManagerProvider;

    /**
     * Provider names follow the parameter names, not the types they supply; for example
     * articleFormatterProvider supplies DownloadController and is passed to
     * injectPreferencesHelper. Go by the type.
     */
    public NewsArticleMembersInjectorFactory(a_2<AppPreferences> localDataProvider, a_2<DownloadController> articleFormatterProvider, a_2<org.greenrobot.eventbus.EventBus> eventBusProvider, a_2<LanternController> preferencesProvider, a_2<CastHelper> castManagerProvider, a_2<NewsArticlePresenter> presenterProvider, a_2<ImageLoader> imageLoaderProvider, a_2<AnalyticsTracker> shareManagerProvider) {
        this.localDataProvider = localDataProvider;
        this.articleFormatterProvider = articleFormatterProvider;
        this.eventBusProvider = eventBusProvider;
        this.preferencesProvider = preferencesProvider;
        this.castManagerProvider = castManagerProvider;
        this.presenterProvider = presenterProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.shareManagerProvider = shareManagerProvider;
    }

    public static c.b_2<NewsArticleActivity> create(a_2<AppPreferences> localDataProvider, a_2<DownloadController> articleFormatterProvider, a_2<org.greenrobot.eventbus.EventBus> eventBusProvider, a_2<LanternController> preferencesProvider, a_2<CastHelper> castManagerProvider, a_2<NewsArticlePresenter> presenterProvider, a_2<ImageLoader> imageLoaderProvider, a_2<AnalyticsTracker> shareManagerProvider) {
        return new NewsArticleMembersInjectorFactory(localDataProvider, articleFormatterProvider, eventBusProvider, preferencesProvider, castManagerProvider, presenterProvider, imageLoaderProvider, shareManagerProvider);
    }

    @Override
    public void a(NewsArticleActivity instance) {
        // Fails fast on null instead of a later field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivityMembersInjector.injectDataManager(instance, localDataProvider);
        BaseActivityMembersInjector.injectPreferencesHelper(instance, articleFormatterProvider);
        BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
        BaseActivityMembersInjector.injectNavigator(instance, preferencesProvider);
        BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
        // Each get yields the provider's instance at injection time; the activity keeps that
        // instance for its life.
        instance.presenter = presenterProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.shareManager = shareManagerProvider.get();
    }
}
