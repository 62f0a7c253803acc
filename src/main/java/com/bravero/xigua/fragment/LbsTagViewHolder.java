/*
 * Location tag row holder. It reuses the common binding but points its views at the lbs ids, then
 * adds a divider toggle and a location line built from the tag's poi.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGTag;

/**
 * lbs标签
 */

class LbsTagViewHolder extends TagViewHolder {

	final DiscoverSearchTagViewHolder owner2;
	private TextView locationText;

	public LbsTagViewHolder(DiscoverSearchTagViewHolder owner) {
		super(owner);
		this.owner2 = owner;
		
		// The base constructor already looked up the common views. These assignments replace them,
		// so the shared bindTag fills the location layout instead.
		container = owner.itemView.findViewById(R.id.lbs_tag_container);
		titleView = (TextView) owner.itemView.findViewById(R.id.lbs_tag_title);
		subjectCountView = (TextView) owner.itemView.findViewById(R.id.lbs_tag_subject_count);
		locationText = (TextView) owner.itemView.findViewById(R.id.lbs_tag_location);
		lbsIcon = owner.itemView.findViewById(R.id.lbs_tag_subject_count_icon);
	}

	@Override
	public void setContainerVisibility(int visibility) {
		this.container.setVisibility(visibility);
	}

	@Override
    public void bindTag(XGTag tag, boolean showDivider){
		super.bindTag(tag, showDivider);

		owner2.itemView.findViewById(R.id.lbs_tag_divider).setVisibility(showDivider?View.VISIBLE:View.GONE);
		
		// The location stays empty unless province, city and district are all set.
		StringBuffer sb = new StringBuffer("");
		if(tag.poi!=null){
			if(!TextUtils.isEmpty(tag.poi.province) && !TextUtils.isEmpty(tag.poi.city) && !TextUtils.isEmpty(tag.poi.district)){
				if(tag.poi.province.equals(tag.poi.city)){
					//如果是直辖市
					sb.append(tag.poi.city).append(" ").append(tag.poi.district);
				}else{
					// In this case province and city are shown, so province A with city B gives "A
					// B".
					sb.append(tag.poi.province).append(" ").append(tag.poi.city);
				}
			}
		}

		locationText.setText(sb.toString());
    }
	
}
