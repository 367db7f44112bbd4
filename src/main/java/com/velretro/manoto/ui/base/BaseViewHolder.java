/*
 * RecyclerView row holder carrying the common video row views, bound in its constructor through
 * UiUtils.bindViews.
 */
package com.velretro.manoto.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.UiUtils;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rowContainer)
    public ViewGroup rowContainer;
    @BindView(R.id.videoImg)
    public AspectRatioImageView videoImg;
    @BindView(R.id.videoFrame)
    public ViewGroup videoFrame;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.playButton)
    public PlayButton playButton;

    public BaseViewHolder(final View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers have run.
     */
    protected void bindViews(final View itemView) {
        UiUtils.bindViews(this, itemView);
    }

    @Deprecated
    protected void expandTouchArea(final View view, final int dpAmount) {
        UiUtils.expandTouchArea(view, dpAmount);
    }

}
