/*
 * Inflates a location item and fills its place, city and photo-count text views from an XGLocation
 * passed to setLocation, which stores the location and redraws at once.
 */
package com.bravero.xigua.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGLocation;

public class DiscoverLocationViewHolder  {

	private XGLocation mLocation;

	private Context mContext;
	private View mView;
	private TextView mLocationPOIInfoTextView;
	private TextView mLocationCityTextView;
	private TextView mLocationPhotoNumberTextView;

	public DiscoverLocationViewHolder(Context context) {
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.item_location, null);
		mLocationPOIInfoTextView = (TextView) mView.findViewById(R.id.xg_includeLocationInfoView);
		mLocationCityTextView = (TextView) mView.findViewById(R.id.xg_includeLocationCityView);
		mLocationPhotoNumberTextView = (TextView) mView.findViewById(R.id.includeLocationPhotoNumberView);
	}

	private void showContent() {
		// A null location leaves all three views showing whatever they showed before.
		if (mLocation != null) {
			mLocationPOIInfoTextView.setText(mLocation.position);
			mLocationCityTextView.setText(mLocation.city);		
			// The count text is only replaced when subject_count is present, so otherwise an
			// earlier value stays. The number is placed into the format string resource.
			if (mLocation.subject_count != null) {
				mLocationPhotoNumberTextView.setText(
						String.format(mContext.getString(R.string.discover_locaton_signatures_number), 
								mLocation.subject_count));	
			}
		}
	}

	public View getWholeView() {
		return mView;
	}

	public void setLocation(XGLocation location) {
		mLocation = location;
		showContent();
	}
}
