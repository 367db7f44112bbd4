package com.velretro.manoto.ui.tectonic.voting;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.ErrorMessageMapper;
import com.velretro.manoto.data.PollRepository;

import dagger.internal.MembersInjectors;
import dagger.internal.b_2;

import e.a.a_2;

/**
 * Builds a VotingPresenter from the three repository providers, then runs the members injector on
 * the new instance.
 */
public final class VotingPresenter_Factory
    implements b_2<VotingPresenter> {
  private final c.b_2<VotingPresenter> membersInjector;

  private final a_2<DataRepository> votesRepoProvider;

  private final a_2<PollRepository> pollRepoProvider;

  private final a_2<ErrorMessageMapper> errorMapperProvider;

  public VotingPresenter_Factory(
      c.b_2<VotingPresenter> membersInjector,
      a_2<DataRepository> votesRepoProvider,
      a_2<PollRepository> pollRepoProvider,
      a_2<ErrorMessageMapper> errorMapperProvider) {
    this.membersInjector = membersInjector;
    this.votesRepoProvider = votesRepoProvider;
    this.pollRepoProvider = pollRepoProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  public static b_2<VotingPresenter> create(
      c.b_2<VotingPresenter> membersInjector,
      a_2<DataRepository> votesRepoProvider,
      a_2<PollRepository> pollRepoProvider,
      a_2<ErrorMessageMapper> errorMapperProvider) {
    return new VotingPresenter_Factory(membersInjector, votesRepoProvider, pollRepoProvider, errorMapperProvider);
  }

  @Override
  public VotingPresenter get() {
    // Each call to get creates a new presenter with fresh values from the providers.
    VotingPresenter instance = new VotingPresenter(votesRepoProvider.get(), pollRepoProvider.get(), errorMapperProvider.get());
    MembersInjectors.a(membersInjector, instance);
    return instance;
  }
}
