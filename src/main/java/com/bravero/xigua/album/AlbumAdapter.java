/*
 * Shows one list row per folder entry, with a thumbnail and a title made of the entry name and its
 * count, and opens that folder's grid when the thumbnail is tapped. Row data is read from the
 * activity's mGalleryList at the same position, and thumbnails come from the activity's shared
 * image fetcher. Each row view keeps its views in a GalleryItemViewHolder stored under a view tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.bravero.xigua.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;

import java.util.ArrayList;
import java.util.List;

class AlbumAdapter extends BaseAdapter {
 
	final XGVideoActivity activity;
    private List<ImageInfoItem> galleryArray = new ArrayList<ImageInfoItem>();
    private LayoutInflater layoutInflater;

    public AlbumAdapter(XGVideoActivity album, Context mcontext, List galleryArray) {
    	this.activity = album;
    	this.galleryArray = galleryArray;
    	this.layoutInflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getCount() {
        if (galleryArray != null) {
	        return galleryArray.size();
        }
        
        return 0;
    }

    @Override
    public Object getItem(int position) {
		if (galleryArray != null) {
        	return galleryArray.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (galleryArray != null) {
	        return galleryArray.size();
        }
        return 0;
    }
    
    @Override
    @SuppressLint("InflateParams") 
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View  gallery_item = convertView;
        GalleryItemViewHolder galleryItemViewHolder;
        if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied; the list assigns its own.
			gallery_item = this.layoutInflater.inflate(R.layout.local_item_view, null);		
			galleryItemViewHolder = new GalleryItemViewHolder();

			galleryItemViewHolder.galleryTitle = (TextView) gallery_item.findViewById(R.id.actionbar_title);
			galleryItemViewHolder.galleryItemView = (ImageView) gallery_item.findViewById(R.id.image_view_pick);

			// The holder is stored under a tag key only when a view is newly inflated; recycled
			// views reach the lookup further down and get it back from the same tag.
			gallery_item.setTag(R.id.tag_galleryItem_view, galleryItemViewHolder);
		}

		// The item comes from activity.mGalleryList, not from galleryArray. The two are the same
		// list when the adapter is built in setLocalAlbum.
		final ImageInfoItem item = activity.mGalleryList.get(position);

		if (item != null) {
        	// The list's item click handler in XGVideoActivity.initView reads the item back from
        	// this tag.
        	gallery_item.setTag(R.id.tag_galleryItem_viewImage, item);
        	galleryItemViewHolder = (GalleryItemViewHolder)gallery_item.getTag(R.id.tag_galleryItem_view);	
            activity.mImageFetcher.loadImage((long) item.dbId, galleryItemViewHolder.galleryItemView);
            // For folder entries, loadPic sets fileSize to the number of videos, so a folder
            // holding 12 videos is shown as "Camera(12)".
            galleryItemViewHolder.galleryTitle.setText(String.format("%s(%d)",item.fileName,(long)item.fileSize));
            galleryItemViewHolder.galleryItemView.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// folderPath is a key into activity.mImageInfo. For the all-videos entry it is
					// the album tag name, which opens the combined list.
					activity.changePicAdapter(item.folderPath, item.fileName);
				}
            });
        }
       
        return gallery_item;
    }
}
