/*
 * Shows one VoteQuestionView card per VoteQuestionViewModel and updates single cards as a vote
 * changes state. setItems replaces the whole list, new cards get the current submit listener, and
 * binding pushes the model at a position into its card. updateItemStatus swaps in a new immutable
 * model and rebinds only that row.
 */
package com.velretro.manoto.ui.tectonic.voting.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.manoto.ui.tectonic.voting.views.VoteQuestionView;

import java.util.ArrayList;
import java.util.List;

public class VoteQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final List<VoteQuestionViewModel> items = new ArrayList<>();
  /**
   * Copied into each card when the card is created, so it must be set before the list first lays
   * out; setting it later reaches only cards created afterwards.
   */
  private VoteQuestionView.OnVoteSubmitListener submitListener;

  VoteQuestionAdapter() {
  }

  public void setItems(List<VoteQuestionViewModel> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder always makes a VoteQuestionView as the item view.
    VoteQuestionView view = (VoteQuestionView) holder.itemView;
    VoteQuestionViewModel item = items.get(position);
    view.bind(item);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    VoteQuestionView view = new VoteQuestionView(parent.getContext());
    view.setOnVoteSubmitListener(submitListener);
    return new ItemViewHolder(view);
  }

  public void updateItemStatus(
      int itemId, int progress, VoteQuestionViewModel.Status status) {
    for (VoteQuestionViewModel question : items) {
      // Every entry with a matching id is replaced, and the model's stored position is used as the
      // list index, so that position must equal the entry's index in items.
      if (question.getQuestion().getId() == itemId) {
        int position = question.getPosition();
        VoteQuestionViewModel updated =
            new VoteQuestionViewModel(
                question.getQuestion(),
                position,
                progress,
                status);
        items.set(position, updated);
        notifyItemChanged(position);
      }
    }
  }

  public void setOnVoteSubmitListener(VoteQuestionView.OnVoteSubmitListener submitListener) {
    this.submitListener = submitListener;
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {

    ItemViewHolder(View itemView) {
      super(itemView);
    }
  }
}
