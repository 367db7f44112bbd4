/*
 * Fills NewsListActivity's injectable fields from seven providers. Five go to base-activity fields
 * through BaseActivityMembersInjector, and the last two supply the presenter and the adapter. The
 * constructor and create() only store the providers. injectMembers pulls a value from every
 * provider on each call, and any scoping is decided by the providers themselves.
 */
package com.velretro.manoto.ui.news;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NewsListActivity_MembersInjector implements MembersInjector<NewsListActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<DownloadController> downloadControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LanternController> utilProvider;

  private final Provider<CastHelper> castProvider;

  private final Provider<NewsListPresenter> presenterProvider;

  private final Provider<NewsCategoryAdapter> adapterProvider;

  public NewsListActivity_MembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<NewsListPresenter> presenterProvider,
      Provider<NewsCategoryAdapter> adapterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilProvider = utilProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<NewsListActivity> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<NewsListPresenter> presenterProvider,
      Provider<NewsCategoryAdapter> adapterProvider) {
    return new NewsListActivity_MembersInjector(
        preferencesProvider,
        downloadControllerProvider,
        eventBusProvider,
        utilProvider,
        castProvider,
        presenterProvider,
        adapterProvider);
  }

  @Override
  public void injectMembers(NewsListActivity instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base setters pair with the preferences, download-controller, event-bus, util and cast
    // providers in the order shown; their names differ from the providers', so this pairing is
    // where each value lands.
    BaseActivityMembersInjector.injectProgressStore(instance, preferencesProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, utilProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // Direct field writes work because presenter and adapter are package-private in
    // NewsListActivity.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
