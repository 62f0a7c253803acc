/*
 * Scrolls the comment list to its last item when the adapter has items, then logs the item count.
 */
package com.bravero.xigua.fragment;

class CommentListScrollRunnable implements Runnable {

	final CommentList owner;

	CommentListScrollRunnable(CommentList owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.adapter.getCount() > 0){
			owner.listView.setSelectionFromTop(owner.adapter.getCount() - 1, -1000);
		}
		System.out.println("onComment--------------" + owner.adapter.getCount());
	}
}
