/*
 * Binds one row per news category and shows at most three of its top items. A large lead frame is
 * used only when the category has more than two items, followed by up to two smaller episode
 * slots. Each filled slot gets a NewsItemClickListener that calls back into the hosting
 * NewsListActivity. A row click opens the category's episode list, using the image chosen during
 * binding as the shared element. updateVideoProgress patches a matching item's progress and
 * rebinds only that row. Both click paths cast the view context to NewsListActivity.
 */
package com.velretro.manoto.ui.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.NewsCategory;
import com.velretro.manoto.data.model.NewsItem;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

class NewsCategoryAdapter extends BaseRecyclerAdapter<NewsCategoryAdapter.CategoryViewHolder> {

    /**
     * Starts empty so getItemCount is 0 before data arrives; setCategories keeps the caller's list
     * by reference rather than copying it.
     */
    private List<NewsCategory> categories = new ArrayList<>();
    
    /**
     * Adds two episode slots to the lead-frame views it inherits (rowContainer, videoFrame,
     * videoImg, title, playButton); selectedImage and selectedFrame record which slot
     * onBindViewHolder picked as the row click's transition source.
     */
    static class CategoryViewHolder extends BaseViewHolder {
        ViewGroup selectedFrame;
        AspectRatioImageView selectedImage;
        TextView categoryTitle;
        TextView moreButton;
        ViewGroup viewCountFrame;
        TextView videoViewsCount;
        ViewGroup episodeFrames;
        ViewGroup episode1Group;
        ViewGroup episode2Group;
        ViewGroup episode1VideoFrame; 
        ViewGroup episode2VideoFrame;
        AspectRatioImageView episode1Image; 
        AspectRatioImageView episode2Image;
        TextView episode1Title; 
        TextView episode2Title;
        PlayButton episode1PlayButton; 
        PlayButton episode2PlayButton;
        TextView episode1ViewsCount; 
        TextView episode2ViewsCount;
        View bottomDivider;

        CategoryViewHolder(View view) {
            super(view);
        }

        /**
         * Episode views are looked up inside their own group because both groups use the same
         * child ids, and a search from the root would return the same view for both slots.
         */
        @Override protected void bindViews(View view) {
            rowContainer = (ViewGroup) view.findViewById(R.id.rowContainer);
            videoFrame = (ViewGroup) view.findViewById(R.id.showVideoFrame);
            videoImg = (AspectRatioImageView) videoFrame.findViewById(R.id.videoImg);
            categoryTitle = (TextView) view.findViewById(R.id.catTitle);
            title = (TextView) view.findViewById(R.id.title);
            playButton = (PlayButton) videoFrame.findViewById(R.id.playButton);
            moreButton = (TextView) view.findViewById(R.id.moreButton);
            videoViewsCount = (TextView) view.findViewById(R.id.viewsCount);
            viewCountFrame = (ViewGroup) view.findViewById(R.id.viewCountFrame);
            
            episodeFrames = (ViewGroup) view.findViewById(R.id.episodeFrames);
            episode1Group = (ViewGroup) view.findViewById(R.id.episode1ViewGroup);
            episode1VideoFrame = (ViewGroup) episode1Group.findViewById(R.id.videoFrame);
            episode1Image = (AspectRatioImageView) episode1Group.findViewById(R.id.videoImg);
            episode1Title = (TextView) episode1Group.findViewById(R.id.title);
            episode1PlayButton = (PlayButton) episode1Group.findViewById(R.id.playButton);
            episode1ViewsCount = (TextView) episode1Group.findViewById(R.id.viewsCount);

            episode2Group = (ViewGroup) view.findViewById(R.id.episode2ViewGroup);
            episode2VideoFrame = (ViewGroup) episode2Group.findViewById(R.id.videoFrame);
            episode2Image = (AspectRatioImageView) episode2Group.findViewById(R.id.videoImg);
            episode2Title = (TextView) episode2Group.findViewById(R.id.title);
            episode2PlayButton = (PlayButton) episode2Group.findViewById(R.id.playButton);
            episode2ViewsCount = (TextView) episode2Group.findViewById(R.id.viewsCount);

            bottomDivider = view.findViewById(R.id.bottomDiv);
        }
    }

