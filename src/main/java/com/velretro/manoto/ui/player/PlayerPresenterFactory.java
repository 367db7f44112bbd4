/*
 * Supplies PlayerPresenter instances. Each get builds a new presenter with the repository from its
 * provider, then runs the members injector on it before returning. create only wraps the
 * constructor.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayerPresenterFactory implements Factory<PlayerPresenter> {
  private final MembersInjector<PlayerPresenter> membersInjector;

  private final Provider<DataRepository> repositoryProvider;

  public PlayerPresenterFactory(
      MembersInjector<PlayerPresenter> membersInjector,
      Provider<DataRepository> repositoryProvider) {  
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlayerPresenter get() {  
    return MembersInjectors.injectMembers(
        membersInjector, new PlayerPresenter(repositoryProvider.get()));
  }

  public static Factory<PlayerPresenter> create(
      MembersInjector<PlayerPresenter> membersInjector,
      Provider<DataRepository> repositoryProvider) {  
      return new PlayerPresenterFactory(membersInjector, repositoryProvider);
  }
}
