/*
 * Converts tag replies into list data for DiscoverSearchTag. Hot tag replies pass their tags
 * through. Tag search replies may get a header row prepended, and they advance the fragment's page
 * index.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.HotTags;
import com.bravero.xigua.http.dto.Tags;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

class DiscoverSearchTagResultLoader extends ListRequestDelegate {

	final DiscoverSearchTag owner;

	public DiscoverSearchTagResultLoader(DiscoverSearchTag owner,ListLoadStyle style, LoadCallback callback) {
		super(style, callback, false);
		this.owner = owner;
	}

	@Override
	protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
		// A detached fragment or a failed reply returns null. A null dto matches neither type
		// check and also returns null.
		if (owner.isDetached() || (dto != null && !dto.isSucceeded())) {
			return null;
		}

		if (dto instanceof HotTags) {
			return ((HotTags) dto).tags;
		} else if (dto instanceof Tags) {
			Tags rs = (Tags) dto;
			// Only search replies advance index, so other tag replies leave paging unchanged.
			if(rs.command.equals("search_tag")){
				if (!TextUtils.isEmpty(rs.searchSubjectMsg) && !TextUtils.isEmpty(rs.searchSubjectCount) && rs.tags != null) {
					DiscoverSearchTagHeader header = new DiscoverSearchTagHeader(owner);
					header.type = XGTag.TagType.COMMON_TAG;
					header.title = rs.searchSubjectMsg;
					header.searchKeyword = owner.keyword;
					// A count string that is not a number makes parseInt throw.
					header.subjectCount = Integer.parseInt(rs.searchSubjectCount);
					rs.tags.add(0, header);
				}
				owner.index++;
			}
			return rs.tags;
		}
		return null;
	}

	@Override
	public boolean isShowError() {
		return owner.tagAdapter.isEmpty() ? false : true;
	}
}
