/*
 * Fills the injectable fields of a SearchListActivity from seven providers. The first five go to
 * fields shared with the base activity and are set through BaseActivityMembersInjector; the last
 * two set the screen's own presenter and adapter. create() wraps the providers in a new injector,
 * and injectMembers does the work on a given activity.
 */
package com.velretro.manoto.ui.search;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SearchListActivity_MembersInjector implements MembersInjector<SearchListActivity> {
  private final Provider<AppPreferences> localStoreProvider;

  private final Provider<DownloadController> downloadControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LanternController> utilProvider;

  private final Provider<CastHelper> castProvider;

  private final Provider<SearchPresenter> presenterProvider;

  private final Provider<SearchListAdapter> adapterProvider;

  public SearchListActivity_MembersInjector(
      Provider<AppPreferences> localStoreProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<SearchListAdapter> adapterProvider) {
    this.localStoreProvider = localStoreProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilProvider = utilProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<SearchListActivity> create(
      Provider<AppPreferences> localStoreProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<SearchListAdapter> adapterProvider) {
    return new SearchListActivity_MembersInjector(
        localStoreProvider,
        downloadControllerProvider,
        eventBusProvider,
        utilProvider,
        castProvider,
        presenterProvider,
        adapterProvider);
  }

  @Override
  public void injectMembers(SearchListActivity instance) {
    // A null target fails at once with a NullPointerException instead of part-way through the
    // injections.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider passed to each base setter, not the setter's name, decides which dependency
    // that base field receives. For example, the preferences provider feeds injectProgressStore.
    BaseActivityMembersInjector.injectProgressStore(instance, localStoreProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, utilProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // Each injection takes whatever the providers hand out at this moment, so whether the
    // presenter and adapter are new or shared depends on those providers.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
