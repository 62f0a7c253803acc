/*
 * Holds one tag row view with two sub-holders, a common tag layout and a location tag layout, in
 * the same item. Binding resolves the data to a tag, hides the layout that doesn't apply and fills
 * the other one. It uses a subject count format read once from resources.
 */
package com.bravero.xigua.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGHotTag;
import com.bravero.xigua.models.XGTag;

class DiscoverSearchTagViewHolder {

	final DiscoverSearchTag owner;

	private TagViewHolder commonHolder;
	private LbsTagViewHolder lbsHolder;
	View itemView;
	
	String subjectCountFormat;
	
	public DiscoverSearchTagViewHolder(DiscoverSearchTag owner) {
		this.owner = owner;
		itemView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.discover_search_tag_item, null);
		commonHolder = new TagViewHolder(this);
		lbsHolder = new LbsTagViewHolder(this);
		
		this.subjectCountFormat = owner.getActivity().getResources().getString(R.string.tag_subject_count_format);
	}

	/**
	 * Wraps an existing view instead of inflating one. The view must contain the ids of both
	 * layouts.
	 */
	public DiscoverSearchTagViewHolder(DiscoverSearchTag owner,View v) {
		this.owner = owner;
		this.itemView = v;
		commonHolder = new TagViewHolder(this);
		lbsHolder = new LbsTagViewHolder(this);
		
		this.subjectCountFormat = owner.getActivity().getResources().getString(R.string.tag_subject_count_format);
	}
	
	public View getView() {
		return itemView;
	}

	public void bindData(XGData data, boolean showDivider) {
		if (data != null) {
			XGTag tag = null;
			// Hot tags wrap a tag, so the inner tag is bound. Any other data type binds nothing.
			if (data instanceof XGTag) {
				tag = (XGTag) data;
			} else if (data instanceof XGHotTag) {
				tag = ((XGHotTag)data).tag;
			}else if(data instanceof DiscoverSearchTagHeader){
				tag = (DiscoverSearchTagHeader)data;
			}
			if (tag != null) {
				boolean isLbsTag = tag.type == XGTag.TagType.LBS_TAG;
				// Each branch hides the other layout before binding, which matters when a recycled
				// row last showed the other kind of tag.
				if (isLbsTag) {
					commonHolder.setContainerVisibility(View.GONE);
					lbsHolder.bindTag(tag, showDivider);
				} else {
					lbsHolder.setContainerVisibility(View.GONE);
					commonHolder.bindTag(tag, showDivider);
				}
			}

		}
	}
}
