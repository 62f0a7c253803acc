/*
 * Shows a paged grid of users, each with avatar, nickname, and a check mark that appears when the
 * user's isChecked flag is set. onCreateViewHolder inflates a row and finds its three views, and
 * onBindViewHolder fills them. The adapter itself is the click listener for both the whole row and
 * the avatar. A click is resolved to the user stored in the tapped view's tag and passed to the
 * OnUserClickListener, if one is set.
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
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.ImageLoaderHelper;

public class UserSelectAdapter extends PagedRecyclerAdapter implements View.OnClickListener {

    private final Context context;
    private OnUserClickListener listener;

    public UserSelectAdapter(PagedDataManager gridData, Context context) {
        super(gridData, null);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every row has the same layout.
        return createUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bind((UserViewHolder)viewHolder,position);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public void bind(UserViewHolder holder, final int position) {
        XGUser user = getUser(position);

        ImageLoaderHelper.displayImage(user.avatarImage,
                holder.avatarView, ImageLoaderHelper.rgbSampleOptions);

        holder.nameView.setText(user.nickname);
        if(user.isChecked){
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space the check mark occupies.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        // Both views carry the user because onClick reads it from whichever view was tapped.
        holder.avatarView.setTag(user);
        holder.itemView.setTag(user);
        holder.avatarView.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    public UserViewHolder createUserHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_user_item, parent, false);
        UserViewHolder holder = new UserViewHolder(view);
        holder.avatarView = (ImageView) view.findViewById(R.id.user_icon);
        holder.checkView = (ImageView) view.findViewById(R.id.user_check);
        holder.nameView = (TextView) view.findViewById(R.id.user_name);
        return holder;
    }

    public XGUser getUser(int position) {
        return (XGUser) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            // A tapped view with no user in its tag is ignored.
            XGUser user = (XGUser) v.getTag();
            if(user!=null){
                listener.onItemClick(user);
            }
        }
    }
}
