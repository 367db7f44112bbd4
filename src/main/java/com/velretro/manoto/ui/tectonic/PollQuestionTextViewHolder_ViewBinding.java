/*
 * Binds the text and image views of one answer row from the row's view by id, and clears both
 * fields on unbind.
 */
package com.velretro.manoto.ui.tectonic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class PollQuestionTextViewHolder_ViewBinding implements Unbinder {
  private PollQuestionTextViewHolder target;

  public PollQuestionTextViewHolder_ViewBinding(PollQuestionTextViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or has another type.
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    PollQuestionTextViewHolder target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.img = null;
  }
}
