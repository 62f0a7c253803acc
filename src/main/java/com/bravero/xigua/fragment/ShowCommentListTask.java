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
    // Runs later. listener, parent, host and commentSheet must all be non-null at that point.
    this.listener.parent.host.commentSheet.showFromCommentList(this.listener.user);
  }
}
