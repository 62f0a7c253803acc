/*
 * Relays download progress to whatever ProgressListener the owning APPCloudSDKContext holds at
 * call time, dropping the event when none is set. The owner hands this forwarder out through
 * getOnProgressDownloadListener.
 */
package com.arcsoft.videoeditor.util;

import app.io.ProgressListener;

class ProgressForwarder implements ProgressListener
{
	final APPCloudSDKContext owner;

	ProgressForwarder(APPCloudSDKContext owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDefaultMusicProgressDownload(int category, int downloadIndex, int curSize, long totalSize)
	{
		if (owner.mExtOnProgressDownloadListener != null)
			owner.mExtOnProgressDownloadListener.onDefaultMusicProgressDownload(category, downloadIndex, curSize, totalSize);
	}
	
	@Override
	public void onProgressDownload(int category, int downloadIndex, int curSize, long totalSize)
	{
		if (owner.mExtOnProgressDownloadListener != null)
			owner.mExtOnProgressDownloadListener.onProgressDownload(category, downloadIndex, curSize, totalSize);
	}
	
}
