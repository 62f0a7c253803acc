/*
 * Backs a mixed invite-friends list whose items are section titles (String), registered users
 * (XGUser), and anything else, which is treated as XGUnregisteredFriend. getItemViewType maps
 * these to types 0, 2 and 1. createViewHolder inflates the matching layout once per new view and
 * stores the holder in the view's tag, and bindViewHolder fills it on every getView. A follow on a
 * user row calls back onAddFollow, which redraws the list and lowers the current user's friend
 * count for the platform. The check-box listener must be set before any rows are built, and
 * showChecked before they are bound.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverUserHeaderViewHolder;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.util.StatsTracker;

import java.util.List;

public class InviteFriendsAdapter extends BaseAdapter implements
        DiscoverUserHeaderViewHolder.AddFollowListener {

    private Context context;
    private List<?> items;
    private InviteApis.InvitationPlatform platform;
    /**
     * When true, the header divider is shown, but only under the mobile-friends title.
     */
    private boolean showChecked = false;
    private FragmentBase fragment;
    /**
     * When false, a user row shows its bottom line only if it is the last item in the list.
     */
    private boolean showBottomDivider = true;
    /**
     * Read by each UnregisteredFriendViewHolder in its constructor, so a listener set later does
     * not reach rows that were already built.
     */
    View.OnClickListener clickListener;

    public InviteFriendsAdapter(FragmentBase fragment, List<Object> items, InviteApis.InvitationPlatform platform) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.items = items;
        this.platform = platform;
    }

    /**
     * Returns null for an unknown type; getView only asks for 0, 1 or 2, the only values
     * getItemViewType returns.
     */
    private Object createViewHolder(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Object viewHoder = null;
        switch (viewType) {
            case 1:
                View view = inflater
                        .inflate(R.layout.view_require_list_item,
                                parent, false);
                viewHoder = new UnregisteredFriendViewHolder(this, view);
                break;
            case 0:
                viewHoder = new ContactHeaderViewHolder(inflater.inflate(
                        R.layout.view_contact_header_title,
                        parent, false));
                break;
            case 2:
                DiscoverUserHeaderViewHolder holder = new DiscoverUserHeaderViewHolder(fragment,
                        inflater.inflate(R.layout.view_friends_item,
                                parent, false), DiscoverUserHeaderViewHolder.DiscoverUserHeaderViewType.InviteFriend);
                // This adapter hears about follows so it can redraw and adjust counts in
                // onAddFollow.
                holder.setAddFollowListener(this);
                viewHoder = holder;
                break;
            default:
                break;
        }
        return viewHoder;
    }

    private void bindViewHolder(int position, int viewType, Object viewHolder, Object object) {
        switch (viewType) {
            case 1:
                XGUnregisteredFriend item = (XGUnregisteredFriend) object;
                UnregisteredFriendViewHolder holder = (UnregisteredFriendViewHolder) viewHolder;
                holder.bind(item,true);
                break;
            case 0:
                ContactHeaderViewHolder headerView = (ContactHeaderViewHolder) viewHolder;
                String title = String.valueOf(object);
                // The divider shows only under the mobile-friends title while showChecked is on;
                // every other header hides it, which also resets a recycled header.
                boolean isShowDivider = title
                        .equals(context.getString(R.string.mobile_friends))
                        && showChecked;
                if (isShowDivider) {
                    headerView.showDivider();
                } else {
                    headerView.hideDivider();
                }
                headerView.setTitle((String) object);
                break;
            case 2:
                DiscoverUserHeaderViewHolder viewHoder = (DiscoverUserHeaderViewHolder) viewHolder;
                XGUser user = (XGUser) object;
                // The alias text stays empty when the user has no alias or the platform is neither
                // MOBILE nor SINA; otherwise it is the platform label, a space, and the alias.
                String alias = "";
                if (!TextUtils.isEmpty(user.alias)) {
                    int platformName = -1;
                    if (platform == InviteApis.InvitationPlatform.MOBILE)
                        platformName = R.string.invitefriend_mobilefriend;
                    else if (platform == InviteApis.InvitationPlatform.SINA)
                        platformName = R.string.invitefriend_weibofriend;
                    if (platformName != -1) {
                        StringBuffer strBuff = new StringBuffer(
                                context.getResources().getString(platformName));
                        strBuff.append(" ").append(user.alias);
                        alias = strBuff.toString();
                    }
                }

                viewHoder.showDataForInviteFriend(user, alias);

                // The first row has no top divider line.
                viewHoder.setDivideLineVisible(position == 0 ? View.GONE : View.VISIBLE);
                // The bottom line is changed only when showBottomDivider is false; for example,
                // with 5 items only position 4 shows it.
                if (!showBottomDivider)
                    viewHoder.setBottomDivideLineVisible(position != items
                            .size() - 1 ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the backing list and redraws; a null list gives a count of 0.
     */
    public void setItems(List<?> contents) {
        items = contents;
        notifyDataSetChanged();
    }

    /**
     * Takes effect the next time headers are bound.
     */
    public void setShowChecked(boolean showChecked) {
        this.showChecked = showChecked;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        else return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which getItemViewType then maps to type 1.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The type is chosen by the item's class, not by its position.
        if (item instanceof String){
            return 0;
        } else if (item instanceof XGUser) {
            return 2;
        } else {
            return 1;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        // A convertView is reused as-is: the list hands back only views of the same type, as
        // declared by getViewTypeCount, so the tag already holds the right holder.
        if (convertView == null) {
            Object viewHolder = createViewHolder(type, parent);
            // The user holder exposes its root through getWholeView; the other two holders
            // implement ItemView.
            if (viewHolder instanceof DiscoverUserHeaderViewHolder) {
                view = ((DiscoverUserHeaderViewHolder) viewHolder).getWholeView();
            } else {
                view = ((ItemView) viewHolder).getView();
            }
            view.setTag(viewHolder);

        } else {
            view = convertView;
        }

        bindViewHolder(position, type, view.getTag(), getItem(position));
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType returns, so views are recycled only within
        // their own type.
        return 3;
    }


    @Override
    public void onAddFollow() {
        // The redraw happens first, so the list updates even when no platform or current user is
        // known.
        notifyDataSetChanged();

        XGUser currentUser = CurrentUserApis.getCurrentUser();
        // Without a platform or a signed-in user, there is no count to lower and no event to
        // record.
        if(platform==null||currentUser==null){
            return;
        }
        switch (platform){
            case MOBILE:
                // The friend counts may be null; a null count is left alone rather than unboxed
                // and decremented.
                if(currentUser.mobileFriendsNum!=null){
                    currentUser.mobileFriendsNum--;
                }

                // Records the end of stats event A32, the follow from mobile contacts, with its
                // label.
                StatsTracker.trackEventEnd(context, "A32","找朋友-手机联系人-关注");
                break;
            case SINA:
                if(currentUser.weiboFriendsNum!=null){
                    currentUser.weiboFriendsNum--;
                }

                // Records the end of stats event A35, the follow from Sina Weibo friends, with its
                // label.
                StatsTracker.trackEventEnd(context, "A35","找朋友-新浪微博好友-关注");

                break;
            default:
                break;
        }
    }
}
