/*
 * Builds a new VotingPresenter on every get call, taking fresh values from the three providers and
 * passing them in the constructor's order: votes repository, poll repository, error mapper. The
 * members injector then runs on the new instance.
 */
package com.velretro.manoto.ui.tectonic.voting;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.ErrorMessageMapper;
import com.velretro.manoto.data.PollRepository;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VotingPresenter_Factory
    implements Factory<VotingPresenter> {
  private final dagger.MembersInjector<VotingPresenter> membersInjector;

  private final Provider<DataRepository> votesRepoProvider;

  private final Provider<PollRepository> pollRepoProvider;

  private final Provider<ErrorMessageMapper> errorMapperProvider;

  public VotingPresenter_Factory(
      dagger.MembersInjector<VotingPresenter> membersInjector,
      Provider<DataRepository> votesRepoProvider,
      Provider<PollRepository> pollRepoProvider,
      Provider<ErrorMessageMapper> errorMapperProvider) {
    this.membersInjector = membersInjector;
    this.votesRepoProvider = votesRepoProvider;
    this.pollRepoProvider = pollRepoProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  public static Factory<VotingPresenter> create(
      dagger.MembersInjector<VotingPresenter> membersInjector,
      Provider<DataRepository> votesRepoProvider,
      Provider<PollRepository> pollRepoProvider,
      Provider<ErrorMessageMapper> errorMapperProvider) {
    return new VotingPresenter_Factory(membersInjector, votesRepoProvider, pollRepoProvider, errorMapperProvider);
  }

  @Override
  public VotingPresenter get() {
    VotingPresenter instance = new VotingPresenter(votesRepoProvider.get(), pollRepoProvider.get(), errorMapperProvider.get());
    // Members are injected only after construction, so the constructor cannot rely on any injected
    // member.
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }
}
