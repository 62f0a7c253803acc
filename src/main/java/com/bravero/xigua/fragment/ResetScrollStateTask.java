/*
 * Reports scroll state 0 to the feed's list; PostInsertTask runs it 200 ms after an insert.
 */
package com.bravero.xigua.fragment;

class ResetScrollStateTask implements Runnable {
    final PostInsertTask parent;

    ResetScrollStateTask(PostInsertTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.feed.onScrollStateChanged(parent.feed.listView, 0);
    }
}
