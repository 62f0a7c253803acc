/*
 * Lists the activity's recommendedUsers. A new row view gets an XiGuaRecommendViewHolder stored as
 * the view's tag, and recycled views reuse that holder. Every call rebinds the user and shows the
 * content. Extra padding is turned on only for the last row.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.holder.XiGuaRecommendViewHolder;

/**
 * 关注推荐界面的adapter
 */
class XiGuaRecommendAdapter extends BaseAdapter {

    final XiGuaRecommendActivity activity;

    XiGuaRecommendAdapter(XiGuaRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null recommendedUsers means zero rows until the activity fills the list.
        return activity.recommendedUsers == null ? 0 : activity.recommendedUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        XiGuaRecommendViewHolder holder;
        if (view == null) {
            // The activity is registered as the holder's listener, so per-row callbacks go back to
            // it.
            holder = new XiGuaRecommendViewHolder(activity, null);
            holder.setXiGuaRecommendViewHolderListener(activity);
            view = holder.getWholeView();
            view.setTag(holder);
        } else {
            holder = (XiGuaRecommendViewHolder) view.getTag();
        }
        holder.setData(activity.recommendedUsers.get(i));
        holder.showContent();
        holder.showViewPadding(i == activity.recommendedUsers.size() - 1);
        return view;
    }
}
