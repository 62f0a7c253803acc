/*
 * Lists candidate locations for a post using two kinds of row. Null or isNotShowAddress entries
 * get a no-address row, and all other entries get a normal row bound through
 * PublishLocationItemHolder. The adapter is itself the click listener of every row. The tapped
 * row's tag tells it which kind was clicked before it marks the location checked and informs the
 * OnLocationSelectedListener.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.R;
import com.bravero.xigua.holder.PublishLocationItemHolder;
import com.bravero.xigua.models.XGLocation;

import java.util.List;

public class LocationAdapter extends BaseAdapter implements OnClickListener {

    private Context context;
    private List<XGLocation> locations;
    private OnLocationSelectedListener listener;

    public LocationAdapter(Context context, List<XGLocation> locations) {
        this.context = context;
        this.locations = locations;
    }

    private void selectLocation(PublishLocationItemHolder holder, XGLocation location) {
        // Marks the location checked and lets the holder redraw its selection state.
        location.isChecked = true;
        holder.selectedChanged(location);
    }

    public XGLocation getLocation(int position) {
        // Out-of-range positions return null, which getItemViewType treats as the no-address type.
        return position >= 0 && position < locations.size() ? locations.get(position) : null;
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return locations == null ? 0 : locations.size();
    }

    public Object getItem(int i) {
        return getLocation(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public int getItemViewType(int position) {
        XGLocation location = getLocation(position);
        return location == null || location.isNotShowAddress ? 0 : 1;
    }

    /**
     * ListView recycles only rows of the same type, so a non-null convertView already carries the
     * holder for this type. Only type 1 rows are rebound, and type 0 rows keep their static
     * layout.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.publish_location_empty, viewGroup, false);
                EmptyItemHolder holder = new EmptyItemHolder(convertView);
                convertView.setOnClickListener(this);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.publish_location_list_item, viewGroup, false);
                PublishLocationItemHolder holder =
                        new PublishLocationItemHolder(context, convertView);
                convertView.setOnClickListener(this);
                convertView.setTag(holder);
            }
        }
        if (type == 1) {
            PublishLocationItemHolder holder = (PublishLocationItemHolder) convertView.getTag();
            holder.show(getLocation(position), true);
        }
        return convertView;
    }

    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1.
        return 2;
    }

    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof PublishLocationItemHolder) {
            PublishLocationItemHolder holder = (PublishLocationItemHolder) tag;
            // The location is read from the holder's mRLLocation tag rather than looked up by
            // position.
            XGLocation location = (XGLocation) holder.mRLLocation.getTag();
            selectLocation(holder, location);

            if (listener != null) {
                listener.onLocationSelected(location);
            }
        } else if (tag instanceof EmptyItemHolder) {
            if (listener != null) {
                // The no-address row reports null as the selection.
                listener.onLocationSelected(null);
            }
        }
    }

}
