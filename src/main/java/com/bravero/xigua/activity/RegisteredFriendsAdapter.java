/*
 * Lists the Weibo screen's registered friends by reading the activity's list directly, so the
 * adapter must be notified after that list is replaced. Each row gets a
 * SinaWeiboRecommendViewHolder when its view is first created. The row is rebound to the friend's
 * user on every getView call.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.holder.SinaWeiboRecommendViewHolder;
import com.bravero.xigua.models.XGRegisteredFriend;

class RegisteredFriendsAdapter extends BaseAdapter {

	final WeiboRecommendActivity activity;

	RegisteredFriendsAdapter(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be shown before any friends have
		// loaded.
		return activity.registeredFriends == null ? 0 : activity.registeredFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// getView is reached only for positions below getCount, so the list is non-null and the
		// index is in range here.
		XGRegisteredFriend registeredFriend = activity.registeredFriends.get(position);
		if (null == convertView) {

			SinaWeiboRecommendViewHolder holder = new SinaWeiboRecommendViewHolder(activity);
			holder.setViewHolderListener(activity);
			v = holder.getWholeView();
			// Keeping the holder in the tag lets a recycled view skip building a new holder.
			v.setTag(holder);
		} else {
			v = convertView;
		}
		SinaWeiboRecommendViewHolder holder = (SinaWeiboRecommendViewHolder) v.getTag();
		holder.setUser(registeredFriend.user);
		holder.showUserInfoItem();
		return v;
	}
}
