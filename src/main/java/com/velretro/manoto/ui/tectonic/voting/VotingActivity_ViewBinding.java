/*
 * Binds VotingActivity's four views by id after the base binding and clears them again on unbind.
 * Each lookup is required, so a missing id or a view of the wrong class fails in the constructor
 * with the field named in the message. unbind works once; a second call throws
 * IllegalStateException because target has already been set to null.
 */
package com.velretro.manoto.ui.tectonic.voting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class VotingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VotingActivity target;

  public VotingActivity_ViewBinding(VotingActivity target, View source) {
    // The base bindings run first, so the base fields are set before these four.
    super(target, source);

    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.votingRoot, "field 'rootView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.votingRecycler, "field 'recyclerView'", RecyclerView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.votingProgress, "field 'progressView'", ProgressBar.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.votingStatusView, "field 'statusView'", TextView.class);
  }

  @Override
  public void unbind() {
    VotingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.recyclerView = null;
    target.progressView = null;
    target.statusView = null;

    // This class's fields are cleared before the base ones, the reverse of the binding order.
    super.unbind();
  }
}
