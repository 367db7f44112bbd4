/*
 * Produces episode player adapters for injection. Each get pulls a download controller and passes
 * it to a new adapter's constructor, then hands the adapter to the members injector and returns
 * what that call returns. create only wraps the two inputs.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.DownloadController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new EpisodePlayerAdapter with the download controller on each get, then runs member
 * injection on it.
 */
public final class EpisodePlayerAdapter_Factory implements Factory<EpisodePlayerAdapter> {
  private final MembersInjector<EpisodePlayerAdapter> membersInjector;
  private final Provider<DownloadController> downloadHelperProvider;

  public EpisodePlayerAdapter_Factory(MembersInjector<EpisodePlayerAdapter> membersInjector, Provider<DownloadController> downloadHelperProvider) {
    this.membersInjector = membersInjector;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  @Override
  public EpisodePlayerAdapter get() {
    // Constructor injection runs first and field injection second, so the adapter's constructor
    // cannot use any injected fields.
    return MembersInjectors.injectMembers(membersInjector, new EpisodePlayerAdapter(downloadHelperProvider.get()));
  }

  public static Factory<EpisodePlayerAdapter> create(MembersInjector<EpisodePlayerAdapter> membersInjector, Provider<DownloadController> downloadHelperProvider) {
    return new EpisodePlayerAdapter_Factory(membersInjector, downloadHelperProvider);
  }
}
