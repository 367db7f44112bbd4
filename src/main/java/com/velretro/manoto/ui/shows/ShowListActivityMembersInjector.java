/*
 * Keeps seven providers given at construction. On each injectMembers call it rejects a null
 * activity, then assigns ShowListActivity's fields from them. The five base-activity fields are
 * set through BaseActivityMembersInjector's static helpers, which receive the providers
 * themselves; presenter and adapter are resolved here with get. Each call queries every provider
 * again, so how often a new presenter or adapter appears depends on those providers' scoping.
 */
package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills ShowListActivity's injected fields: the base activity fields first, then the presenter and
 * adapter.
 */
public final class ShowListActivityMembersInjector implements MembersInjector<ShowListActivity> {
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<DownloadController> downloadControllerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<LanternController> utilProvider;
  private final Provider<CastHelper> castProvider;
  /**
   * The last two providers serve the subclass fields; the first five go to the base helpers.
   */
  private final Provider<ShowListPresenter> presenterProvider;
  private final Provider<ShowListAdapter> adapterProvider;

  public ShowListActivityMembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<ShowListPresenter> presenterProvider,
      Provider<ShowListAdapter> adapterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilProvider = utilProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Static factory that passes the providers to the constructor in the same order.
   */
  public static MembersInjector<ShowListActivity> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<ShowListPresenter> presenterProvider,
      Provider<ShowListAdapter> adapterProvider) {
    return new ShowListActivityMembersInjector(preferencesProvider, downloadControllerProvider, eventBusProvider,
        utilProvider, castProvider, presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(ShowListActivity instance) {
    // Checked before any provider is asked, so a null activity leads to no get calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectProgressStore(instance, preferencesProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, utilProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // Direct field assignment, so presenter and adapter must stay non-private and reachable from
    // this package.
    instance.presenter = presenterProvider.get();
    // ShowListActivity.onCreate uses both fields right after injection, so both must be set by the
    // time this method returns.
    instance.adapter = adapterProvider.get();
  }
}
