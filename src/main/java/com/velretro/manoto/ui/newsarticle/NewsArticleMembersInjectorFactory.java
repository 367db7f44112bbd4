/*
 * Dagger members injector for NewsArticleActivity. It holds one Provider per dependency and, on
 * each injectMembers call, takes a value from each. The five inherited fields are set through
 * BaseActivityMembersInjector's static helpers, and the three activity fields presenter,
 * imageLoader and shareManager are assigned directly. The activity requests injection in onCreate
 * before it attaches the presenter or loads anything, so all eight must be set by then.
 */
package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

public final class NewsArticleMembersInjectorFactory implements dagger.MembersInjector<NewsArticleActivity> {
    private final Provider<AppPreferences> localDataProvider;
    private final Provider<DownloadController> downloadControllerProvider;
    private final Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
    private final Provider<LanternController> lanternControllerProvider;
    private final Provider<CastHelper> castManagerProvider;
    private final Provider<NewsArticlePresenter> presenterProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<ShareHelper> shareManagerProvider;

    public NewsArticleMembersInjectorFactory(Provider<AppPreferences> localDataProvider, Provider<DownloadController> downloadControllerProvider, Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, Provider<LanternController> lanternControllerProvider, Provider<CastHelper> castManagerProvider, Provider<NewsArticlePresenter> presenterProvider, Provider<ImageLoader> imageLoaderProvider, Provider<ShareHelper> shareManagerProvider) {
        this.localDataProvider = localDataProvider;
        this.downloadControllerProvider = downloadControllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.lanternControllerProvider = lanternControllerProvider;
        this.castManagerProvider = castManagerProvider;
        this.presenterProvider = presenterProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.shareManagerProvider = shareManagerProvider;
    }

    public static dagger.MembersInjector<NewsArticleActivity> create(Provider<AppPreferences> localDataProvider, Provider<DownloadController> downloadControllerProvider, Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, Provider<LanternController> lanternControllerProvider, Provider<CastHelper> castManagerProvider, Provider<NewsArticlePresenter> presenterProvider, Provider<ImageLoader> imageLoaderProvider, Provider<ShareHelper> shareManagerProvider) {
        return new NewsArticleMembersInjectorFactory(localDataProvider, downloadControllerProvider, eventBusProvider, lanternControllerProvider, castManagerProvider, presenterProvider, imageLoaderProvider, shareManagerProvider);
    }

    @Override
    public void injectMembers(NewsArticleActivity instance) {
        // A null activity is rejected before any provider is asked for a value, so no dependency
        // is created for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each helper gets the provider whose type it takes, and the helper names do not follow
        // the provider names: injectProgressStore gets the AppPreferences provider,
        // injectPermissionHelper the DownloadController one and injectVpnHelper the
        // LanternController one.
        BaseActivityMembersInjector.injectProgressStore(instance, localDataProvider);
        BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
        BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
        BaseActivityMembersInjector.injectVpnHelper(instance, lanternControllerProvider);
        BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
        // Whether get() hands back a shared or a new instance depends on the provider's scope,
        // which is set outside this class.
        instance.presenter = presenterProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.shareManager = shareManagerProvider.get();
    }
}
