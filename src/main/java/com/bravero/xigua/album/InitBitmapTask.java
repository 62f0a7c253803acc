/*
 * Builds the video index off the UI thread by calling activity.loadPic. On the UI thread it then
 * sets up the list click handling and opens the grid for the first gallery entry. When loading
 * finds nothing, the views are left untouched.
 */
package com.bravero.xigua.album;

import android.os.AsyncTask;

import java.util.List;

class InitBitmapTask extends AsyncTask<Void, Void, Void> {
	
	final XGVideoActivity activity;

	InitBitmapTask(XGVideoActivity albumActivity) {
		this.activity = albumActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.loadPic();		
		return null;
	}
	
    @Override
    protected void onPostExecute(Void result) {
    	List<ImageInfoItem> gallery = null;

    	if (activity.mGalleryList != null && activity.mGalleryList.size() !=0) {
    		String gallerryName = activity.mGalleryList.get(0).folderPath;
    		gallery = activity.mImageInfo.get(gallerryName);
    	}
    	
        // Nothing is shown when no entries were found or when the first entry's folderPath is not
        // a key of mImageInfo.
        if (activity.mGalleryList == null ||activity.mGalleryList.size() == 0 || gallery == null) {
        	
        } else {
        	// initView must run before changePicAdapter, so that mFirstEnter is set before the new
        	// grid binds its cells.
        	activity.initView();
        	activity.changePicAdapter(activity.mGalleryList.get(0).folderPath,activity.mGalleryList.get(0).fileName);
        }
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
