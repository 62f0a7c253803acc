/*
 * Supplies rows for the music list from the owning VEMusicView's item list, with the row count
 * taken from its mMusicCount. A row is a title (item type 3), a no-music row (type 1) or a music
 * row (type 2, also used when the position is outside the item list). getView inflates and sizes a
 * layout once per new row and keeps its widgets in a MusicViewHolder tag. It then fills in text
 * from the cloud catalog or the local file list, and finally hands the download status to the
 * view's setViewHolderStatus.
 */
package com.arcsoft.videoeditor.view;

import app.cloud.MediaItem;
import app.cloud.MusicItem;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.ArcMusicListItem;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

class MusicAdapter extends BaseAdapter
{
  private final VEMusicView musicView;
  private LayoutInflater mInflater;

  public MusicAdapter(VEMusicView musicView, Context context)
  {
    this.musicView = musicView;
    this.mInflater = LayoutInflater.from(context);
  }

  public int getCount()
  {
    // The count comes from mMusicCount rather than the item list size, so positions past the end
    // of the list still render, as default music rows.
    return this.musicView.mMusicCount;
  }

  public Object getItem(int position)
  {
    // No item object is exposed; rows read VEMusicView's item list directly.
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  /**
   * No-music rows use view type 0, title rows type 1 and all other rows type 2, matching the count
   * of 3 in getViewTypeCount and the layout chosen in getView.
   */
  public int getItemViewType(int position)
  {
    ArcMusicListItem item = null;
    if ((position < this.musicView.mArcMusicItemList.size()) && (position >= 0))
      item = (ArcMusicListItem)this.musicView.mArcMusicItemList.get(position);
    // A position outside the item list counts as a music row, matching the placeholder item
    // getView builds for it.
    if (item == null)
      return 2;
    if (item.type == 1)
      return 0;
    if (item.type == 3)
      return 1;
    return 2;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ArcMusicListItem item = null;
    if ((position < this.musicView.mArcMusicItemList.size()) && (position >= 0))
      item = (ArcMusicListItem)this.musicView.mArcMusicItemList.get(position);
    // The placeholder's catalog index equals its position, so position 40 with a 38-entry list
    // reads cloud entry or file 40.
    if (item == null)
    {
      item = new ArcMusicListItem();
      item.index = position;
      item.type = 2;
    }
    MusicViewHolder holder;
    // A recycled view keeps its holder and sizes, and only a new view is inflated and measured.
    if (convertView != null)
    {
      holder = (MusicViewHolder)convertView.getTag();
    }
    else
    {
      holder = new MusicViewHolder(this.musicView);
      // These normal sizes are read first, and the title and no-music branches then override
      // height and text size, along with the title text size chosen just below.
      int itemHeight = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_Edit_Music_Item_Normal_Height", "dimen"));
      int textSize = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, item.type == 3 ? "VE_Edit_Music_Item_Title_Text_Size" : "VE_Edit_Music_Item_Normal_Text_Size", "dimen"));
      int marginLeft = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_Edit_Music_Item_Margin_Left_Right", "dimen"));
      int layoutMarginRight = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_Edit_Music_Item_Layout_Margin_Right", "dimen"));
      View itemView;
      if (item.type == 3)
      {
        itemView = this.mInflater.inflate(UtilFunc.getResId(this.musicView.mActivity, "ve_music_item_title", "layout"), null);
        holder.name = (TextView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Name", "id"));
        itemHeight = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_Edit_Music_Item_Title_Height", "dimen"));
        // Title rows use the group colour for their only text.
        holder.name.setTextColor(this.musicView.mActivity.getResources().getColor(UtilFunc.getResId(this.musicView.mActivity, "ve_music_item_group_color", "color")));
      }
      else if (item.type == 1)
      {
        itemView = this.mInflater.inflate(UtilFunc.getResId(this.musicView.mActivity, "ve_music_item_no_music", "layout"), null);
        holder.select = (ImageView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Select", "id"));
        holder.name = (TextView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Name", "id"));
        // The no-music row has no download, status, progress or group widgets, so those holder
        // fields stay null.
        holder.name.setTextColor(this.musicView.mActivity.getResources().getColor(UtilFunc.getResId(this.musicView.mActivity, "ve_title_next_normal_text_color", "color")));
        textSize = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_Edit_No_Music_Item_Text_Size", "dimen"));
        itemHeight = UtilFunc.getDimensRelativeHeight(this.musicView.mActivity, UtilFunc.getResId(this.musicView.mActivity, "VE_Edit_No_Music_Item_Height", "dimen"));
      }
      else
      {
        itemView = this.mInflater.inflate(UtilFunc.getResId(this.musicView.mActivity, "ve_music_item", "layout"), null);
        holder.divide = (ImageView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Divide", "id"));
        holder.select = (ImageView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Select", "id"));
        holder.status = (ImageView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Status", "id"));
        holder.group = (TextView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Group", "id"));
        holder.download = (ImageView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Download", "id"));
        holder.name = (TextView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Name", "id"));
        holder.progress = (ProgressBar)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Progress", "id"));
        holder.progressTv = (TextView)itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Progress_Text", "id"));
        // textSize is still the normal size here, because only the title and no-music branches
        // replace it.
        holder.group.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams)holder.status.getLayoutParams();
        statusParams.leftMargin = marginLeft;
        holder.status.setLayoutParams(statusParams);
      }
      // Every row layout must contain VE_Music_Item_Layout inside a RelativeLayout, or the params
      // cast below fails.
      View layout = itemView.findViewById(UtilFunc.getResId(this.musicView.mActivity, "VE_Music_Item_Layout", "id"));
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
      layoutParams.height = itemHeight;
      layoutParams.rightMargin = layoutMarginRight;
      layout.setLayoutParams(layoutParams);
      // The name view is looked up by id in every layout, and sizing is skipped if the lookup
      // returned nothing.
      if (holder.name != null)
      {
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams)holder.name.getLayoutParams();
        nameParams.leftMargin = marginLeft;
        holder.name.setLayoutParams(nameParams);
      }
      // DownloadClickListener reads this position back to find the row's item and cloud id.
      holder.position = position;
      itemView.setTag(holder);
      convertView = itemView;
    }
    if (item.type == 3)
    {
      // The title at position 1 reads as the recommended header when there are recommended tracks,
      // and any other title reads as the all-music header. With 5 recommended tracks, position 1
      // gets the recommended header and position 7 the all-music header.
      holder.name.setText(this.musicView.mActivity.getResources().getText((this.musicView.mRecommendMusicCount != 0) && (position == 1) ? UtilFunc.getResId(this.musicView.mActivity, "VE_IDS_MUSIC_RECOMMEND", "string") : UtilFunc.getResId(this.musicView.mActivity, "VE_IDS_MUSIC_ALL", "string")));
    }
    else if (item.type == 1)
    {
      holder.name.setText(this.musicView.mActivity.getResources().getText(UtilFunc.getResId(this.musicView.mActivity, "VE_IDS_MUSIC_NONE", "string")));
    }
    else
    {
      if (item != null)
      {
        String name = null;
        String group = null;
        // With cloud support, the name, the group label (taken from the catalog path), the
        // progress and the badge come from the catalog entry. A missing entry leaves the name and
        // group null.
        if (RuntimeConfig.SUPPORT_CLOUD_SDK)
        {
          MusicItem musicItem = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index);
          if (musicItem != null)
          {
            name = musicItem.name;
            group = musicItem.path;
            int downloadProgress = musicItem.download_progress;
            String status = musicItem.status;
            if (holder.progressTv != null)
              holder.progressTv.setText(downloadProgress + "%");
            if (holder.progress != null)
              holder.progress.setProgress(downloadProgress);
            // Only "new" and "hot" set a badge; any other status leaves the status view unchanged.
            if ((holder.status != null) && (status != null) && ((status.equals("new")) || (status.equals("hot"))))
            {
              holder.status.setImageDrawable(this.musicView.mActivity.getResources().getDrawable(UtilFunc.getResId(this.musicView.mActivity, status.equals("hot") ? "music_status_hot" : "music_status_new", "drawable")));
              holder.status.setVisibility(View.VISIBLE);
            }
          }
        }
        else
        {
          // Local file names have the form "<group>-<name>.<extension>"
          String fileName = this.musicView.mFileList[item.index].getName();
          // The first dash splits the group from the name, and the last
          // dot ends the name, so "Pop-Sunny Day.mp3" gives "Pop" and "Sunny Day". A name lacking
          // either character makes substring throw.
          int dashIndex = fileName.indexOf('-');
          int dotIndex = fileName.lastIndexOf('.');
          group = fileName.substring(0, dashIndex);
          name = fileName.substring(dashIndex + 1, dotIndex);
          // Local files always get the "new" badge, so this check passes whenever the status view
          // exists.
          String status = "new";
          if ((holder.status != null) && (status != null) && ((status.equals("new")) || (status.equals("hot"))))
          {
            holder.status.setImageDrawable(this.musicView.mActivity.getResources().getDrawable(UtilFunc.getResId(this.musicView.mActivity, status.equals("hot") ? "music_status_hot" : "music_status_new", "drawable")));
            holder.status.setVisibility(View.VISIBLE);
          }
        }
        holder.name.setText(name);
        holder.group.setText(group);
      }
      // The row just before the second title hides its divider, which keeps its space
      // stays reserved.
      if ((position == this.musicView.mRecommendMusicCount + 1) && (holder.divide != null))
        holder.divide.setVisibility(View.INVISIBLE);
    }
    if (item.type != 3)
    {
      // Only cloud music rows read a download status, while local, no-music and placeholder-free
      // non-cloud rows all use STATUS_NORMAL.
      int downloadStatus = (RuntimeConfig.SUPPORT_CLOUD_SDK) && (item.type == 2) ? APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).download_status : MediaItem.STATUS_NORMAL;
      this.musicView.setViewHolderStatus(position, holder, downloadStatus);
    }
    return convertView;
  }

  public int getViewTypeCount()
  {
    return 3;
  }
}
