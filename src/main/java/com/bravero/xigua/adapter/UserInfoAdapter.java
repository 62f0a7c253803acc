/*
 * Lists users as UserInfoItemViewHolder rows; items may be XGFollowing, XGUser or
 * XGRegisteredFriend, each shown through the matching overload. Two caller-set flags shape every
 * row: showFollower picks which side of a following relation is shown, and cancelFollowEnabled
 * offers cancel-follow only while followed users are shown. The setters do not redraw, so a change
 * takes effect when rows are next bound.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.UserInfoItemViewHolder;
import com.bravero.xigua.holder.UserInfoItemViewHolder.UserInfoViewHolderListener;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGRegisteredFriend;
import com.bravero.xigua.models.XGUser;

public class UserInfoAdapter extends BaseListAdapter {
    private Context context;
    private FragmentBase fragment;
    private UserInfoViewHolderListener listener;
    private boolean cancelFollowEnabled = false;
    private boolean showFollower = false;

    public UserInfoAdapter(Context context, FragmentBase fragment, UserInfoViewHolderListener listener, ListDataManager dataManager) {
        super(dataManager, null);
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setCancelFollowEnabled(boolean enabled) {
        this.cancelFollowEnabled = enabled;
    }

    public void setShowFollower(boolean show) {
        this.showFollower = show;
    }

    @Override
    public int getCount() {
        return dataManager.getArray() != null ? dataManager.getArray().size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfoItemViewHolder holder;
        // Avatar clicks, the listener and the bottom line are set only when the row is created,
        // and recycled holders keep them.
        if (convertView == null) {
            holder = new UserInfoItemViewHolder(context, fragment);
            convertView = holder.getWholeView();
            holder.setAvatarClickable();
            holder.setViewHolderListener(listener);
            holder.setBottomLineVisible();
            convertView.setTag(holder);
        } else {
            holder = (UserInfoItemViewHolder) convertView.getTag();
        }
        
        // Set on every bind because a recycled holder may carry the previous row's setting. For
        // example, enabled with showFollower true gives false.
        if (cancelFollowEnabled && !showFollower) {
            holder.setCancelFollow(true);
        } else {
            holder.setCancelFollow(false);
        }

        Object user = dataManager.getArray().get(position);
        // For a following relation, showFollower true shows the follower; otherwise it shows the
        // followed user.
        if (user instanceof XGFollowing) {
            holder.showUserInfoItem(showFollower ? ((XGFollowing) user).follower : ((XGFollowing) user).user);
        } else if (user instanceof XGUser) {
            holder.showUserInfoItem((XGUser) user);
        } else if (user instanceof XGRegisteredFriend) {
            holder.showUserInfoItem((XGRegisteredFriend) user);
        }

        return convertView;
    }
}
