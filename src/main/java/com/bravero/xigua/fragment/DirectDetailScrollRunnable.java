/*
 * When run, sends an idle scroll-state change (state 0, SCROLL_STATE_IDLE) for the detail's list
 * to DirectDetail.
 */
package com.bravero.xigua.fragment;

class DirectDetailScrollRunnable implements Runnable {
    final DirectDetail detail;

    DirectDetailScrollRunnable(DirectDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.onScrollStateChanged(detail.listView, 0);
    }
}
