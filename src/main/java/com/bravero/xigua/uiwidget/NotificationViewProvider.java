/*
 * Builds notification rows. A new row gets a NotificationItemViewHolder that is wired to the
 * holder's shared caches and a click listener, and it is stored in the view's tag. Recycled rows
 * reuse that tag. Each call binds the notification at the position and shows it.
 */
package com.bravero.xigua.uiwidget;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.holder.NotificationItemViewHolder;
import com.bravero.xigua.models.XGNotification;

class NotificationViewProvider extends ItemViewProvider {
    final NotificationHolder holder;

    NotificationViewProvider(NotificationHolder holder) {
        this.holder = holder;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NotificationItemViewHolder(holder.mHost.mContext, holder.mHost.mFragmentBase);
            // Every row shares the same three maps, so a value cached by one row view is available
            // to the others.
            viewHolder.setItemCache(holder.mItemHeightCache, holder.mItemContentCache, holder.mItemReplyContentCache);
            // The listener keeps the position this view was created for.
            viewHolder.setNotificationItemViewHolderListener(new NotificationItemListener(this, position));
            convertView = viewHolder.getWholeView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationItemViewHolder) convertView.getTag();
        }

        // The cast relies on every adapter item being an XGNotification.
        final XGNotification notification = (XGNotification) holder.mAdapter.getItem(position);
        viewHolder.setNotification(notification);
        viewHolder.show();

        return convertView;
    }
}
