/*
 * Relays each list callback from the task facade to whatever DownloadListener the owning
 * APPCloudSDKContext holds at that moment; with none set, the event is dropped. Reading the
 * owner's field on every call lets the target change after the facade is built.
 */
package com.arcsoft.videoeditor.util;

import app.io.DownloadListener;

class ListGottenForwarder implements DownloadListener
{
	final APPCloudSDKContext owner;

	ListGottenForwarder(APPCloudSDKContext owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void OnItemDownloadStart(int category, int downloadIndex)
	{
		if (owner.mExtOnListGottenListener != null)
			owner.mExtOnListGottenListener.OnItemDownloadStart(category, downloadIndex);
	}
	
	@Override
	public void OnListGotten(int nCount)
	{
		if (owner.mExtOnListGottenListener != null)
			owner.mExtOnListGottenListener.OnListGotten(nCount);
	}

	@Override
	public void OnThumbnailDownloadIndex(int category, int errorCode, String filename)
	{
		if (owner.mExtOnListGottenListener != null)
			owner.mExtOnListGottenListener.OnThumbnailDownloadIndex(category, errorCode, filename);
	}
	
}
