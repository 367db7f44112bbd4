/*
 * Connects a related-video row holder to its view count, views icon, download button and
 * downloaded-bytes text, and clears them again on unbind. Every lookup is required, so a row
 * layout that lacks one of these ids throws when bound.
 */
package com.velretro.manoto.ui.player;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;
import com.velretro.manoto.ui.widget.PlayButton;

/**
 * Adapter view bindings
 */

public class EpisodePlayerAdapter$ItemViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {

	private EpisodePlayerAdapter.ItemViewHolder target;

	@UiThread
	public EpisodePlayerAdapter$ItemViewHolder_ViewBinding(EpisodePlayerAdapter.ItemViewHolder target, View source) {
		// The base holder binding runs first, and these four fields are set after it.
		super(target, source);

		this.target = target;

		target.viewsCount = Utils.findRequiredViewAsType(source, R.id.viewsCount, "field 'viewsCount'", TextView.class);
		target.viewsIcon = Utils.findRequiredViewAsType(source, R.id.viewsIcon, "field 'viewsIcon'", ImageView.class);
		target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", PlayButton.class);
		target.downloadBytes = Utils.findRequiredViewAsType(source, R.id.downloadBytes, "field 'downloadBytes'", TextView.class);
	}

	@Override
	public void unbind() {
		EpisodePlayerAdapter.ItemViewHolder target = this.target;
		// Unbinding twice throws. The fields are nulled before the base binding unbinds.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewsCount = null;
		target.viewsIcon = null;
		target.downloadButton = null;
		target.downloadBytes = null;

		super.unbind();
	}
}
