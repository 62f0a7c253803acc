/*
 * RecyclerView adapter for the user's following list. It inflates item_following rows into
 * FollowingViewHolder fields and binds each XGFollowing's user to the avatar, nickname and check
 * icon. The adapter itself is the click listener for rows and avatars. It finds the clicked user
 * from the view tag and passes it to the FollowingItemClickListener, if one has been set.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.ImageLoaderHelper;

public class FollowingAdapter extends
		PagedRecyclerAdapter implements
		View.OnClickListener {
	private final Context context;
	private FollowingItemClickListener listener;

	public FollowingAdapter(PagedDataManager dataManager, Context context) {
		super(dataManager, null);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder's view fields are filled right after inflation by createHolder, so
		// onBindViewHolder can use them directly.
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((FollowingViewHolder) holder, position);
	}

	public void setListener(FollowingItemClickListener l) {
		listener = l;
	}

	public void bindHolder(FollowingViewHolder holder, int position) {
		XGUser user = getFollowing(position).user;
		ImageLoaderHelper.displayImage(user.avatarImage, holder.avatar,
				ImageLoaderHelper.rgbSampleOptions);
		holder.nickname.setText(user.nickname);
		// INVISIBLE rather than GONE keeps the icon's space, so nickname layout does not shift
		// when the check state changes.
		if (user.isChecked) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}

		// The user is stored on both the row and the avatar so the single onClick can recover it
		// from whichever view was tapped.
		holder.itemView.setTag(user);
		holder.avatar.setTag(user);
		holder.itemView.setOnClickListener(this);
		holder.avatar.setOnClickListener(this);
	}

	public FollowingViewHolder createHolder(ViewGroup parent, int viewType) {
		FollowingViewHolder holder = null;
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_following, parent, false);
		holder = new FollowingViewHolder(convertView);
		holder.avatar = (ImageView) convertView
				.findViewById(R.id.following_item_avatar);
		holder.checkIcon = (ImageView) convertView
				.findViewById(R.id.item_check_icon);
		holder.nickname = (TextView) convertView
				.findViewById(R.id.following_item_nickname);
		return holder;
	}

	public XGFollowing getFollowing(int position) {
		// The cast assumes every item held by the data manager is an XGFollowing.
		return (XGFollowing) super.getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return getFollowing(position);
	}

	@Override
	public void onClick(View view) {
		// Clicks do nothing until setListener has been called, or when the tapped view carries no
		// user tag.
		if (listener != null) {
			XGUser user = (XGUser) view.getTag();
			if (user != null) {
				listener.onItemClick(user);
			}
		}
	}
}
