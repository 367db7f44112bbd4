/*
 * Binds the five views of one poll result row from the row's view by id: the percentage and answer
 * texts, the bar frame, the bar and the image. Unbinding clears all five fields.
 */
package com.velretro.manoto.ui.tectonic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class PollResultAnswerViewHolder_ViewBinding implements Unbinder {
  private PollResultAnswerViewHolder target;

  public PollResultAnswerViewHolder_ViewBinding(PollResultAnswerViewHolder target,
      View source) {
    this.target = target;

    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'answerText'", TextView.class);
    target.resultBarFrame = Utils.findRequiredViewAsType(source, R.id.resultBarFrame, "field 'resultBarFrame'", ViewGroup.class);
    // resultBar is a plain View, so it is looked up without a type check, unlike the other four
    // fields.
    target.resultBar = Utils.findRequiredView(source, R.id.resultBar, "field 'resultBar'");
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    PollResultAnswerViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentage = null;
    target.answerText = null;
    target.resultBarFrame = null;
    target.resultBar = null;
    target.img = null;
  }
}
