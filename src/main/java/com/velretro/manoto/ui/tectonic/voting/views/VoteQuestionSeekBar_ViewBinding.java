/*
 * Binds a VoteQuestionSeekBar. The constructor looks up the seek bar and its value label into the
 * target's fields and wires the min and max buttons to their click listeners. unbind reverses this
 * and may run only once.
 */
package com.velretro.manoto.ui.tectonic.voting.views;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class VoteQuestionSeekBar_ViewBinding implements Unbinder {
  private VoteQuestionSeekBar target;

  private View minValueView;

  private View maxValueView;

  public VoteQuestionSeekBar_ViewBinding(final VoteQuestionSeekBar target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.voteQuestionSeekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.seekBarThumb = Utils.findRequiredViewAsType(source, R.id.voteQuestionSeekBarThumb, "field 'seekBarThumb'", TextView.class);
    // Each lookup fails if the id is missing from the source view, and the error names the field
    // or method given in the text.
    view = Utils.findRequiredView(source, R.id.voteQuestionSeekBarMin, "method 'onMinValueClicked'");
    minValueView = view;
    view.setOnClickListener(new MinValueClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.voteQuestionSeekBarMax, "method 'onMaxValueClicked'");
    maxValueView = view;
    view.setOnClickListener(new MaxValueClickListener(this, target));
  }

  @Override
  public void unbind() {
    VoteQuestionSeekBar target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.seekBarThumb = null;

    // Detaching the listeners drops the buttons' references to this binding and the seek bar.
    minValueView.setOnClickListener(null);
    minValueView = null;
    maxValueView.setOnClickListener(null);
    maxValueView = null;
  }
}
