package com.velretro.manoto.ui.tectonic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;

/**
 * Holds the text and image of one answer row, built on the row's view.
 */
class PollQuestionTextViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.txt)
  TextView txt;

  @BindView(R.id.img)
  ImageView img;

  /**
   * The fields stay null until a PollQuestionTextViewHolder_ViewBinding is made for this holder.
   */
  protected PollQuestionTextViewHolder(View itemView) {
    super(itemView);
  }
}
