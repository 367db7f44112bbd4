/*
 * Marker contract for EpisodeListActivity, adding nothing beyond BaseView.
 */
package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.ui.base.BaseView;

interface EpisodeListView extends BaseView {
}
