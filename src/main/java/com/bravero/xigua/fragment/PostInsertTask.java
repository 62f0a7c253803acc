/*
 * Inserts a post waiting in the feed's pending map at the top of the feed. It then schedules two
 * follow-ups on the application handler: sharing the post after 2000 ms and resetting the scroll
 * state after 200 ms.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.util.PostPublishManager;

class PostInsertTask implements Runnable {
    final Feed feed;
    final String postId;

    PostInsertTask(final Feed feed, final String postId) {
        this.feed = feed;
        this.postId = postId;
    }

    @Override
    public void run() {
        XGPostWrapper item = (XGPostWrapper) feed.pendingPosts.get(postId);
        if (item != null) {
            // Skipped when the post is already listed, which avoids a duplicate row.
            if (!feed.isSubjectInFeedList(item)) {
                feed.dataList.getArray().add(0, item);
            }
            feed.adapter.notifyDataSetChanged();
            PostPublishManager.getInstance().removeItem(postId);
            feed.refreshEmptyState();
            XGApplication.getHandler().postDelayed(new DelayedPostInsertTask(this, item), 2000L);
        }
        // Removed from the pending map even when no pending post was found.
        feed.pendingPosts.remove(postId);
        if (feed.scrollHelper != null) {
            feed.scrollHelper.pauseVideo();
        }
        // Runs even when there was no pending post, reporting scroll state 0 to the feed.
        XGApplication.getHandler().postDelayed(new ResetScrollStateTask(this), 200L);
    }
}
