/*
 * Reacts to taps on music list rows. A row whose status is STATUS_NORMAL, as every local row and
 * every non-cloud-music row is, toggles playback. Tapping a new position moves the selection,
 * redraws the new and old rows and restarts playback there, while tapping the selected row plays
 * it if stopped or stops it if playing. Any other cloud row first passes the same Wi-Fi and
 * storage checks as the download button. Then a downloading row gets execute(111, id) without a
 * callback and is shown as needing download, and a row needing download starts downloading with
 * the view's progress listener.
 */
package com.arcsoft.videoeditor.view;

import app.cloud.MediaItem;
import app.cloud.MusicItem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.ArcMusicListItem;
import com.arcsoft.videoeditor.util.Constants;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

class MusicItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final VEMusicView musicView;

  MusicItemClickListener(VEMusicView musicView)
  {
    this.musicView = musicView;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (view != null)
    {
      MusicViewHolder holder = (MusicViewHolder)view.getTag();
      if (holder != null)
      {
        // Status 4 means the music is available for playback
        int downloadStatus = MediaItem.STATUS_NORMAL;
        // Only type 2 cloud entries can have a non-normal status, so title rows also count as
        // ready and can be selected.
        if ((RuntimeConfig.SUPPORT_CLOUD_SDK) && (position < this.musicView.mArcMusicItemList.size()) && (position >= 0))
        {
          ArcMusicListItem cloudItem = (ArcMusicListItem)this.musicView.mArcMusicItemList.get(position);
          if (cloudItem.type == 2)
            downloadStatus = APPCloudSDKContext.GetInstance().getCloudMusicInfo(cloudItem.index).download_status;
        }
        if (downloadStatus == MediaItem.STATUS_NORMAL)
        {
          if (position != this.musicView.mSelectPosition)
          {
            // The previous selection is kept so its row can be reset after mSelectPosition moves,
            // and a negative value skips that reset.
            int oldPosition = this.musicView.mSelectPosition;
            this.musicView.mSelectPosition = position;
            if (view != null)
            {
              MusicViewHolder selectedHolder = (MusicViewHolder)view.getTag();
              this.musicView.setViewHolderStatus(position, selectedHolder, downloadStatus);
            }
            if (oldPosition >= 0)
            {
              // getChildAt takes an index among visible children, hence the offset by the first
              // visible position. An old row scrolled off screen gives null and is not redrawn
              // here.
              View oldView = parent.getChildAt(oldPosition - parent.getFirstVisiblePosition());
              if (oldView != null)
              {
                MusicViewHolder oldHolder = (MusicViewHolder)oldView.getTag();
                this.musicView.setViewHolderStatus(oldPosition, oldHolder, MediaItem.STATUS_NORMAL);
              }
            }
            // Playback of the old track is stopped before the new position starts.
            this.musicView.stopMusic();
            this.musicView.playMusic(position);
          }
          else if (!this.musicView.musicIsPlaying())
            this.musicView.playMusic(position);
          else
            this.musicView.stopMusic();
        }
        else if ((this.musicView.mActivity != null) && (((BaseActivity)this.musicView.mActivity).getSystemEventManager() != null) && (!((BaseActivity)this.musicView.mActivity).getSystemEventManager().GetWifiAPOpen()) && (!((BaseActivity)this.musicView.mActivity).getSystemEventManager().GetWifiConnected()))
          this.musicView.showWifiExceptionDialog();
        else if (UtilFunc.GetFreeSpace(null) <= Constants.VALUE_SDCARD_MIN_FREE_SPACE)
          Toast.makeText(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_IDS_MSG_STORAGE_LOW", "string"), Toast.LENGTH_SHORT).show();
        else
        {
          ArcMusicListItem item = (ArcMusicListItem)this.musicView.mArcMusicItemList.get(position);
          if ((downloadStatus == MediaItem.STATUS_DOWNLOADING) && (item != null))
          {
            MusicItem musicItem = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index);
            if (musicItem != null)
              APPCloudSDKContext.GetInstance().getCloudSDKManager().execute(111, musicItem.id);
            this.musicView.setViewHolderStatus(position, holder, MediaItem.STATUS_NEED_DOWNLOAD);
          }
          else if ((downloadStatus == MediaItem.STATUS_NEED_DOWNLOAD) && (item != null))
          {
            MusicItem musicItem = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index);
            APPCloudSDKContext.GetInstance().getCloudSDKManager().executeWithCallback(111, musicItem.id, this.musicView.mOnProgressDownloadListener);
            this.musicView.setViewHolderStatus(position, holder, MediaItem.STATUS_DOWNLOADING);
          }
        }
      }
    }
  }
}
