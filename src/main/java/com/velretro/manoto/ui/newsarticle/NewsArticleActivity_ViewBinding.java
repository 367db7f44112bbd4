/*
 * Binds the views of NewsArticleActivity on top of the base bindings. The constructor looks up
 * each required view by id in source and assigns it to the matching activity field. unbind clears
 * those fields and then the base ones. findRequiredViewAsType fails when a view is missing or of
 * an incompatible type, so the layout must hold every id with a matching view.
 */
package com.velretro.manoto.ui.newsarticle;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;
import com.velretro.manoto.ui.widget.AspectRatioImageView;

public class NewsArticleActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NewsArticleActivity target;

    public NewsArticleActivity_ViewBinding(NewsArticleActivity target, View source) {
        super(target, source);

        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.videoImg = Utils.findRequiredViewAsType(source, R.id.videoImg, "field 'videoImg'", AspectRatioImageView.class);
        target.videoFrame = Utils.findRequiredViewAsType(source, R.id.videoFrame, "field 'videoFrame'", ViewGroup.class);
        target.authorName = Utils.findRequiredViewAsType(source, R.id.authorName, "field 'authorName'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.viewsIcon = Utils.findRequiredViewAsType(source, R.id.viewsIcon, "field 'viewsIcon'", ImageView.class);
        target.viewsCount = Utils.findRequiredViewAsType(source, R.id.viewsCount, "field 'viewsCount'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.infoPanel = Utils.findRequiredViewAsType(source, R.id.infoPanel, "field 'infoPanel'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        NewsArticleActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first is what lets the guard above catch repeat calls; the base class is
        // unbound last, the reverse of the constructor, which binds the base first.
        this.target = null;

        target.title = null;
        target.videoImg = null;
        target.videoFrame = null;
        target.authorName = null;
        target.date = null;
        target.viewsIcon = null;
        target.viewsCount = null;
        target.webView = null;
        target.infoPanel = null;

        super.unbind();
    }
}