	/**
	 * Does not notify; the caller must call notifyDataSetChanged afterwards, as
	 * NewsListActivity.showCategories does.
	 */
	void setCategories(List<NewsCategory> categories) {
		this.categories = categories;
	}

    @Override public int getItemCount() {
        return categories.size();
    }

	/**
	 * Index i is advanced once per filled slot, so items are consumed in order. With 5 items, lead
	 * is item 0, episode1 is item 1 and episode2 is item 2; later items are not shown.
	 */
	@Override
	public void onBindViewHolder(CategoryViewHolder holder, final int pos) {
		final NewsCategory category = categories.get(pos);
        final List<NewsItem> newsItems = category.getListTopNews();
        final int categoryID = category.getCategoryID();

        holder.categoryTitle.setText(category.getCategoryName());

        if (holder.rowContainer != null) {
            // The lambda reads selectedImage and selectedFrame at click time, so it uses whatever
            // the holder's most recent bind chose.
            holder.rowContainer.setOnClickListener(v -> {
                final NewsListActivity activity = (NewsListActivity) holder.rowContainer.getContext();
                // The shared element is whichever image was selected during binding: the lead
                // image if it is shown, otherwise the first slot; with no item shown there is none.
                activity.openEpisodeList(holder, category,
                        holder.selectedImage != null ? holder.selectedImage.getImageUrl() : null, holder.selectedFrame);
            });
        }

        int i = 0;
        // The lead frame appears only from three items up; with exactly two, both go to the
        // episode slots (episode1 = item 0, episode2 = item 1).
        if (newsItems.size() > 2) {
            final NewsItem item = newsItems.get(i++);
            holder.videoFrame.setVisibility(View.VISIBLE);
            holder.videoImg.loadImage(item.getImagePath());

            holder.selectedImage = holder.videoImg;
            holder.selectedFrame = holder.videoFrame;

            holder.videoImg.setContentDescription(item.getTitle());

            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
            
            holder.viewCountFrame.setVisibility(View.VISIBLE);
            holder.videoViewsCount.setText(UiUtils.formatInteger(item.getViewCount()));
            // Only the lead play button is null-checked here; INVISIBLE rather than GONE keeps its
            // space in the layout for non-video items.
            if (holder.playButton != null) {
                if (item.isVideo()) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playButton.setProgress(item.getPlayProgress());
                } else {
                    holder.playButton.setVisibility(View.INVISIBLE);
                }
            }
            holder.videoImg.setOnClickListener(
                new NewsItemClickListener(item, categoryID, holder, holder.videoImg, holder.videoFrame)
            );
        } else {
            holder.videoFrame.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.viewCountFrame.setVisibility(View.GONE);
            // Drops the hidden lead image a recycled holder may have selected for an earlier row.
            holder.selectedImage = null;
            holder.selectedFrame = null;
        }

        if (newsItems.size() > i) {
            final NewsItem item = newsItems.get(i++);
            holder.episode1Image.loadImage(item.getImagePath());

            // The first episode slot becomes the shared-element source only when no lead item was
            // bound in this pass.
            if (holder.selectedImage == null) {
                holder.selectedImage = holder.episode1Image;
                holder.selectedFrame = holder.episode1VideoFrame;
            }

            holder.episode1Title.setText(item.getTitle());
            holder.episode1ViewsCount.setText(UiUtils.formatInteger(item.getViewCount()));
            if (item.isVideo()) {
                holder.episode1PlayButton.setVisibility(View.VISIBLE);
                holder.episode1PlayButton.setProgress(item.getPlayProgress());
            } else {
                holder.episode1PlayButton.setVisibility(View.INVISIBLE);
            }
            final NewsItemClickListener listener =
                new NewsItemClickListener(item, categoryID, holder, holder.episode1Image, holder.episode1VideoFrame);
            holder.episode1Group.setVisibility(View.VISIBLE);
            holder.episode1Group.setOnClickListener(listener);
            holder.episode1Image.setOnClickListener(listener);
        } else {
            // With no lead and no first item, selectedImage stays null, so a row click passes a
            // null image URL and startWithPalette skips the palette.
            holder.episode1Group.setVisibility(View.GONE);
        }

