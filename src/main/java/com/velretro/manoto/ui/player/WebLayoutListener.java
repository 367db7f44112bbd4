package com.velretro.manoto.ui.player;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.velretro.manoto.util.UiUtils;

/**
 * Waits for the scroll view's bottom edge to settle, then decides whether nested scrolling is
 * needed for the loaded web content.
 */
class WebLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsPlayerActivity.NewsWebViewClient webClient;

    final WebView view;

    WebLayoutListener(NewsPlayerActivity.NewsWebViewClient webClient, WebView view) {
        this.webClient = webClient;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        if (webClient.outer.scrollView != null) {
            webClient.outer.scrollView.getGlobalVisibleRect(rect);
        }
        // A bottom equal to the previous pass means layout has settled; a bottom that changed is
        // stored and checked again on the next pass.
        if (webClient.lastBottom == rect.bottom) {
            // the bottom edge has not moved since the previous layout pass
            // subtract the nav bar height
            int bottom = rect.bottom -
                    UiUtils.getNavigationBarHeight(webClient.outer.getActivity());
            view.getGlobalVisibleRect(rect);
            if (rect.bottom < bottom) {
                // the web content ends above that line, so disable scrolling
                webClient.outer.scrollView.setNestedScrollingEnabled(false);
            }
            // Removed once settled so the check runs only once per page load.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            webClient.lastBottom = rect.bottom;
        }
    }
}
