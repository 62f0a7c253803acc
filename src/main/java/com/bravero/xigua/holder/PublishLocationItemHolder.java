/*
 * Binds an XGLocation into a location row found inside a view the caller supplies. show writes the
 * address, a city line, an optional divider and a badge for geo or camera-derived addresses. It
 * then calls selectedChanged, which shows or hides the check mark from the location's isChecked
 * flag. The location is stored as the tag of mRLLocation, so code handling that view can read it
 * back.
 */
package com.bravero.xigua.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGLocation;

public class PublishLocationItemHolder {

    private Context mContext;

    public View mRLLocation;

    private View mIVCheck;

    private TextView mTVAdress;

    private TextView mTVCamaraAdress;

    private TextView mTVCity;

    private View line;

    public PublishLocationItemHolder(Context context, View view) {
        mContext = context;
        mRLLocation = view.findViewById(R.id.rl_location);
        mIVCheck = view.findViewById(R.id.iv_location_check);
        mTVAdress = (TextView) view.findViewById(R.id.tv_address);
        mTVCamaraAdress = (TextView) view.findViewById(R.id.tv_camara_address);
        mTVCity = (TextView) view.findViewById(R.id.tv_city);
        line = view.findViewById(R.id.line);
    }

    public void show(XGLocation user) {
        show(user, false);
    }

    public void show(XGLocation data, boolean showLine) {

        // Stores the location on the row view so a click handler can get the bound item back.
        mRLLocation.setTag(data);

        // Falls back to position when the title is null or empty.
        mTVAdress.setText(TextUtils.isEmpty(data.title) ? data.position : data.title);

        // When province equals city, the line shows city and district, for example province "A",
        // city "A", district "B" gives "A B". Any other non-null province gives province then
        // city. A null province gives the city alone.
        StringBuilder city = new StringBuilder("");
        if (data.province != null && data.province.equals(data.city)) {
            city.append(data.city + " " + data.district);
        } else if (data.province != null) {
            city.append(data.province + " " + data.city);
        } else {
            city.append(data.city);
        }
        mTVCity.setText(city.toString());

        line.setVisibility(showLine ? View.VISIBLE : View.GONE);

        // If both flags are set, the geo text wins. The title gets a capped width so the badge
        // fits beside it, and otherwise it is unbounded.
        if (data.isGeoAddress || data.isCamaraAddress) {
            mTVAdress.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.second_page_location_title));
            mTVCamaraAdress.setVisibility(View.VISIBLE);
            if (data.isGeoAddress) {
                mTVCamaraAdress.setText(mContext.getResources().getString(R.string.geo_in_location));
            } else {
                mTVCamaraAdress.setText(mContext.getResources().getString(R.string.camara_in_location));
            }
        } else {
            mTVCamaraAdress.setVisibility(View.GONE);
            mTVAdress.setMaxWidth(Integer.MAX_VALUE);
        }
        selectedChanged(data);

    }

    /**
     * Only the visibility follows isChecked; the selected state is set to true on every call.
     */
    public void selectedChanged(XGLocation data) {
        mIVCheck.setSelected(true);
        mIVCheck.setVisibility(data.isChecked ? View.VISIBLE : View.GONE);
    }
}
