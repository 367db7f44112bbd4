/*
 * Binds NewsPlayerActivity's view fields to views in the source hierarchy and clears them again.
 * The constructor runs the base binding first, then looks up each id as optional, so a view
 * missing from the layout leaves its field null instead of failing. navSpacer uses plain
 * findViewById, which also yields null when the view is absent. unbind must run at most once: it
 * nulls every field it set, then clears the base bindings.
 */
package com.velretro.manoto.ui.player;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class NewsPlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsPlayerActivity target;

  public NewsPlayerActivity_ViewBinding(NewsPlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted text names the field in the error raised when a view exists but has the wrong
    // type.
    target.rootLayout = Utils.findOptionalViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ViewGroup.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewsIcon = Utils.findOptionalViewAsType(source, R.id.viewsIcon, "field 'viewsIcon'", ImageView.class);
    target.viewsCount = Utils.findOptionalViewAsType(source, R.id.viewsCount, "field 'viewsCount'", TextView.class);
    target.infoPanel = Utils.findOptionalViewAsType(source, R.id.infoPanel, "field 'infoPanel'", ViewGroup.class);
    target.authorName = Utils.findOptionalViewAsType(source, R.id.authorName, "field 'authorName'", TextView.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.webView = Utils.findOptionalViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.navSpacer = source.findViewById(R.id.navSpacer);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    NewsPlayerActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.title = null;
    target.viewsIcon = null;
    target.viewsCount = null;
    target.infoPanel = null;
    target.authorName = null;
    target.date = null;
    target.webView = null;
    target.navSpacer = null;
    target.scrollView = null;

    super.unbind();
  }
}
