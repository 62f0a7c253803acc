package com.bravero.xigua.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGTag;

/**
 * Pure Java class to provide methods for view holder management.
 * */
class LabelSearchTagViewHolder {
	
	/** Declaration of external variables. */
	final LabelSearchTagViewAdapter adapter;
	
	/** Views to hold the rendering data. */
	private View itemView;
	private TextView titleView;
	
	@SuppressLint("InflateParams") 
	public LabelSearchTagViewHolder(
			final LabelSearchTagViewAdapter adapter, 
			final int viewType) {
		
		// Keep the outer class object for resource access.
		this.adapter = adapter;
		
		// Only type 0 selects the tag row layout. Any other type inflates the title layout.
		if (viewType == 0) {
			
			itemView = LayoutInflater.from(
					adapter.labelSearchFragment.getActivity())
					.inflate(R.layout.label_selector_tag_item, null);
			
		} else {
			
			itemView = LayoutInflater.from(
					adapter.labelSearchFragment.getActivity())
					.inflate(R.layout.label_selector_tag_title, null);
		}
		
		// Both layouts must contain tag_title_text.
		titleView = (TextView)itemView.findViewById(R.id.tag_title_text);
	}
	
	public View getView() {
		
		return itemView;
	}
	
	public void bindTag(final int position, final XGTag tag) {
		
		// With a null tag or an empty title the text is not set, so a reused view keeps its
		// earlier text.
		if (tag != null && !TextUtils.isEmpty(tag.title)) {
			
			// Position 0 is where LabelSearchTagLoader.refreshDone inserts the keyword tag. The
			// prefix is skipped while showLocal is set.
			if (position == 0 
					&& !adapter.labelSearchFragment.showLocal) {
				
				// Prefix the first element with the hint for adding it as a
				// new tag.
				titleView.setText("添加新标签:" + tag.title);
				
			} else {
				
				titleView.setText(tag.title);
			}
		}
	}
}
