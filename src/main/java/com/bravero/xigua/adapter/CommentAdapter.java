/*
 * Lists XGComment rows from a ListDataManager. Each row is built through CommentViewHolder with
 * the owning fragment and is rebound on every getView call. Each row's InterceptLayout wrapper
 * also gets a touch listener that carries the row position and a scroll forwarder, and both point
 * back at this adapter.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.uiwidget.InterceptLayout;

public class CommentAdapter extends BaseListAdapter {
    CommentActionListener listener;
    private FragmentBase fragment;

    public CommentAdapter(ListDataManager listData, FragmentBase fragment) {
        super(listData, null);
        this.fragment = fragment;
    }

    public XGComment getComment(int position) {
        return (XGComment) super.getItem(position);
    }

    public void setListener(CommentActionListener listener){
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are built here. The holder is read back from the view's tag below, so the
        // view returned by createView must already carry it.
        if (convertView == null) {
            convertView = CommentViewHolder.createView(this.fragment, parent);
        }
        InterceptLayout wrapper = (InterceptLayout) convertView.findViewById(R.id.wrapper);
        // Both listeners are replaced on every bind, not only at creation, because a recycled row
        // now stands for a different position.
        wrapper.setOnTouchProcessListener(new ContentTouchListener(this,position));
        wrapper.setOnScrollListener(new ScrollForwarder(this));
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        holder.bind(getComment(position));

        return convertView;
    }
}
