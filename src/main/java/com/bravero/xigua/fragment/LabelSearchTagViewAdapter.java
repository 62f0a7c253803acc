/*
 * Builds the rows of the label search list from the fragment's tagAdapter. A tag with
 * isHotTagTitle set gets type 1 and the title layout, and every other position gets type 0. New
 * rows store a LabelSearchTagViewHolder as the view tag, and recycled rows reuse that holder
 * before the tag is bound.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.models.XGTag;

/**
 * Extension of abstract class ItemViewProvider to create the item views of
 * the tag list, either a tag row or a hot tag title row.
 * */
class LabelSearchTagViewAdapter extends ItemViewProvider {
	
	/** Declaration of external variables. */
	final LabelSearchFragment labelSearchFragment;
	
	LabelSearchTagViewAdapter(
			final LabelSearchFragment labelSearchFragment) {
		
		this.labelSearchFragment = labelSearchFragment;
	}
	
	private View createItemView(
			final ViewGroup parent, 
			final int viewType) {
		
		final LabelSearchTagViewHolder holder = new LabelSearchTagViewHolder(
				LabelSearchTagViewAdapter.this, viewType);
		
		final View view = holder.getView();
		// getView reads the holder back from this tag, so every created view must carry one.
		view.setTag(holder);
		
		return view;
	}
	
	/*************************Override base class*******************************/

	@Override
	public int getItemViewType(final int position) {
		
		final XGTag tag = labelSearchFragment.tagAdapter.getTagAt(position);
		
		final int viewType;
		
		// A null tag from getTagAt falls back to type 0, the plain tag row.
		if (tag != null && tag.isHotTagTitle) {
			
			viewType = 1;
			
		} else {
			
			viewType = 0;
		}
		
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		
		return 2;
	}
	
	@Override
	public View getView(
			final int position, 
			final View convertView, 
			final ViewGroup parent) {
		
		final int localType = getItemViewType(position);
		
		final View view;
		
		if (convertView == null) {
			
			view = createItemView(parent, localType);
			
		} else {
			
			// The recycled view already holds a holder of the matching layout, because
			// getViewTypeCount reports two types.
			view = convertView;
		}
		
		final LabelSearchTagViewHolder holder = 
				(LabelSearchTagViewHolder)view.getTag();
		holder.bindTag(
				position, labelSearchFragment.tagAdapter.getTagAt(position));
		
		return view;
	}
}
