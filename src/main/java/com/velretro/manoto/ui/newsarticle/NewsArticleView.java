/*
 * Callbacks the presenter's subscriber makes on the article screen with the load result.
 */
package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.ui.base.BaseView;

interface NewsArticleView extends BaseView {

    void showVideo(NewsArticle article);

    void showArticle(NewsArticle article);

    void showError();
}
