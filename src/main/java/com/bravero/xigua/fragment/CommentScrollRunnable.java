/*
 * Runnable that scrolls a CommentList's list view to a stored row when run.
 */
package com.bravero.xigua.fragment;

class CommentScrollRunnable implements Runnable {
    final CommentList list;
    final int position;

    CommentScrollRunnable(CommentList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        // -1 means jump to the last row: with 5 items the selection becomes index 4.
        if (position == -1) {
            list.listView.setSelection(list.adapter.getCount() - 1);
            System.out.println("dingwei--------------" + list.adapter.getCount());
        } else {
            list.listView.setSelection(position);
            System.out.println("position--------------" + position);
        }

        // Runs after either branch, so any non-empty list ends on its last item, placed 1000
        // pixels above the list's top edge.
        if (list.adapter.getCount() > 0)
            list.listView.setSelectionFromTop(list.adapter.getCount() - 1, -1000);
    }
}
