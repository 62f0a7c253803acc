/*
 * Forwards clicks on a notification row to the host along with the row position given at creation,
 * and redraws the list when a row asks for it.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.holder.NotificationItemViewHolder;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;

class NotificationItemListener implements NotificationItemViewHolder.NotificationItemViewHolderListener {

    final NotificationViewProvider provider;
    final int position;

    NotificationItemListener(NotificationViewProvider provider, int position) {
        this.provider = provider;
        this.position = position;
    }

    @Override
    public void onItemClicked(XGSubject subject, XGComment comment, int comment_position, NotificationItemViewHolder itemViewHolder) {
        // A click with no comment or with a deleted comment is ignored.
        if (comment != null && !comment.isDeleted) {
            provider.holder.mHost.onItemClicked(subject, comment, position, comment_position, itemViewHolder);
        }
    }

    @Override
    public void onRefreshList() {
        // Redraws every row, not just this one.
        provider.holder.mAdapter.notifyDataSetChanged();
    }
}
