/*
 * Supplies row views for a direct-message detail list whose rows alternate between a friend header
 * and a subject body. Even positions are header rows and odd positions are body rows. Both kinds
 * read their data from detail.adapter.getDirect at the same position. Body views report comment
 * clicks and subject actions back to the DirectDetail. setGroupType must be called before header
 * rows are first created, because the value is read only when a new holder is built.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.FriendDetailHeaderViewHolder;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.uiwidget.SubjectBodyView;

public class DirectDetailAdapter extends ItemViewProvider {

	final DirectDetail detail;
	private FragmentBase fragment;
	/**
	 * Passed to each new header holder; changing it later does not affect holders already built.
	 */
	private XGDirectGroup.GroupType groupType;

	public DirectDetailAdapter(DirectDetail directDetail, FragmentBase fragment) {
		this.detail = directDetail;
		this.fragment = fragment;
	}

	public void setGroupType(XGDirectGroup.GroupType groupType) {
		this.groupType = groupType;
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions give type 0 (header) and odd positions give type 1 (body); for example,
		// position 3 gives 3 % 2 = 1, a body row.
		return position % 2;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the ListView keep separate recycle pools, so a recycled convertView always
		// matches the type of the row it is reused for.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		boolean newInstance = convertView == null;
		View view = convertView;
		// Views are built only when nothing is recycled; the binding below runs for both new and
		// reused views.
		if (newInstance) {
			if (type == 0) {
				FriendDetailHeaderViewHolder vh = new FriendDetailHeaderViewHolder(fragment, groupType);
				view = vh.getWholeView();
				// The holder is kept in the tag so that reused header views can be bound again
				// without rebuilding the holder.
				view.setTag(vh);
			} else {
				SubjectBodyView body = new SubjectBodyView(fragment);
				view = body;
				body.setOnCommentClickedListener(detail);
				body.setOnSubjectActionListener(detail);
			}
		}

		if (type == 0) {
			FriendDetailHeaderViewHolder vh = (FriendDetailHeaderViewHolder) view.getTag();
			vh.show(detail.adapter.getDirect(position).subject);
		} else {
			SubjectBodyView sb = (SubjectBodyView) view;
			XGDirect direct = detail.adapter.getDirect(position);
			// The fail-user strip is either shown with the failure text or hidden, so a recycled
			// view never keeps a previous row's message.
			if (!TextUtils.isEmpty(direct.failDesc)) {
				sb.getFriendFailUser().setVisibility(View.VISIBLE);
				// The message TextView is taken as the strip's second child and is set only if
				// that child really is a TextView.
				View textView = sb.getFriendFailUser().getChildAt(1);
				if (textView instanceof TextView) {
					((TextView) textView).setText(direct.failDesc);
				}
			} else {
				sb.getFriendFailUser().setVisibility(View.GONE);
			}
			sb.show(direct.subject, position);
		}

		return view;
	}

}
