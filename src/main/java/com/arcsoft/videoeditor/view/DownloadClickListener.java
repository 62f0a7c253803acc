/*
 * Handles clicks inside the music list. Each click first stops playback, and the title next and
 * back buttons stop there. A click on a row's download button, when cloud support is on, shows the
 * Wi-Fi dialog if there is neither a hotspot nor a connection, or a storage toast at or below the
 * minimum free space. Otherwise it starts that row's download through the cloud SDK manager, with
 * the view's progress listener, and marks the row with status 3.
 */
package com.arcsoft.videoeditor.view;

import android.view.View;
import android.widget.Toast;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.ArcMusicListItem;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

class DownloadClickListener
  implements View.OnClickListener
{
  private final VEMusicView musicView;

  DownloadClickListener(VEMusicView musicView)
  {
    this.musicView = musicView;
  }

  public void onClick(View view)
  {
    int id = view.getId();
    this.musicView.stopMusic();
    if ((id == UtilFunc.getResId(this.musicView.mActivity, "ve_edit_music_title_next", "id")) || (id == UtilFunc.getResId(this.musicView.mActivity, "ve_edit_music_title_back", "id")))
      return;
    if ((id == UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Download", "id")) && (RuntimeConfig.SUPPORT_CLOUD_SDK))
    {
      if ((this.musicView.mActivity != null) && (((BaseActivity)this.musicView.mActivity).getSystemEventManager() != null) && (!((BaseActivity)this.musicView.mActivity).getSystemEventManager().GetWifiAPOpen()) && (!((BaseActivity)this.musicView.mActivity).getSystemEventManager().GetWifiConnected()))
        this.musicView.showWifiExceptionDialog();
      else if (UtilFunc.GetFreeSpace(null) <= Constants.VALUE_SDCARD_MIN_FREE_SPACE)
        Toast.makeText(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_IDS_MSG_STORAGE_LOW", "string"), Toast.LENGTH_SHORT).show();
      else
      {
        // The row view that carries the MusicViewHolder tag is the great-grandparent of the
        // download button, so a different nesting in the row layout breaks this cast or yields no
        // holder.
        MusicViewHolder holder = (MusicViewHolder)((View)view.getParent().getParent().getParent()).getTag();
        if (holder != null)
        {
          ArcMusicListItem item = (ArcMusicListItem)this.musicView.mArcMusicItemList.get(holder.position);
          // item.index is the cloud catalog index, which can differ from the list position because
          // the list also holds title and no-music entries.
          int musicId = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).id;
          APPCloudSDKContext.GetInstance().getCloudSDKManager().executeWithCallback(111, musicId, this.musicView.mOnProgressDownloadListener);
          this.musicView.setViewHolderStatus(holder.position, holder, 3);
        }
      }
    }
  }
}
