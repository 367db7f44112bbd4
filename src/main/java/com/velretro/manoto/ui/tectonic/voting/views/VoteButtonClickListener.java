/*
 * Click handler for the vote-now button that calls onVoteValueButtonClick on the bound
 * VoteQuestionView; the ButterKnife base class debounces repeat clicks.
 */
package com.velretro.manoto.ui.tectonic.voting.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VoteButtonClickListener extends DebouncingOnClickListener {
  final VoteQuestionView_ViewBinding binding;
  final VoteQuestionView view;

  VoteButtonClickListener(VoteQuestionView_ViewBinding binding,
      VoteQuestionView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View clicked) {
    view.onVoteValueButtonClick();
  }
}
