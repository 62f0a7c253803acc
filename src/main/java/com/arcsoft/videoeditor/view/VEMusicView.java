/*
 * Shows a music picker as a list and previews the chosen track. init inflates the layout;
 * setDataList then builds mArcMusicItemList as a No Music row, header rows and track rows, and
 * starts playback for the selected row. A track row's index points into mFileList (music files in
 * the app music folder) or into the cloud SDK's music table. ItemDownloaded and updateItemProgress
 * receive a cloud index, turn it into a list position and change only rows currently on screen.
 * setViewHolderStatus styles one row for its state; mSelectPosition, the player and the row list
 * are the shared state, and the download callbacks expect setDataList to have run.
 */
package com.arcsoft.videoeditor.view;

import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.io.ProgressListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.videoeditor.util.APPCloudSDKContext;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcMusicListItem;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;
import com.arcsoft.videoeditor.widget.VEMaskImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Row types in mArcMusicItemList: 1 is the No Music row, 3 is a row with no index placed before
 * each group of tracks, and 2 is a track whose index selects a file or cloud entry.
 */
public class VEMusicView extends RelativeLayout {
    private final static String LOG_TAG = "VEMusicView";
    /**
     * Source of resources and the inflater; setViewHolderStatus does nothing while it is null, and
     * init sets it before building the layout.
     */
    Activity mActivity = null;
    private ListView mListView = null;
    VEMaskImageView mVEMaskImageView = null;
    private MusicAdapter mMusicAdapter = null;

    private View mBtnBack = null;
    private View mBtnNext = null;

    /**
     * One entry per list row in display order, so a list position indexes it directly; setDataList
     * rebuilds it.
     */
    ArrayList<ArcMusicListItem> mArcMusicItemList = null;
    /**
     * Cloud indices shown in the recommended group, in display order; an entry's position here
     * plus 2 is its row position.
     */
    private ArrayList<Integer> mRecommendMusicIndex = null;

    /**
     * Total rows including the No Music and header rows, set at the end of setDataList.
     */
    int mMusicCount = 0;
    int mRecommendMusicCount = 0;
    /**
     * List position of the selected row; 0 is the No Music row, which playMusic does not play.
     */
    int mSelectPosition = 0;
    /**
     * Music files found when the cloud SDK is off; a track row's index points into this array.
     */
    File[] mFileList = null;
    ProgressListener mOnProgressDownloadListener = null;
    /**
     * Set once the selection is settled in the recommended group, so the cloud loop in setDataList
     * does not move it.
     */
    private boolean mbHighlightInRecmmond = false;

    /**
     * Shared by the title buttons and every row's download button.
     */
    private final View.OnClickListener mOnClickListener = new DownloadClickListener(this);

    private final AdapterView.OnItemClickListener monItemClickListener = new MusicItemClickListener(this);

    /**
     * Preview player, created by playMusic and cleared by stopMusic or unInit; the synchronized
     * methods lock on this view.
     */
    private MediaPlayer mMediaPlayer;

    public VEMusicView(Context context) {
        super(context, null);
    }

