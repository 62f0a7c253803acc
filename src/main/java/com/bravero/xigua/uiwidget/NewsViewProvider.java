/*
 * Builds each news row and reuses recycled views through the NewsItemViewHolder stored in the
 * view's tag.
 */
package com.bravero.xigua.uiwidget;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.holder.NewsItemViewHolder;

class NewsViewProvider extends ItemViewProvider {
    final NewsHolder holder;

    NewsViewProvider(NewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsItemViewHolder viewHolder;
        if (convertView == null) {
            // A new row creates its holder for the host fragment and tags the view, so later
            // recycling can fetch the holder without building it again.
            viewHolder = new NewsItemViewHolder(holder.mHost.mFragmentBase);
            convertView = viewHolder.getView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsItemViewHolder) convertView.getTag();
        }
        // Data is rebound on every call because a recycled view may have shown a different
        // position.
        viewHolder.setData(holder.mAdapter.getItem(position));
        viewHolder.layout();
        return convertView;
    }
}
