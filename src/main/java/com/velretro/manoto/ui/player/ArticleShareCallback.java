/*
 * Handles the result of sharing a news article. Both outcomes hide the progress indicator; success
 * then logs the share with id, title, "News" and the URL, and failure shows an error dialog.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.util.ShareHelper;

class ArticleShareCallback implements ShareHelper.Callback<String> {
    final NewsPlayerActivity activity;

    ArticleShareCallback(NewsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        activity.dismissProgress();
        activity.lanternHelper.logShare(activity.getIntExtraValue("VideoId"),
                activity.getStringExtraValue("Title"), "News", url);
    }

    @Override
    public void onError(Exception e) {
        activity.dismissProgress();
        activity.showErrorDialog(e);
    }
}
