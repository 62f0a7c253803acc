/*
 * Holds one row's widgets so getView and the click listeners reach them without lookups. Fields
 * the row's layout lacks stay null, and position starts at -1.
 */
package com.arcsoft.videoeditor.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class MusicViewHolder
{
  public ImageView divide;
  public ImageView download;
  public TextView group;
  public TextView name;
  public int position;
  public ProgressBar progress;
  public TextView progressTv;
  public ImageView select;
  public ImageView status;

  MusicViewHolder(VEMusicView musicView)
  {
    int i = -1;
    this.position = i;
  }
}
