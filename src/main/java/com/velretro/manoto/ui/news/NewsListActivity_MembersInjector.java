package com.velretro.manoto.ui.news;

import c.b_2;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import e.a.a_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills NewsListActivity's injected fields: the base activity fields first, then the presenter and
 * adapter.
 */
public final class NewsListActivity_MembersInjector implements b_2<NewsListActivity> {
  private final a_2<AppPreferences> preferencesProvider;

  private final a_2<DownloadController> localCacheProvider;

  private final a_2<EventBus> eventBusProvider;

  private final a_2<LanternController> utilProvider;

  private final a_2<CastHelper> castProvider;

  private final a_2<NewsListPresenter> presenterProvider;

  private final a_2<NewsCategoryAdapter> adapterProvider;

  public NewsListActivity_MembersInjector(
      a_2<AppPreferences> preferencesProvider,
      a_2<DownloadController> localCacheProvider,
      a_2<EventBus> eventBusProvider,
      a_2<LanternController> utilProvider,
      a_2<CastHelper> castProvider,
      a_2<NewsListPresenter> presenterProvider,
      a_2<NewsCategoryAdapter> adapterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.localCacheProvider = localCacheProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilProvider = utilProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static b_2<NewsListActivity> create(
      a_2<AppPreferences> preferencesProvider,
      a_2<DownloadController> localCacheProvider,
      a_2<EventBus> eventBusProvider,
      a_2<LanternController> utilProvider,
      a_2<CastHelper> castProvider,
      a_2<NewsListPresenter> presenterProvider,
      a_2<NewsCategoryAdapter> adapterProvider) {
    return new NewsListActivity_MembersInjector(
        preferencesProvider,
        localCacheProvider,
        eventBusProvider,
        utilProvider,
        castProvider,
        presenterProvider,
        adapterProvider);
  }

  /**
   * A null instance throws. Base fields go through the shared base injector, so they are set the
   * same way as for other activities.
   */
  @Override
  public void a(NewsListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectDataManager(instance, preferencesProvider);
    BaseActivityMembersInjector.injectPreferencesHelper(instance, localCacheProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectNavigator(instance, utilProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // Presenter and adapter are plain fields set here; onCreate relies on them being non-null
    // after inject.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