    public VEMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false while no player exists, for example after stopMusic.
     */
    synchronized final boolean musicIsPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Creates a new player, then plays the row at nPos only when it is a track row with a known
     * path; No Music and header rows leave the new player idle.
     */
    synchronized final void playMusic(int nPos) {
        mMediaPlayer = new MediaPlayer();
        String strMusicPath = null;
        ArcMusicListItem item = mArcMusicItemList.get(nPos);
        if (item != null && item.type == 2) {
            if (!RuntimeConfig.SUPPORT_CLOUD_SDK) {
                if ((mFileList != null) && (mFileList[item.index] != null))
                    strMusicPath = mFileList[item.index].getPath();
            } else {
                // In cloud mode the path is the entry's downloaded local_path; if that file no
                // longer exists, the row goes back to needing download.
                if (APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index) != null) {
                    strMusicPath = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).local_path;
                    if (!UtilFunc.IsFileExisted(strMusicPath)) {
                        // the downloaded file is gone: reset the item and fall back to the first entry
                        APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).local_path = null;
                        APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).download_progress = 0;
                        setViewStatus(nPos, MediaItem.STATUS_NEED_DOWNLOAD);
                        mSelectPosition = 0;
                        // Row 0 is restyled only when it is on screen, because getChildAt counts
                        // from the first visible row.
                        if (mListView != null && (mListView.getFirstVisiblePosition() == 0)) {
                            View v = mListView.getChildAt(0);
                            if (v != null) {
                                setViewHolderStatus(0, (MusicViewHolder) v.getTag(), 4);
                            }
                        }
                        strMusicPath = null;
                    }
                }
            }
            // Exceptions from loading are printed and not rethrown; start follows in every case.
            if (strMusicPath != null) {
                try {
                    mMediaPlayer.setDataSource(strMusicPath);
                    mMediaPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.start();
            }
        }
    }

    /**
     * Styles the row for status and caps the name width at the screen width minus what the shown
     * status widgets take. Example with margin 10, badge 20, a status view, select 30, layout
     * space 16, screen 720: 20+10+10 = 40, the selected row adds 30+10 for 80, plus 16 gives 96,
     * so the name may use 624 px.
     */
    final void setViewHolderStatus(int position, MusicViewHolder holder, int status) {
        if (holder == null || mActivity == null) {
            return;
        }
        // Stays 0 when the group label or its text is missing.
        int iTxtWidth = 0;
        Drawable drawableNew = mActivity.getResources().getDrawable(
                UtilFunc.getResId(mActivity, "music_status_new", "drawable"));
        int iNewStatusWidth = drawableNew.getIntrinsicWidth();

        Drawable drawableSelect = mActivity.getResources().getDrawable(
                UtilFunc.getResId(mActivity, "music_selected_push", "drawable"));
        int iSelectWidth = drawableSelect.getIntrinsicWidth();
        Drawable drawableDownload = mActivity.getResources().getDrawable(
                UtilFunc.getResId(mActivity, "ve_music_download", "drawable"));
        int iDownloadWidth = drawableDownload.getIntrinsicWidth();
        int iLeftRightMargin = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Edit_Music_Item_Margin_Left_Right", "dimen"));
        // Measures the group label's text so rows that show it reserve its width.
        if (holder.group != null && holder.group.getText() != null) {
            Rect bounds = new Rect();
            TextPaint textPaint = holder.group.getPaint();
            textPaint.getTextBounds(holder.group.getText().toString(), 0, holder.group.getText().length(), bounds);
            iTxtWidth = bounds.width();
        }
        // Base width: the new badge plus a margin on each side when the row has a status view,
        // else a single margin.
        int iStatusWidth = holder.status != null ? iNewStatusWidth + iLeftRightMargin + iLeftRightMargin : iLeftRightMargin;
        if (status == MediaItem.STATUS_NORMAL) {
            // downloaded
            if (position == mSelectPosition) {
                if (holder.group != null) {
                    holder.group.setVisibility(View.INVISIBLE);
                }

                if (holder.download != null) {
                    holder.download.setVisibility(View.GONE);
                }

                if (holder.select != null) {
                    holder.select.setVisibility(View.VISIBLE);
                    holder.select.setImageDrawable(mActivity.getResources().getDrawable(
                            UtilFunc.getResId(mActivity, "music_selected_push", "drawable")));
                }

                if (holder.name != null) {
                    holder.name.setTextColor(mActivity.getResources().getColor(
                            UtilFunc.getResId(mActivity, "ve_edit_tab_pressed_color", "color")));
                }

                if (holder.progress != null) {
                    holder.progress.setVisibility(View.INVISIBLE);
                }

                if (holder.progressTv != null) {
                    holder.progressTv.setVisibility(View.INVISIBLE);
                }
                // The selected row hides the group label, so only the select mark and one margin
                // are added.
                iStatusWidth = iStatusWidth + iSelectWidth + iLeftRightMargin;
            } else {
                if (holder.group != null) {
                    holder.group.setVisibility(View.VISIBLE);
                    holder.group.setPadding(0, 0, UtilFunc.getDimensRelativeHeight(mActivity,
                            UtilFunc.getResId(mActivity, "VE_TitleBar_Margin", "dimen")), 0);
                }

                if (holder.download != null) {
                    holder.download.setVisibility(View.GONE);
                }

                if (holder.select != null) {
                    holder.select.setVisibility(View.INVISIBLE);
                }

                if (holder.progress != null) {
                    holder.progress.setVisibility(View.INVISIBLE);
                }

                if (holder.progressTv != null) {
                    holder.progressTv.setVisibility(View.INVISIBLE);
                }

                if (holder.name != null) {
                    holder.name.setTextColor(mActivity.getResources().getColor(
                            UtilFunc.getResId(mActivity, "white", "color")));
                }
                // Unselected rows keep the label visible, so its measured width plus a margin is
                // reserved.
                iStatusWidth = iTxtWidth + iStatusWidth + iLeftRightMargin;
            }
        } else if (status == MediaItem.STATUS_NEED_DOWNLOAD) {
            // not downloaded yet: show the download button
            if (holder.group != null) {
                holder.group.setVisibility(View.VISIBLE);
            }

            if (holder.download != null) {
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setOnClickListener(mOnClickListener);
            }

            if (holder.progress != null) {
                holder.progress.setVisibility(View.INVISIBLE);
            }

            if (holder.progressTv != null) {
                holder.progressTv.setVisibility(View.INVISIBLE);
            }

            if (holder.select != null) {
                holder.select.setVisibility(View.INVISIBLE);
            }

            if (holder.name != null) {
                holder.name.setTextColor(mActivity.getResources().getColor(
                        UtilFunc.getResId(mActivity, "white", "color")));
            }
            // Rows waiting to download reserve the label, the download button and a margin after
            // each.
            iStatusWidth = iTxtWidth + iStatusWidth + iLeftRightMargin + iDownloadWidth + iLeftRightMargin;
        } else if (status == MediaItem.STATUS_DOWNLOADING) {
            // downloading: show the progress
            if (holder.group != null) {
                holder.group.setVisibility(View.INVISIBLE);
            }

            if (holder.download != null) {
                holder.download.setVisibility(View.GONE);
            }

            if (holder.select != null) {
                holder.select.setVisibility(View.INVISIBLE);
            }

            // Progress is read for the holder's own position, not the position argument, and stays
            // 0 without a cloud entry; this branch adds no width, so the name keeps only the base
            // width.
            int progress = 0;
            ArcMusicListItem item = mArcMusicItemList.get(holder.position);

            if (APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index) != null) {
                progress = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).download_progress;
            }

            if (holder.progress != null) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setProgress(progress);
            }

            if (holder.progressTv != null) {
                holder.progressTv.setVisibility(View.VISIBLE);
                holder.progressTv.setText(progress + "%");
                holder.progressTv.setPadding(0, 0, UtilFunc.getDimensRelativeHeight(mActivity,
                        UtilFunc.getResId(mActivity, "VE_TitleBar_Margin", "dimen")), 0);
            }
        }
        // In cloud mode the status is also written to the track's cloud entry; the bounds check
        // skips positions outside the list.
        if (RuntimeConfig.SUPPORT_CLOUD_SDK && position < mArcMusicItemList.size() && position >= 0) {
            ArcMusicListItem item = mArcMusicItemList.get(position);
            if (item.type == 2) {
                APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index).download_status = status;
            }
        }
        // Adds the fixed layout spacing before the name width is capped.
        iStatusWidth = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Edit_Music_Item_Layout_Space", "dimen"))
                + iStatusWidth;
        // the name gets the screen width left beside the status widgets
        if (holder.name != null)
            holder.name.setMaxWidth(AppContext.SCREEN_WIDTH - iStatusWidth);
    }

    /**
     * Applies a status only when the row is on screen; getChildAt takes the offset from the first
     * visible row, so position 7 with first visible 5 is child 2.
     */
    private void setViewStatus(int position, int status) {
        int firstItem = mListView.getFirstVisiblePosition();
        int lastItem = mListView.getLastVisiblePosition();
        if ((position >= firstItem) && (position <= lastItem)) {
            View v = mListView.getChildAt(position - firstItem);
            if (v != null) {
                MusicViewHolder holder = (MusicViewHolder) v.getTag();
                setViewHolderStatus(position, holder, status);
            }
        }
    }

    /**
     * Stops and frees the player and clears the field, so musicIsPlaying returns false and the
     * next playMusic starts with a new player.
     */
    synchronized final void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Writes progress into a visible row's bar and percent label, found by id on the row view; at
     * 100 the row is switched to status 4 through setViewHolderStatus.
     */
    private void updateItemProgress(View v, int position, int progress) {
        if (v == null) {
            return;
        }
        ProgressBar bar = (ProgressBar) v.findViewById(UtilFunc.getResId(mActivity, "VE_Music_Item_Progress", "id"));
        if (bar != null) {
            bar.setProgress(progress);
        }

        TextView tv = (TextView) v.findViewById(UtilFunc.getResId(mActivity, "VE_Music_Item_Progress_Text", "id"));
        if (tv != null) {
            tv.setText(progress + "%");
        }

        if (progress == 100) {
            MusicViewHolder holder = (MusicViewHolder) v.getTag();
            setViewHolderStatus(position, holder, 4);
        }
    }

    /**
     * Maps a cloud track index to its list position and restyles that row if it is on screen:
     * status 4 when result is true, 1 otherwise. mRecommendMusicIndex is read without a null
     * check, so setDataList must have run.
     */
    public void ItemDownloaded(int index, boolean result) {
        if (mListView != null && index >= 0) {
            boolean UI_DIF_ITEM = false;
            int position = index;
            // Recommended tracks have their own group; any other index moves down by the number of
            // recommended indices below it, since those are left out of the lower group.
            if (mRecommendMusicIndex.contains(index)) {
                UI_DIF_ITEM = true;
            } else {
                int iTmp = 0;
                for (int i = 0; i < index; i++) {
                    if (mRecommendMusicIndex.contains(i))
                        iTmp++;
                }
                position = index - iTmp;
            }

            int firstItem = mListView.getFirstVisiblePosition();
            int lastItem = mListView.getLastVisiblePosition();
            // Recommended rows start at position 2, after the No Music row and the group's header:
            // the third recommended index lands at 4.
            if (UI_DIF_ITEM) {
                int list_position = -1;
                if (mRecommendMusicIndex != null && mRecommendMusicIndex.contains(index)) {
                    list_position = mRecommendMusicIndex.indexOf(index);
                }
                if (list_position >= 0)
                    list_position = list_position + 2;
                if ((list_position >= firstItem) && (list_position <= lastItem)) {
                    View view = mListView.getChildAt(list_position - firstItem);
                    MusicViewHolder holder = (MusicViewHolder) view.getTag();
                    setViewHolderStatus(list_position, holder, result ? 4 : 1);
                }
            } else {
                // Lower-group rows start after the No Music and header rows, plus the recommended
                // rows and their header when mRecommendMusicCount is not 0. Example with
                // recommended {1, 3}, a count of 2 and index 5: 5 - 2 = 3, + 2 = 5, + 3 = 8.
                position = position + 2;
                if (mRecommendMusicCount != 0) {
                    position = position + mRecommendMusicCount + 1;
                }

                if ((position >= firstItem) && (position <= lastItem)) {
                    View view = mListView.getChildAt(position - firstItem);
                    if (view != null) {
                        MusicViewHolder holder = (MusicViewHolder) view.getTag();
                        setViewHolderStatus(position, holder, result ? 4 : 1);
                    }
                }
            }
        }

    }

    /**
     * Returns the file name or cloud name of the selected track, or null when the No Music or a
     * header row is selected, a file index is out of range, or the cloud entry is missing.
     */
    public String getSelectedName() {
        String strName = null;
        if (mSelectPosition >= 0 && mArcMusicItemList != null && mSelectPosition < mArcMusicItemList.size()) {
            ArcMusicListItem item = mArcMusicItemList.get(mSelectPosition);
            if (item != null && item.type == 2) {
                if (!RuntimeConfig.SUPPORT_CLOUD_SDK) {
                    if (mFileList != null && item.index >= 0 && item.index < mFileList.length)
                        strName = mFileList[item.index].getName();
                } else {
                    MusicItem musicItem = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index);
                    strName = musicItem == null ? null : musicItem.name;
                }
            }
        }
        return strName;
    }

    /**
     * Same lookup as getSelectedName but returns the path; in cloud mode this is local_path, which
     * playMusic sets to null when the file is gone.
     */
    public String getSelectedPath() {
        String strPath = null;
        if (mSelectPosition >= 0 && mArcMusicItemList != null && mSelectPosition < mArcMusicItemList.size()) {
            ArcMusicListItem item = mArcMusicItemList.get(mSelectPosition);
            if (item != null && item.type == 2) {
                if (!RuntimeConfig.SUPPORT_CLOUD_SDK) {
                    if (mFileList != null && item.index >= 0 && item.index < mFileList.length)
                        strPath = mFileList[item.index].getPath();
                } else {
                    MusicItem musicItem = APPCloudSDKContext.GetInstance().getCloudMusicInfo(item.index);
                    strPath = musicItem == null ? null : musicItem.local_path;
                }
            }
        }
        return strPath;
    }

    /**
     * Order matters: mActivity must be set before setLayout inflates with it, and setLayout must
     * create mListView before setDataList sets its adapter. A null activity leaves the view
     * untouched.
     */
    public void init(Activity activity, String StrCurMusic) {
        if (activity != null) {
            mActivity = activity;

            setLayout();
            setDataList(StrCurMusic);

            // The mask gets the recommended count again, since setLayout set it up before the rows
            // were built.
            mVEMaskImageView.setRecommendItemCount(mRecommendMusicCount);
            mListView.setDividerHeight(0);
            mListView.setOnItemClickListener(monItemClickListener);

            mBtnBack.setOnClickListener(mOnClickListener);
            mBtnNext.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Handles only the pause event, which stops the preview.
     */
    public void onSystemEvent(int id) {
        switch (id) {
            case ArcKeyDef.NOTIFY_ALL_SYSEVENT_ONPAUSE:
                stopMusic();
                break;
        }
        return;
    }

    /**
     * Rebuilds all rows and sets mSelectPosition to the row whose path equals StrCurMusic, or to 0
     * when StrCurMusic is null. It then starts the preview and installs a new adapter. When
     * nothing matches, the earlier mSelectPosition is kept.
     */
    public void setDataList(String StrCurMusic) {
        if (mArcMusicItemList == null) {
            mArcMusicItemList = new ArrayList<ArcMusicListItem>();
        }

        // The recommended indices start empty on every rebuild.
        mRecommendMusicIndex = new ArrayList<Integer>();

        mArcMusicItemList.clear();

        // add No Music item
        ArcMusicListItem item = new ArcMusicListItem();
        item.type = 1;
        mArcMusicItemList.add(item);
        // When recommended indices exist, they get a header row and their own rows right after the
        // No Music row.
        if (mRecommendMusicIndex != null && mRecommendMusicIndex.size() != 0) {
            ArcMusicListItem item2 = new ArcMusicListItem();
            item2.type = 3;
            mArcMusicItemList.add(item2);
            for (int index : mRecommendMusicIndex) {
                ArcMusicListItem item3 = new ArcMusicListItem();
                item3.type = 2;
                item3.index = index;
                if (StrCurMusic == null) {
                    mSelectPosition = 0;
                    mbHighlightInRecmmond = true;
                } else {
                    if (StrCurMusic != null
                            && APPCloudSDKContext.GetInstance().getCloudMusicInfo(index) != null
                            && StrCurMusic.equals(APPCloudSDKContext.GetInstance().getCloudMusicInfo(index).local_path)) {
                        // The selection is the row about to be added, so the list size before the
                        // add is its position.
                        mSelectPosition = mArcMusicItemList.size();
                        mbHighlightInRecmmond = true;
                    }
                }
                mArcMusicItemList.add(item3);
            }
        }

        // Header row placed before the main group of tracks.
        ArcMusicListItem item2 = new ArcMusicListItem();
        item2.type = 3;
        mArcMusicItemList.add(item2);

        if (!RuntimeConfig.SUPPORT_CLOUD_SDK) {
            File file = new File(AppContext.GetInstance().mArcPathDef.APP_MUSIC_PATH);
            if (file.isDirectory()) {
                // Only files accepted by Mp3FileFilter are listed; a null result from listFiles
                // adds no rows.
                mFileList = file.listFiles(new Mp3FileFilter(this));
                for (int i = 0; mFileList != null && i < mFileList.length; i++) {
                    ArcMusicListItem item3 = new ArcMusicListItem();
                    item3.type = 2;
                    item3.index = i;
                    if (StrCurMusic == null) {
                        mSelectPosition = 0;
                    } else {
                        if (StrCurMusic != null && StrCurMusic.equals(mFileList[i].getPath())) {
                            mSelectPosition = mArcMusicItemList.size();
                        }
                    }
                    mArcMusicItemList.add(item3);
                }
                // Previews the selected row; with selection 0 nothing plays, since that is the No
                // Music row.
                playMusic(mSelectPosition);
            }
        } else {
            // Cloud mode lists one row per cloud track and skips those already shown in the
            // recommended group.
            for (int i = 0; i < APPCloudSDKContext.GetInstance().getMusicCount(); i++) {
                ArcMusicListItem item3 = new ArcMusicListItem();
                item3.type = 2;
                item3.index = i;
                // A selection made in the recommended group wins; otherwise a matching cloud
                // local_path sets it.
                if (!mbHighlightInRecmmond) {
                    if (StrCurMusic == null) {
                        mSelectPosition = 0;
                    } else if (StrCurMusic != null
                            && APPCloudSDKContext.GetInstance().getCloudMusicInfo(i) != null
                            && StrCurMusic.equals(APPCloudSDKContext.GetInstance().getCloudMusicInfo(i).local_path)) {
                        mSelectPosition = mArcMusicItemList.size();
                    }
                }

                // recommended music is already listed above
                boolean active = false;
                // Only the first mRecommendMusicCount recommended indices are checked.
                for (int j = 0; j < mRecommendMusicCount; j++) {
                    if (item3.index == mRecommendMusicIndex.get(j)) {
                        active = true;
                        break;
                    }
                }
                if (!active) {
                    mArcMusicItemList.add(item3);
                }
            }
            playMusic(mSelectPosition);
        }
        // Counts every row, headers included.
        mMusicCount = mArcMusicItemList.size();
        mMusicAdapter = new MusicAdapter(this, mActivity);
        mListView.setAdapter(mMusicAdapter);
    }

    /**
     * Replaces any earlier content with a freshly inflated music layout and sizes the title bar
     * and its back, next and title texts from dimension resources. It then wires up the list, the
     * mask view and the scroll listener. Text sizes are set in raw pixels.
     */
    public void setLayout() {
        if (this.getChildCount() > 0) {
            removeAllViews();
        }

        LayoutInflater lf = LayoutInflater.from(mActivity);
        RelativeLayout rl = (RelativeLayout) lf.inflate(UtilFunc.getResId(mActivity, "ve_music_view", "layout"), null);

        RelativeLayout rll = (RelativeLayout) rl
                .findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_title_layout", "id"));
        int TitleHeight = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_TitleBar_Height", "dimen"));
        int ItemHeight = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_TitleBar_Text_Height", "dimen"));
        int Margin = UtilFunc
                .getDimensRelativeHeight(mActivity, UtilFunc.getResId(mActivity, "VE_TitleBar_Margin", "dimen"));

        LayoutParams param = (LayoutParams) rll.getLayoutParams();
        param.height = TitleHeight;
        rll.setLayoutParams(param);
        int titleTextSize = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Edit_Music_Title_Text_Size", "dimen"));
        int textSize = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Edit_Music_Sub_Title_Text_Size", "dimen"));
        // Back sits at the left edge and next at the right, each inset by the title margin and
        // vertically centered.
        TextView tv = (TextView) rl.findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_title_back", "id"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, ItemHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.leftMargin = Margin;
        tv.setLayoutParams(param);
        tv.setOnClickListener(mOnClickListener);
        tv = (TextView) rl.findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_title_next", "id"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, ItemHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = Margin;
        tv.setLayoutParams(param);
        tv.setOnClickListener(mOnClickListener);
        tv = (TextView) rl.findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_title_text", "id"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, ItemHeight);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(param);
        int TitleItemHeight = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Edit_Music_Item_Title_Height", "dimen"));
        int NomalItemHeight = UtilFunc.getDimensRelativeHeight(mActivity,
                UtilFunc.getResId(mActivity, "VE_Edit_Music_Item_Normal_Height", "dimen"));

        // The mask view and the scroll listener receive the header and normal row heights.
        mListView = (ListView) rl.findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_list_view", "id"));
        mVEMaskImageView = (VEMaskImageView) rl
                .findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_mask_view", "id"));
        mVEMaskImageView.init(mActivity, mRecommendMusicCount, TitleItemHeight, NomalItemHeight);
        mListView.setOnScrollListener(new MusicScrollListener(this, NomalItemHeight, TitleItemHeight));

        // mBtnBack and mBtnNext are the same back and next text views configured above.
        mBtnBack = rl.findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_title_back", "id"));
        mBtnNext = rl.findViewById(UtilFunc.getResId(mActivity, "ve_edit_music_title_next", "id"));
        addView(rl);
    }

    public void setProgressListener(final ProgressListener listener) {
        mOnProgressDownloadListener = listener;
    }

    /**
     * Shows a short toast, and does nothing before init has set mActivity.
     */
    public void showWifiExceptionDialog() {
        if (mActivity != null) {
            Toast.makeText(mActivity, UtilFunc.getResId(mActivity, "VE_IDS_MSG_WIFI_EXCEPTION", "string"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the preview player and drops the adapter reference; the rows and the list view are
     * left as they are.
     */
    public void unInit() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMusicAdapter != null) {
            mMusicAdapter = null;
        }
    }

    /**
     * Maps a cloud index to its list position, as ItemDownloaded does, and passes the progress to
     * that row when it is on screen.
     */
    public void updateItemProgress(int index, int progress) {
        if (mListView != null && index >= 0) {
            int position = index;
            boolean UI_DIF_ITEM = false;
            if (mRecommendMusicIndex.contains(index)) {
                UI_DIF_ITEM = true;
            } else {
                int iTmp = 0;
                for (int i = 0; i < index; i++) {
                    if (mRecommendMusicIndex.contains(i)) {
                        iTmp++;
                    }
                }
                position = index - iTmp;
            }
            int firstItem = mListView.getFirstVisiblePosition();
            int lastItem = mListView.getLastVisiblePosition();

            // Uses the cloud entry's download_progress when the entry exists; the progress
            // argument is only a fallback.
            int fake_progress = 0;
            MusicItem item = APPCloudSDKContext.GetInstance().getCloudMusicInfo(index);
            if (item != null)
                fake_progress = item.download_progress;
            else
                fake_progress = progress;
            if (UI_DIF_ITEM) {
                int list_position = -1;
                if (mRecommendMusicIndex != null && mRecommendMusicIndex.contains(index)) {
                    list_position = mRecommendMusicIndex.indexOf(index);
                }
                if (list_position >= 0)
                    list_position = list_position + 2;
                if ((list_position >= firstItem) && (list_position <= lastItem)) {
                    View view = mListView.getChildAt(list_position - firstItem);
                    updateItemProgress(view, list_position, fake_progress);
                }
            } else {
                // Same position arithmetic as ItemDownloaded: No Music and header rows, then the
                // recommended group when present.
                position = position + 2;
                if (mRecommendMusicCount != 0) {
                    position = position + mRecommendMusicCount + 1;
                }

                if ((position >= firstItem) && (position <= lastItem)) {
                    View view = mListView.getChildAt(position - firstItem);
                    updateItemProgress(view, position, fake_progress);
                }
            }
        }
    }
}
