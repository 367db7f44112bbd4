/*
 * Dagger factory that builds a VoteQuestionAdapter through its package-private constructor and
 * runs the members injector on it before handing it out; create wraps an injector in a new
 * factory.
 */
package com.velretro.manoto.ui.tectonic.voting.recycler;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class VoteQuestionAdapter_Factory
    implements Factory<VoteQuestionAdapter> {
  private final dagger.MembersInjector<VoteQuestionAdapter> voteQuestionAdapterMembersInjector;

  public VoteQuestionAdapter_Factory(
      dagger.MembersInjector<VoteQuestionAdapter> voteQuestionAdapterMembersInjector) {
    this.voteQuestionAdapterMembersInjector = voteQuestionAdapterMembersInjector;
  }

  @Override
  public VoteQuestionAdapter get() {
    VoteQuestionAdapter adapter = new VoteQuestionAdapter();
    // Injection runs only after construction, so the constructor cannot rely on injected members.
    MembersInjectors.injectMembers(voteQuestionAdapterMembersInjector, adapter);
    return adapter;
  }

  public static Factory<VoteQuestionAdapter> create(
      dagger.MembersInjector<VoteQuestionAdapter> voteQuestionAdapterMembersInjector) {
    return new VoteQuestionAdapter_Factory(voteQuestionAdapterMembersInjector);
  }
}
