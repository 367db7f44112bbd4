/*
 * Reports the outcome of a share started by NewsArticleActivity.shareArticle. It holds the
 * activity to reach its progress dialog, intent extras and lanternHelper.
 */
package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.util.ShareHelper;

/**
 * Ends the share flow begun in shareArticle; both paths dismiss the progress dialog first.
 */
class ShareCallback implements ShareHelper.Callback<String> {

    final NewsArticleActivity activity;

    ShareCallback(NewsArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.dismissProgress();
        // Logs the article's ID and Title extras, the label "News" and the share helper's result
        // string.
        activity.lanternHelper.logShare(activity.getIntExtraValue("ID"),
                activity.getStringExtraValue("Title"), "News", result);
    }

    @Override
    public void onError(Exception exception) {
        activity.dismissProgress();
        activity.showErrorDialog(exception);
    }
}
