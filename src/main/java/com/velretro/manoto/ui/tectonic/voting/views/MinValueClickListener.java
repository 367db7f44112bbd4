/*
 * Click handler for the seek bar's min button that calls onMinValueClicked on the bound
 * VoteQuestionSeekBar; the ButterKnife base class debounces repeat clicks.
 */
package com.velretro.manoto.ui.tectonic.voting.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MinValueClickListener extends DebouncingOnClickListener {
  final VoteQuestionSeekBar_ViewBinding binding;
  final VoteQuestionSeekBar seekBar;

  MinValueClickListener(VoteQuestionSeekBar_ViewBinding binding,
      VoteQuestionSeekBar seekBar) {
    this.binding = binding;
    this.seekBar = seekBar;
  }

  @Override
  public void doClick(View view) {
    seekBar.onMinValueClicked();
  }
}
