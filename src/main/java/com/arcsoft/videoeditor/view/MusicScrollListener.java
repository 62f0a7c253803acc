/*
 * Keeps the mask image view's vertical scroll in step with the music list. It turns the first
 * visible row and its top offset into a pixel amount. The constructor's heights are for normal
 * rows and title rows, and the row order assumed is a normal row at 0, a title at 1, the
 * recommended rows, and then a second title.
 */
package com.arcsoft.videoeditor.view;

import android.view.View;
import android.widget.AbsListView;

class MusicScrollListener
  implements AbsListView.OnScrollListener
{
  private final VEMusicView musicView;
  private final int normalHeight;
  private final int itemTitleHeight;

  MusicScrollListener(VEMusicView musicView, int normalHeight, int itemTitleHeight)
  {
    this.musicView = musicView;
    this.normalHeight = normalHeight;
    this.itemTitleHeight = itemTitleHeight;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    int scrollY = 0;
    View firstChild = view.getChildAt(0);
    int firstPosition = view.getFirstVisiblePosition();
    if (firstChild != null)
      scrollY = firstChild.getTop();
    // Sum the heights of the rows above the first visible one: two title rows, the rest normal rows
    if (firstPosition == 0)
      scrollY = -scrollY;
    else if (firstPosition == 1)
      scrollY = -scrollY + this.normalHeight;
    else if ((firstPosition > 1) && (firstPosition <= 2 + this.musicView.mRecommendMusicCount))
      scrollY = -scrollY + this.normalHeight + this.itemTitleHeight + (firstPosition - 2) * this.normalHeight;
    else if (firstPosition > 2 + this.musicView.mRecommendMusicCount)
      scrollY = -scrollY + 2 * this.itemTitleHeight + (firstPosition - 2) * this.normalHeight;
    this.musicView.mVEMaskImageView.setScrollY(scrollY);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
