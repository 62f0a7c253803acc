/*
 * Handles each finished facade task by category and updates the owner's state. It then passes the
 * same ErrorInfo to the external task-end listener, if one is set, even when that ErrorInfo is
 * null. Each case takes errorCode 60000 as its success path: 103 loads the music list, 102 the
 * theme list, 111 updates one music item, and 105 sets the all-list status.
 */
package com.arcsoft.videoeditor.util;

import app.cloud.MediaItem;
import app.cloud.MusicItem;
import app.cloud.ThemeItem;
import app.io.ErrorInfo;
import app.io.FileRecord;
import app.io.TaskListener;

import java.util.ArrayList;

class TaskEndForwarder implements TaskListener
{
	final APPCloudSDKContext owner;

	TaskEndForwarder(APPCloudSDKContext owner)
	{
		this.owner = owner;
	}
	
	@Override	
	public void onTaskEnd(ErrorInfo aei)
	{
		int nIndex = -1;

		if (aei != null)
		{
			switch (aei.category)
			{			
			case 103:
				if (aei.errorCode == 60000)
				{
					if (aei.payload != null && aei.payload instanceof ArrayList<?>)
					{
						owner.setArcCloudMusicList((ArrayList<MusicItem>)aei.payload);
					}
				}
				
				break;
			case 102:
				// A successful 102 replaces the theme list.
				if (aei.errorCode == 60000 && aei.payload instanceof ArrayList<?>)
					owner.setArcCloudThemeList((ArrayList<ThemeItem>)aei.payload);
				break;
			case 111:
				// The item is found by its id through the index map and changed outside the list
				// lock. Success records the file name when a FileRecord comes back; failure marks
				// the item for download again.
				nIndex = owner.getIndexById(103, aei.detail);
				if (nIndex >= 0)
				{
					MusicItem musicInfo = owner.getCloudMusicInfo(nIndex);
					if (musicInfo != null)
					{
						if (aei.errorCode == 60000)
						{
							if (aei.payload != null && aei.payload instanceof FileRecord)
								musicInfo.local_path = ((FileRecord)aei.payload).name;
							musicInfo.download_status = MediaItem.STATUS_NORMAL;
						}
						else
							musicInfo.download_status = MediaItem.STATUS_NEED_DOWNLOAD;
					}
				}
				break;
				
			case 105:		
				if (aei.errorCode == 60000)
					owner.mGetAllListStatus = APPCloudSDKContext.STATUS_LIST_GOTTEN;
				else
					owner.mGetAllListStatus = APPCloudSDKContext.STATUS_LIST_FAILED;
			}
		}	
		
		if (owner.mExtOnTaskEndListener != null)
			owner.mExtOnTaskEndListener.onTaskEnd(aei);
	}
}
