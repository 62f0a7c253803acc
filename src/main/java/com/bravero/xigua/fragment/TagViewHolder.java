/*
 * Binds a tag to the common tag row. It makes the container visible, toggles the divider, formats
 * the subject count and sets the title, and it shows the location icon only for location tags.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGTag;

class TagViewHolder {

	
	final DiscoverSearchTagViewHolder owner;
	
	protected View container;
	protected TextView titleView;
	protected TextView subjectCountView;
	protected View lbsIcon;

    public TagViewHolder(DiscoverSearchTagViewHolder owner) {
    	this.owner = owner;
    	
		// Views are looked up in the shared item view. Subclasses overwrite these fields with
		// their own ids.
		container = owner.itemView.findViewById(R.id.tag_container);
		titleView = (TextView) owner.itemView.findViewById(R.id.tag_title);
		subjectCountView = (TextView) owner.itemView.findViewById(R.id.tag_subject_count);
		lbsIcon = owner.itemView.findViewById(R.id.tag_subject_count_icon);
    }
	

	public void setContainerVisibility(int visibility) {
		this.container.setVisibility(visibility);
	}


    public void bindTag(XGTag tag, boolean showDivider) {
		setContainerVisibility(View.VISIBLE);
		owner.itemView.findViewById(R.id.tag_divider).setVisibility(showDivider?View.VISIBLE:View.GONE);
		
		subjectCountView.setText(String.format(owner.subjectCountFormat, tag.subjectCount));

		boolean isLbsTag = tag.type == XGTag.TagType.LBS_TAG;
		lbsIcon.setVisibility(isLbsTag ? View.VISIBLE : View.GONE);

		String title = tag.title;
		// Titles of tags that are not location tags get a "# " prefix, so a title Food becomes "#
		// Food".
		if (!isLbsTag) {
			StringBuffer sb = new StringBuffer("# ");
			sb.append(tag.title);
			title = sb.toString();
		}

		// Only location tags can reach here with an empty title, because other titles carry the
		// prefix.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
    }
	
}
