package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.ui.base.BaseView;

import java.util.List;

/**
 * Callbacks ShowsSubscriber uses to show the loaded shows, the empty state or a load error.
 */
interface ShowListView extends BaseView {

    /**
     * ShowListActivity also restores the saved scroll position here.
     */
    void showShows(List<Show> shows);

    void showEmpty();

    void showError();
}
