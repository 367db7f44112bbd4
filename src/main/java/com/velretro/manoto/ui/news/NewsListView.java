/*
 * Callbacks through which NewsListPresenter's subscriber hands loaded categories, or a load
 * failure, to the screen.
 */
package com.velretro.manoto.ui.news;

import com.velretro.manoto.data.model.NewsCategory;
import com.velretro.manoto.ui.base.BaseView;

import java.util.List;

interface NewsListView extends BaseView {

    void showCategories(List<NewsCategory> categories);

    void showError();
}
