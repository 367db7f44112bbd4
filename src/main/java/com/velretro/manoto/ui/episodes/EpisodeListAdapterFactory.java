/*
 * Dagger factory for EpisodeListAdapter. Each get() builds a new adapter around a
 * DownloadController from its provider, then runs the members injector on it before returning it.
 */
package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.data.local.DownloadController;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EpisodeListAdapterFactory implements Factory<EpisodeListAdapter> {
  private final dagger.MembersInjector<EpisodeListAdapter> membersInjector;

  private final javax.inject.Provider<DownloadController> downloadControllerProvider;

  public EpisodeListAdapterFactory(
      dagger.MembersInjector<EpisodeListAdapter> membersInjector, javax.inject.Provider<DownloadController> downloadControllerProvider) {
    this.membersInjector = membersInjector;
    this.downloadControllerProvider = downloadControllerProvider;
  }

  public static Factory<EpisodeListAdapter> create(
      dagger.MembersInjector<EpisodeListAdapter> membersInjector, javax.inject.Provider<DownloadController> downloadControllerProvider) {
    return new EpisodeListAdapterFactory(membersInjector, downloadControllerProvider);
  }

  @Override
  public EpisodeListAdapter get() {
    // injectMembers returns the same adapter it was given, after the members injector has run on
    // it.
    return MembersInjectors.injectMembers(
        membersInjector, new EpisodeListAdapter(downloadControllerProvider.get()));
  }
}
