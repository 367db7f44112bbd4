package com.velretro.manoto.ui.tectonic;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;

/**
 * Holds the text and image of one answer row; it is built with a null item view.
 */
class PollQuestionFragment$PollAdapter$TextViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.txt)
  TextView txt;

  @BindView(R.id.img)
  ImageView img;

  protected PollQuestionFragment$PollAdapter$TextViewHolder() {
    super(null);
  }
}
