/*
 * Feeds a four-column grid with the videos of one folder, putting numColumns zero-height filler
 * views ahead of the real cells so data positions are shifted by numColumns. Each cell loads its
 * thumbnail through the activity's fetcher, shows the duration, and shows a mask when the item is
 * selected. Selection is shared with the activity through mFirstEnter, mLastImageInfo and
 * mFileName. On the first pass, the cell whose path equals mFileName is marked. Tapping a
 * different cell moves the selection, refreshes the grid and switches the player to that file.
 */
package com.bravero.xigua.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

class AlbumAdapterItem extends ArrayAdapter<ImageInfoItem> {

	final XGVideoActivity activity;
    private List<ImageInfoItem> picFileList = new ArrayList<ImageInfoItem>();
    private LayoutInflater inflater;
    /**
     * Must match the column count set on the grid in XGVideoActivity.initView. getCount, getItem,
     * getItemId and getView all offset positions by this value.
     */
    public int numColumns = 4;

    private int  viewWidth = 0;
    private int  viewHeight = 0 ;

    public AlbumAdapterItem(XGVideoActivity activity, Context context, int viewResourceId, List picFileList) {
        super(context, viewResourceId, picFileList);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.picFileList = picFileList;
    }

    @Override
    public int getCount() {
        if (picFileList != null && picFileList.size() > 0) {
	        // For example, 10 videos give 14 positions: 4 fillers plus 10 cells. An empty list
	        // gives 0, so no filler row is shown either.
	        return picFileList.size() + numColumns;
        }
        return 0;
    }

    @Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks a filler and type 0 a video cell, so the grid never recycles a filler view
		// into a cell position or the other way round.
		return (position < numColumns ? 1 : 0);
	}
	
	 @Override
    public ImageInfoItem getItem(int position) {
        // Position 4 maps to picFileList index 0. Every filler position returns null.
        return  (position < numColumns) ? null :picFileList.get(position - numColumns);
    }
	
    @Override
    public long getItemId(int position) {
		// All fillers share id 0. Cell ids are their list indexes.
		return position < numColumns ? 0 : (long) position - numColumns;
	}

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
		if (position < numColumns) {
			if (null == convertView) {
				convertView = new View(activity);
			}
			// Height 0 makes the filler take no vertical space. The layout parameters are set
			// again on every bind, recycled fillers included.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		} else {
			View PicItemView = convertView;
			AlbumItemViewHolder PicItemViewHolder;
			// This is the full width of the grid, not half of it.
			int columnHalf = parent.getWidth();
			if (PicItemView == null) {
				int width = columnHalf;
				// The width is rounded down to a multiple of 4, then split into square cells. For
				// example, 1078 becomes 1076 and gives 269 by 269.
				viewWidth = width - (width%4);
				viewWidth = viewWidth / 4;
				viewHeight = viewWidth;
				PicItemView = inflater.inflate(R.layout.local_photos_image_item,
						null);
				PicItemViewHolder = new AlbumItemViewHolder();
				PicItemViewHolder.picImage = (ImageView) PicItemView
						.findViewById(R.id.grid_image);
				PicItemViewHolder.picImageMask = (ImageView) PicItemView
						.findViewById(R.id.grid_image_mask);
				PicItemViewHolder.tvTime = (TextView)PicItemView.findViewById(R.id.tv_time);
				/**指定子控件HeaderGridView中大小**/
				if (columnHalf > 0) {
					// Size is forced only on newly inflated cells and only when the grid already
					// has a width. Recycled cells keep the size they were created with.
					PicItemView.setLayoutParams(new AbsListView.LayoutParams(
							viewWidth, viewHeight));
				}
				PicItemView.setTag(R.id.tag_galleryItem_view, PicItemViewHolder);
			}
			final ImageInfoItem item = getItem(position);
			if (item != null) {
				PicItemView.setTag(R.id.tag_galleryItem_viewImage, item);
				PicItemViewHolder = (AlbumItemViewHolder) PicItemView
						.getTag(R.id.tag_galleryItem_view);
				activity.mImageFetcher.loadImage((long) item.dbId,PicItemViewHolder.picImage);

				// While mFirstEnter is set, the cell matching the file the activity opened with
				// becomes selected, records mLastImageInfo, updates the Next button and clears the
				// flag. Every other cell bound before that match is unselected.
				if (activity.mFirstEnter) {					
					if (item.filePath.equals(activity.mFileName)) {
						activity.mFirstEnter = false;
						item.iSelected = true;
						activity.mLastImageInfo = item;
						activity.setNextEnableStatus(item.duration);
					} else {
						item.iSelected = false;
					}
				}
				
				if(item.iSelected) {
					PicItemViewHolder.picImageMask.setVisibility(View.VISIBLE);
				} else {
					PicItemViewHolder.picImageMask.setVisibility(View.GONE);
				}

				PicItemViewHolder.picImage.setFocusable(false);
				// The image handles the tap itself, and setFocusable(false) above keeps it from
				// taking focus from the grid.
				PicItemViewHolder.picImage.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						activity.setNextEnableStatus(item.duration);
						item.iSelected = true;
						// The previous selection is cleared unless it is this same item, so only
						// one mask stays visible.
						if (activity.mLastImageInfo != null &&
							!activity.mLastImageInfo.equals(item)) {
							activity.mLastImageInfo.iSelected = false;
						}
						// Rebinding every visible cell redraws the masks after the flags change.
						activity.mGridAdapter.notifyDataSetChanged();
						activity.mLastImageInfo = item;
						
						// Playback changes only for a different file; tapping the playing file
						// again just reselects it. scrollPosition delays the grid scroll by 300
						// ms, and the sticky layout scrolls up by the thumbnail area's measured
						// height.
						if (!activity.mFileName.equals(item.filePath)) {
							item.iSelected = true;
							activity.mFileName = item.filePath;
							activity.scrollPosition(position + 4);
							activity.mStickyNavLayout.smoothScrollBy(0, -activity.mRLThumbnail.getMeasuredHeight()); 
							activity.mPlayerView.setVideoPath(activity.mFileName);
							if (!activity.mPlayerView.isPlaying()) {
								activity.mPlayerView.start();
							}
							
							activity.mIVThumbnail.setVisibility(View.INVISIBLE);
							activity.mIVPlayTag.setVisibility(View.GONE);
						}
					}
				});
				// The duration is in milliseconds. Items with a duration of 0 or less keep the
				// text but hide it.
				PicItemViewHolder.tvTime.setText(TimeFormatter.formatDuration(item.duration));
				if (item.duration <= 0) {
					PicItemViewHolder.tvTime.setVisibility(View.INVISIBLE);
				} else {
				    PicItemViewHolder.tvTime.setVisibility(View.VISIBLE);
				}
			}
			convertView = PicItemView;
		}
		return convertView;
	}
}
