/*
 * Supplies PagedRecyclerAdapter with holders: createViewHolder receives the view type, and
 * bindViewHolder the position to fill.
 */
package com.bravero.xigua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ViewHolderFactory {

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int type);

    public abstract void bindViewHolder(RecyclerView.ViewHolder vh, int position);

}
