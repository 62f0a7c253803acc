package com.arcsoft.videoeditor.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes one thumbnail off the UI thread, then caches it and shows it on the view captured at
 * creation.
 */
class HorizontalListViewAdapter$ImageLoader extends AsyncTask<Integer, Integer, Bitmap> {
	final HorizontalListViewAdapter outer;
	private int position;
	private ImageView target;

	public HorizontalListViewAdapter$ImageLoader(HorizontalListViewAdapter adapter, ImageView imgView, int psn )
	{	
		super();
		outer = adapter;
		this.target = imgView;
		position = psn;
	}

	@Override
	protected Bitmap doInBackground(Integer... params)
	{

		// The slot is mapped to its data index only when the task runs.
		return outer.decodeBitmap( outer.positions[position] );
	}
	@Override
	protected void onPostExecute(Bitmap result)
	{
		// A null result leaves the view as it was and caches nothing.
		if(result!=null)
		{
			outer.imageCache.put(outer.positions[position], result);
			target.setImageBitmap(result);
		}
	}
}
