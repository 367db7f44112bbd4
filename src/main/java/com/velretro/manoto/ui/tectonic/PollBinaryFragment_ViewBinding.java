/*
 * Binds PollBinaryFragment's two panels and two text views from the source view by id. Unbinding
 * clears all four fields. This binding has no parent binding, so nothing else runs on bind or
 * unbind.
 */
package com.velretro.manoto.ui.tectonic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class PollBinaryFragment_ViewBinding implements Unbinder {
  private PollBinaryFragment target;

  public PollBinaryFragment_ViewBinding(PollBinaryFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or has another type; the field name is used in the
    // message.
    target.happyPanel = Utils.findRequiredViewAsType(source, R.id.happyPanel, "field 'happyPanel'", ViewGroup.class);
    target.unhappyPanel = Utils.findRequiredViewAsType(source, R.id.unhappyPanel, "field 'unhappyPanel'", ViewGroup.class);
    target.happyTxt = Utils.findRequiredViewAsType(source, R.id.happyTxt, "field 'happyTxt'", TextView.class);
    target.unhappyTxt = Utils.findRequiredViewAsType(source, R.id.unhappyTxt, "field 'unhappyTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PollBinaryFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.happyPanel = null;
    target.unhappyPanel = null;
    target.happyTxt = null;
    target.unhappyTxt = null;
  }
}
