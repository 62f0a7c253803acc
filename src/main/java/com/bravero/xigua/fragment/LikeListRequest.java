package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Likes;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The request delegate used by the LikeListLoader instance. This class
 * returns the likes from the response.
 * 
 **/
class LikeListRequest extends ListRequestDelegate {
	
	final LikeList likeList;

	public LikeListRequest(
			final LikeList likeList,
			final ListLoadStyle loadStyle, 
			final LoadCallback callback, 
			final boolean isReverse) {
		
		// isReverse is forwarded unchanged to ListRequestDelegate.
		super(loadStyle, callback, isReverse);
		
		this.likeList = likeList;
	}
	
	/**
	 * response must be non-null. A successful response is assumed to be Likes.
	 */
	@Override
	protected ArrayList<? extends XGData> getArray(final BaseDTO response) {

		// Return the likes when the request succeeded, otherwise null.
		return response.isSucceeded() ? ((Likes)response).likes : null;
	}
}
