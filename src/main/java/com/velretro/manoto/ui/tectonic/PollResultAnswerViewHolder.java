package com.velretro.manoto.ui.tectonic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;

/**
 * Holds the percentage, answer text, result bar and image of one result row, built on the row's
 * view.
 */
class PollResultAnswerViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.percentage)
  TextView percentage;

  @BindView(R.id.answerText)
  TextView answerText;

  @BindView(R.id.resultBarFrame)
  ViewGroup resultBarFrame;

  /**
   * Any view type works here, since the binding checks only that it exists.
   */
  @BindView(R.id.resultBar)
  View resultBar;

  @BindView(R.id.img)
  ImageView img;

  /**
   * The fields stay null until PollResultAnswerViewHolder_ViewBinding binds them.
   */
  protected PollResultAnswerViewHolder(View itemView) {
    super(itemView);
  }
}
