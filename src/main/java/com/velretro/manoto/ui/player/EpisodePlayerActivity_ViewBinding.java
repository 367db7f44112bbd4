/*
 * Attaches the episode player activity's four optional views from the source view to its fields,
 * and detaches them on unbind. A view missing from the layout leaves its field null instead of
 * failing.
 */
package com.velretro.manoto.ui.player;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class EpisodePlayerActivity_ViewBinding extends BaseActivity_ViewBinding {

	private EpisodePlayerActivity target;

	@UiThread
	public EpisodePlayerActivity_ViewBinding(EpisodePlayerActivity target, View source) {
		// The base binding runs first, so these fields are set after the shared ones.
		super(target, source);

		this.target = target;

		target.viewsIcon = Utils.findOptionalViewAsType(source, R.id.viewsIcon, "field 'viewsIcon'", ImageView.class);
		target.viewsCount = Utils.findOptionalViewAsType(source, R.id.viewsCount, "field 'viewsCount'", TextView.class);
		target.rootLayout = Utils.findOptionalViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ViewGroup.class);
		target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		EpisodePlayerActivity target = this.target;
		// A second unbind throws. The target is cleared before the fields are nulled, so this
		// binding cannot be reused.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewsIcon = null;
		target.viewsCount = null;
		target.rootLayout = null;
		target.recyclerView = null;

		super.unbind();
	}
}
