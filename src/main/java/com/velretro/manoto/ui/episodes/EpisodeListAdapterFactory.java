package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.data.local.DownloadController;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds the adapter with a repository from the provider, then runs members injection on it.
 */
public final class EpisodeListAdapterFactory implements Factory<EpisodeListAdapter> {
  private final dagger.MembersInjector<EpisodeListAdapter> membersInjector;

  private final javax.inject.Provider<DownloadController> repositoryProvider;

  public EpisodeListAdapterFactory(
      dagger.MembersInjector<EpisodeListAdapter> membersInjector, javax.inject.Provider<DownloadController> repositoryProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  public static Factory<EpisodeListAdapter> create(
      dagger.MembersInjector<EpisodeListAdapter> membersInjector, javax.inject.Provider<DownloadController> repositoryProvider) {
    return new EpisodeListAdapterFactory(membersInjector, repositoryProvider);
  }

  @Override
  public EpisodeListAdapter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new EpisodeListAdapter(repositoryProvider.get()));
  }
}
