/*
 * Fills NoConnActivity's backButton and webView fields from the given root view, matching each by
 * id and checking its type. unbind clears both fields and then lets the base binding clear its
 * own.
 */
package com.velretro.manoto.ui.general;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class NoConnActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoConnActivity activity;

  public NoConnActivity_ViewBinding(NoConnActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    activity.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    NoConnActivity activity = this.activity;
    // A second unbind throws, because the first call drops the stored activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.backButton = null;
    activity.webView = null;

    super.unbind();
  }
}
