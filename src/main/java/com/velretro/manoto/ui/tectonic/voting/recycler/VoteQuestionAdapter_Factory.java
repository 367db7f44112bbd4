package com.velretro.manoto.ui.tectonic.voting.recycler;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Dagger factory: builds the adapter through its package-private constructor, then runs member
 * injection on it before handing it out.
 */
public final class VoteQuestionAdapter_Factory
    implements Factory<VoteQuestionAdapter> {
  private final c.b_2<VoteQuestionAdapter> voteQuestionAdapterMembersInjector;

  public VoteQuestionAdapter_Factory(
      c.b_2<VoteQuestionAdapter> voteQuestionAdapterMembersInjector) {
    this.voteQuestionAdapterMembersInjector = voteQuestionAdapterMembersInjector;
  }

  @Override
  public VoteQuestionAdapter get() {
    VoteQuestionAdapter adapter = new VoteQuestionAdapter();
    MembersInjectors.a(voteQuestionAdapterMembersInjector, adapter);
    return adapter;
  }

  public static Factory<VoteQuestionAdapter> create(
      c.b_2<VoteQuestionAdapter> voteQuestionAdapterMembersInjector) {
    return new VoteQuestionAdapter_Factory(voteQuestionAdapterMembersInjector);
  }
}
