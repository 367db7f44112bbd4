/*
 * Injects NewsPlayerActivity's dependencies from eight providers. Base-class fields are filled
 * first through the BaseActivityMembersInjector helpers. Then the four fields this package
 * declares on the activity are assigned from their providers' get results. The static create
 * method only wraps the constructor.
 */
package com.velretro.manoto.ui.player;

import dagger.MembersInjector;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PlayerMembersInjector implements MembersInjector<NewsPlayerActivity> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again.
   */
  private final Provider<AppPreferences> contentStoreProvider;

  private final Provider<DownloadController> downloadControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LanternController> lanternControllerProvider;

  private final Provider<CastHelper> castProvider;

  private final Provider<PlayerPresenter> presenterProvider;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<ShareHelper> sharerProvider;

  public PlayerMembersInjector(
      Provider<AppPreferences> contentStoreProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> lanternControllerProvider,
      Provider<CastHelper> castProvider,
      Provider<PlayerPresenter> presenterProvider,
      Provider<DataRepository> repositoryProvider,
      Provider<ShareHelper> sharerProvider) {  
    this.contentStoreProvider = contentStoreProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.lanternControllerProvider = lanternControllerProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
    this.sharerProvider = sharerProvider;
  }

  public static MembersInjector<NewsPlayerActivity> create(
      Provider<AppPreferences> contentStoreProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> lanternControllerProvider,
      Provider<CastHelper> castProvider,
      Provider<PlayerPresenter> presenterProvider,
      Provider<DataRepository> repositoryProvider,
      Provider<ShareHelper> sharerProvider) {  
      return new PlayerMembersInjector(
          contentStoreProvider, downloadControllerProvider, eventBusProvider, lanternControllerProvider, castProvider, presenterProvider, repositoryProvider, sharerProvider);
  }

  @Override
  public void injectMembers(NewsPlayerActivity instance) {
    // A null activity is rejected up front with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectProgressStore(instance, contentStoreProvider);
    // downloadControllerProvider feeds both this base-class helper and localStore below.
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, lanternControllerProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // These four fields are package-private, which lets this class in the same package assign them
    // directly.
    instance.presenter = presenterProvider.get();
    instance.localStore = downloadControllerProvider.get();
    instance.repository = repositoryProvider.get();
    instance.sharer = sharerProvider.get();
  }
}
