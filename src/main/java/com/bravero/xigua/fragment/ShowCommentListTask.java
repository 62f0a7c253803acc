package com.bravero.xigua.fragment;

class ShowCommentListTask
  implements Runnable
{
  final UserSheetItemClickListener listener;

  ShowCommentListTask(UserSheetItemClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Runs later. listener, parent, commentList and its inputView must all be non-null at that point.
    this.listener.parent.commentList.inputView.showFromCommentList(this.listener.user);
  }
}
