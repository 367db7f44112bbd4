/*
 * Binds PollQuestionFragment's recycler view and question text from the source view by id, and
 * clears both fields on unbind.
 */
package com.velretro.manoto.ui.tectonic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class PollQuestionFragment_ViewBinding implements Unbinder {
  private PollQuestionFragment target;

  public PollQuestionFragment_ViewBinding(PollQuestionFragment target, View source) {
    this.target = target;

    // Fails if either id is missing or has another type; the field name is used in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
  }

  @Override
  public void unbind() {
    PollQuestionFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.question = null;
  }
}
