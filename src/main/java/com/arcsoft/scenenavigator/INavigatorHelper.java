package com.arcsoft.scenenavigator;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/** Public interface for Scene Navigator helper. */
public interface INavigatorHelper {
	/** Get the item view from the adapter for asynchronous thumbnail loading. */
	View getAdapterView(int position, View convertView, ViewGroup parent);
	
	/** Get the view ID of thumbnail view. */
    int getThumbnailViewId();
    
    /** Query the next thumbnail need to be loaded. */
    BaseIdentifier queryNextIdentifier();
    
    /** Fetch the cached decoded bitmap if it has. */
    Bitmap fetchCachedBitmap(BaseIdentifier identifier);
    
    /** Cached the decoded bitmap. */
    void cacheDecodedBitmap(BaseIdentifier identifier, Bitmap bmp);
    
    /** Fetch the decoded bitmap. */
    Bitmap fetchDecodedBitmap(BaseIdentifier identifier);
    
    /** After bitmap decoded. */
    void onBitmapDecoded(BaseIdentifier identifier);
}