        // Reaches index 1 when the lead is hidden and index 2 when it is shown.
        if (newsItems.size() > i) {
            // No increment, since no later slot reads i.
            final NewsItem item = newsItems.get(i);
            holder.episode2Image.loadImage(item.getImagePath());
            holder.episode2Title.setText(item.getTitle());
            holder.episode2ViewsCount.setText(UiUtils.formatInteger(item.getViewCount()));

            if (item.isVideo()) {
                holder.episode2PlayButton.setVisibility(View.VISIBLE);
                holder.episode2PlayButton.setProgress(item.getPlayProgress());
            } else {
                holder.episode2PlayButton.setVisibility(View.INVISIBLE);
            }
            final NewsItemClickListener listener =
                new NewsItemClickListener(item, categoryID, holder, holder.episode2Image, holder.episode2VideoFrame);
            holder.episode2Group.setVisibility(View.VISIBLE);
		    holder.episode2Group.setOnClickListener(listener);
            holder.episode2Image.setOnClickListener(listener);
		} else {
			holder.episode2Group.setVisibility(View.GONE);
		}
	}

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @Override public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_category_list_item, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Searches categories in order, checking only each one's first three top items, which are the
     * only ones onBindViewHolder can show. The first match gets the new progress and only its row
     * is rebound. If the id appears in several categories, only the first is updated. If it
     * matches nothing, nothing is notified.
     */
    void updateVideoProgress(VideoProgressEvent event) {
        // find out which category this episode belongs to
        boolean matchFound = false;
        // Declared outside the loop so that after the break it still holds the matching row's
        // position.
        int parentPos = 0;
        for(parentPos = 0; parentPos < categories.size(); parentPos++) {
            final List<NewsItem> newsItems = categories.get(parentPos).getListTopNews();
            // compare to each video and its resume points in the category
            final int count = Math.min(newsItems.size(), 3);
            for(int i = 0; i < count; i++) {
                NewsItem item = newsItems.get(i);
                if (item.getVideoId() == event.getVideoId()) {
                    matchFound = true;
                    item.setPlayProgress(event.getProgress());
                    // Leaves only the inner loop; the matchFound check below then stops the outer
                    // loop before parentPos advances.
                    break;
                }
            }
            if (matchFound) {
                break;
            }
        }

        if (matchFound) {
            notifyItemChanged(parentPos);
        }
    }

    /**
     * Captures the item, its category id and the image and frame of the slot it was bound to, so a
     * click opens that item with that slot as the transition source.
     */
    private class NewsItemClickListener implements View.OnClickListener {
        NewsItem newsItem;
        CategoryViewHolder holder;
        AspectRatioImageView image;
        ViewGroup frame;
        NewsListActivity activity;
        int categoryId;

        NewsItemClickListener(NewsItem newsItem, int categoryId, CategoryViewHolder holder,
                AspectRatioImageView image, ViewGroup frame) {
            this.newsItem = newsItem;
            this.categoryId = categoryId;
            this.holder = holder;
            this.image = image;
            this.frame = frame;
            // Resolved once at bind time from the frame's context, which must be a
            // NewsListActivity.
            activity = (NewsListActivity) frame.getContext();
        }

        @Override
        public void onClick(View v) {
            // NewsListActivity.openNewsItem then chooses the player or the article screen
            // depending on whether the item is a video.
            activity.openNewsItem(holder, newsItem, categoryId, image.getImageUrl(), frame);
        }
    }
}
