/*
 * Builds VideoPlayerPresenter instances: each get call takes a value from each of the three
 * providers, passes them to the constructor, then runs member injection on the new presenter.
 * create is the static way to obtain the factory.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerPresenter_Factory implements Factory<VideoPlayerPresenter> {
  private final dagger.MembersInjector<VideoPlayerPresenter> membersInjector;

  private final Provider<DataRepository> dataManagerProvider;

  private final Provider<AppPreferences> localStoreProvider;

  private final Provider<DownloadController> downloadControllerProvider;

  public VideoPlayerPresenter_Factory(
      dagger.MembersInjector<VideoPlayerPresenter> membersInjector,
      Provider<DataRepository> dataManagerProvider,
      Provider<AppPreferences> localStoreProvider,
      Provider<DownloadController> downloadControllerProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.localStoreProvider = localStoreProvider;
    this.downloadControllerProvider = downloadControllerProvider;
  }

  @Override
  public VideoPlayerPresenter get() {
    // Arguments follow the constructor order: repository, preferences, then download controller.
    VideoPlayerPresenter presenter =
        new VideoPlayerPresenter(
            dataManagerProvider.get(), localStoreProvider.get(), downloadControllerProvider.get());
    // Injection runs after the constructor, so injected members are not yet set while the
    // constructor runs.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<VideoPlayerPresenter> create(
      dagger.MembersInjector<VideoPlayerPresenter> membersInjector,
      Provider<DataRepository> dataManagerProvider,
      Provider<AppPreferences> localStoreProvider,
      Provider<DownloadController> downloadControllerProvider) {
    return new VideoPlayerPresenter_Factory(
        membersInjector, dataManagerProvider, localStoreProvider, downloadControllerProvider);
  }
}
