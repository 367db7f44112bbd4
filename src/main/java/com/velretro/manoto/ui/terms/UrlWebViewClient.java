/*
 * Routes link taps and load errors from an HtmlFragment's WebView back to that fragment. Both
 * link-override entry points end in the string version, which defers to the fragment's urlHandler
 * when one is set. A failed host lookup makes the page reload from the fragment's local asset.
 */
package com.velretro.manoto.ui.terms;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velretro.manoto.util.AnalyticsLogger;

class UrlWebViewClient extends WebViewClient {
    final HtmlFragment fragment;

    UrlWebViewClient(HtmlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        timber.log.Timber.v("shouldOverrideUrlLoading(view:%s, url:%s) urlHandler:%s, this:%s", view, url, fragment.urlHandler, this);
        // When there is a handler, its answer decides whether the WebView skips the load; without
        // one, the default WebViewClient choice applies.
        return fragment.urlHandler != null ? fragment.urlHandler.handleUrl(url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        timber.log.Timber.v("shouldOverrideUrlLoading(view:%s, request:%s)", view, request);
        // Converts the request's Uri to a string, so newer and older platform paths share one
        // handler.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        timber.log.Timber.w("onReceivedError(view:%s, errorCode:%s, description:%s, failingUrl:%s)", view, errorCode, description, failingUrl);
        // Other errors are only logged.
        if (errorCode == ERROR_HOST_LOOKUP) {
            //Fall back to local HTML
            try {
                // Passing null as the address sends loadContent down its asset branch, using the
                // same argument key the fragment was created with.
                this.fragment.loadContent(null, fragment.getArguments().getString("LocalFile"));
            } catch (Exception ex) {
                AnalyticsLogger.logExceptionWithMessage("Failed html and failed local", ex);
            }
        }
    }
}
