package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;

import dagger.internal.MembersInjectors;
import dagger.internal.b_2;

import e.a.a_2;

public final class VideoPlayerPresenter_Factory implements b_2<VideoPlayerPresenter> {
  private final c.b_2<VideoPlayerPresenter> membersInjector;

  private final a_2<DataRepository> dataManagerProvider;

  private final a_2<AppPreferences> localStoreProvider;

  private final a_2<DownloadController> localPrefsProvider;

  public VideoPlayerPresenter_Factory(
      c.b_2<VideoPlayerPresenter> membersInjector,
      a_2<DataRepository> dataManagerProvider,
      a_2<AppPreferences> localStoreProvider,
      a_2<DownloadController> localPrefsProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.localStoreProvider = localStoreProvider;
    this.localPrefsProvider = localPrefsProvider;
  }

  @Override
  public VideoPlayerPresenter get() {
    // The presenter is built from the three providers, then member injection runs before it is
    // returned.
    VideoPlayerPresenter presenter =
        new VideoPlayerPresenter(
            dataManagerProvider.get(), localStoreProvider.get(), localPrefsProvider.get());
    MembersInjectors.a(membersInjector, presenter);
    return presenter;
  }

  /**
   * Static entry point that wraps the injector and providers; each get() call builds a new
   * presenter.
   */
  public static b_2<VideoPlayerPresenter> create(
      c.b_2<VideoPlayerPresenter> membersInjector,
      a_2<DataRepository> dataManagerProvider,
      a_2<AppPreferences> localStoreProvider,
      a_2<DownloadController> localPrefsProvider) {
    return new VideoPlayerPresenter_Factory(
        membersInjector, dataManagerProvider, localStoreProvider, localPrefsProvider);
  }
}
