/*
 * Binds a VoteQuestionView. The constructor looks up each annotated child view by id, casts it
 * into the target's field, and wires the vote-now button to a VoteButtonClickListener. unbind
 * clears those fields and the click listener, and may be called only once.
 */
package com.velretro.manoto.ui.tectonic.voting.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class VoteQuestionView_ViewBinding implements Unbinder {
  private VoteQuestionView target;

  private View voteNowButtonView;

  public VoteQuestionView_ViewBinding(final VoteQuestionView target, View source) {
    this.target = target;

    View view;
    target.questionTopLayout = Utils.findRequiredViewAsType(source, R.id.voteQuestionTopLayout, "field 'questionTopLayout'", FrameLayout.class);
    target.questionBottomLayout = Utils.findRequiredViewAsType(source, R.id.voteQuestionBottomLayout, "field 'questionBottomLayout'", FrameLayout.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.voteQuestionText, "field 'questionText'", TextView.class);
    // The slider is a VoteQuestionSeekBar, which already bound its own children in its
    // constructor.
    target.questionSlider = Utils.findRequiredViewAsType(source, R.id.voteQuestionSlider, "field 'questionSlider'", VoteQuestionSeekBar.class);
    // The vote button is both a field and a click target, so it is looked up once as a plain view,
    // cast for the field, and kept as a View for unbind.
    view = Utils.findRequiredView(source, R.id.voteQuestionVoteNowButton, "field 'voteNowButton' and method 'onVoteValueButtonClick'");
    target.voteNowButton = Utils.castView(view, R.id.voteQuestionVoteNowButton, "field 'voteNowButton'", Button.class);
    voteNowButtonView = view;
    // Clicks reach onVoteValueButtonClick through the debounced listener, which holds this binding
    // and the card.
    view.setOnClickListener(new VoteButtonClickListener(this, target));
    target.voteLoading = Utils.findRequiredViewAsType(source, R.id.voteQuestionLoading, "field 'voteLoading'", ProgressBar.class);
    target.voteDoneText = Utils.findRequiredViewAsType(source, R.id.voteQuestionDoneText, "field 'voteDoneText'", TextView.class);
    target.voteTypeLayout = Utils.findRequiredViewAsType(source, R.id.voteQuestionTypeLayout, "field 'voteTypeLayout'", LinearLayout.class);
    target.voteTypeText = Utils.findRequiredViewAsType(source, R.id.voteQuestionTypeText, "field 'voteTypeText'", TextView.class);
    target.voteTypeIcon = Utils.findRequiredViewAsType(source, R.id.voteQuestionTypeIcon, "field 'voteTypeIcon'", ImageView.class);
    target.voteTypeBackground = Utils.findRequiredViewAsType(source, R.id.voteQuestionTypeBackground, "field 'voteTypeBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoteQuestionView target = this.target;
    // A second call throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTopLayout = null;
    target.questionBottomLayout = null;
    target.questionText = null;
    target.questionSlider = null;
    target.voteNowButton = null;
    target.voteLoading = null;
    target.voteDoneText = null;
    target.voteTypeLayout = null;
    target.voteTypeText = null;
    target.voteTypeIcon = null;
    target.voteTypeBackground = null;

    // Detaching the listener drops the button's references to this binding and the card.
    voteNowButtonView.setOnClickListener(null);
    voteNowButtonView = null;
  }
}
