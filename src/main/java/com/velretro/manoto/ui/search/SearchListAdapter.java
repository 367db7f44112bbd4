/*
 * Adapter behind the search results list. It holds the result list set by the activity and maps
 * each result to a news or video view type from its normalised type string. It binds the title,
 * image, type icon and play progress into one shared row layout. Clicks on a row, its image or its
 * play button go through one listener that calls back into the hosting SearchListActivity by type.
 * Progress events update the matching video result in place and refresh only that row.
 */
package com.velretro.manoto.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.SearchResult;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseRecyclerAdapter<SearchListAdapter.SearchResultsViewHolder> {
  private List<SearchResult> items;

  SearchListAdapter() {
    items = new ArrayList<>();
  }

  /**
   * Keeps the caller's own list; the caller must then call a notify method, as the activity does.
   */
  void setItems(List<SearchResult> items) {
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  //1 = news, 2 = video
  @Override
  public int getItemViewType(int position) {
    SearchResult match = items.get(position);
    String type = ContentTypes.normalize(match.getType());
    // Any type other than News, including an unrecognised one, gets view type 2.
    if (type.equals("News")) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public void onBindViewHolder(SearchResultsViewHolder holder, int position) {
    SearchResult match = items.get(position);
    int typeIcon;
    // The casts here and in the click listener require rows to be inflated with the search
    // activity as their context; any other host would throw ClassCastException.
    SearchListActivity activity = (SearchListActivity) holder.videoImg.getContext();
    UiUtils.setTransitionName(holder.videoFrame, activity .getString(R.string.shared_elem_ep_frame));

    //set image
    holder.videoImg.setVisibility(View.VISIBLE);
    holder.videoImg.loadImage(match.getImageURL());
    holder.videoImg.setContentDescription(match.getTitle());

    //set title
    holder.title.setVisibility(View.VISIBLE);
    holder.title.setText(match.getTitle());

    //set type icon
    int itemType = getItemViewType(position);
    if (itemType == 1) {
      typeIcon = R.drawable.ic_manoto_news;
    } else {
      typeIcon = R.drawable.ic_manoto_programmes;
    }
    holder.typeIcon.setImageResource(typeIcon);

    //set progress bar
    if (holder.playButton != null) {
      if (match.isVideo()) {
        holder.playButton.setProgress(match.getProgress());
        holder.playButton.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE rather than GONE keeps the button's space in the row for non-video results.
        holder.playButton.setVisibility(View.INVISIBLE);
      }
    }

    //set click listeners
    ResultClickListener clickListener = new ResultClickListener(match, holder);
    if (holder.rowContainer != null) {
      holder.rowContainer.setOnClickListener(clickListener);
    }
    holder.videoImg.setOnClickListener(clickListener);
    holder.playButton.setOnClickListener(clickListener);
  }

  @Override
  public SearchResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //get view for this holder
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.search_result, parent, false);
    // Both view types inflate the same search_result layout; only the bound content differs.
    return new SearchResultsViewHolder(view, viewType);
  }

  void updateProgress(VideoProgressEvent event) {
    SearchResult result;

    for (int i = 0; i < items.size(); i++) {
      result = items.get(i);
      // Only the first video result with the event's id is updated and the loop stops there; when
      // none matches, no row changes.
      if (ContentTypes.isVideoType(result.getType()) && result.getID() == event.getVideoId()) {
        result.setProgress(event.getProgress());
        notifyItemChanged(i);
        break;
      }
    }
  }

  static class SearchResultsViewHolder extends BaseViewHolder {
    @BindView(R.id.typeIcon) ImageView typeIcon;

    SearchResultsViewHolder(View itemView, int viewType) {
      super(itemView);
      UiUtils.bindViews(this, itemView);
    }
  }

  private class ResultClickListener implements View.OnClickListener {
    SearchResult result;
    SearchResultsViewHolder holder;
    SearchListActivity activity;

    ResultClickListener(SearchResult result, SearchResultsViewHolder holder) {
      this.result = result;
      this.holder = holder;
      this.activity = (SearchListActivity) holder.videoFrame.getContext();
    }

    @Override
    public void onClick(View view) {

      String type = ContentTypes.normalize(result.getType());
      // News opens the article screen, Video and UGNewsStory both open the player, and any other
      // type shows a toast naming the raw type.
      switch (type) {
        case "News":
          activity.openNewsArticle(result, holder);
          break;
        case "Video":
        case "UGNewsStory":
          activity.playEpisode(result, holder);
          break;
        default:
          activity.showToast("Unrecognised type: " + result.getType());
          break;
      }
    }
  }
}
