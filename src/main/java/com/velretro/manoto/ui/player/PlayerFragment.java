/*
 * News variant of the video player fragment: its title comes from the Title argument, with the
 * news layout and no toolbar.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.R;

public class PlayerFragment extends VideoPlayerFragment {
    @Override
    public String getTitle() {
        return getStringArgument("Title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_video_fragment;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
