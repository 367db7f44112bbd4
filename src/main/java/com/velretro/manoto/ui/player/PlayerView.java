/*
 * View side of PlayerPresenter: the calls its subscribers make to show view counts, download
 * progress, the article and errors.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.ui.base.BaseView;

interface PlayerView extends BaseView {

    void showViewCount(int viewCount);
    void showDownloadProgress(Download download);
    void showArticle(NewsArticle article);
    void showErrorDialog(Throwable tr);
}
