/*
 * Shows a single-choice list of key/value pairs in an alert dialog. The row whose key equals the
 * current key carries a checkmark, and a tapped pair is passed to a listener before the dialog
 * closes. The constructor flattens the map into one ordered list, optionally led by an ignore row
 * keyed "-1", and hands that same list to the adapter, so a click position indexes the pair that
 * row displays.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravero.xigua.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCityDialog extends XGAlertDialog implements AdapterView.OnItemClickListener {

    private List<Pair<String,String>> data;
    private String currentKey;
    private OnCitySelectedListener listener;

    public SelectCityDialog(Context context, String title, Map<String,String> dataMap, String current) {
        this(context,title,dataMap,true,current);
    }

    public SelectCityDialog(Context context, String title, Map<String,String> dataMap, boolean showIgnoreItem,String current) {
        super(context, title);
        // Null or empty input becomes "-1", so when nothing is chosen yet the ignore row, if
        // shown, is the checked one.
        currentKey = TextUtils.isEmpty(current) ? "-1" : current;

        data = new ArrayList<Pair<String,String>>();
        if(showIgnoreItem) {
            data.add(Pair.create("-1","不填写"));
        }

        // Rows follow the map's iteration order, so a map without a stable order yields rows in no
        // fixed order.
        for(Map.Entry<String,String> entry : dataMap.entrySet()) {
            data.add(Pair.create(entry.getKey(), entry.getValue()));
        }

        this.setItemAdapter(new InternalAdapter(this.getContext(), currentKey, data), null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener!=null) {
            // The position maps straight into data because the adapter renders this same list in
            // the same order.
            Pair<String,String> clicked = data.get(position);
            listener.onCitySelected(clicked.first,clicked.second);
        }

        // Runs whether or not a listener is present, so passing null to the setter still closes
        // the dialog on tap.
        dismiss();
    }

    public SelectCityDialog setOnCitySelectedListener(OnCitySelectedListener l) {
        this.listener = l;
        // This is the only place onItemClick is attached, since the adapter was installed with a
        // null click listener.
        setOnItemClickListener(this);
        return this;
    }

    static class InternalAdapter extends BaseAdapter {

        private String currentKey;
        private Context context;
        private List<Pair<String,String>> data;
        private Drawable checked;

        public InternalAdapter(Context context, String current, List<Pair<String,String>> listdata) {
            this.context = context;
            this.currentKey = current;
            this.data = listdata;
            checked = context.getResources().getDrawable(R.drawable.ic_dialog_black_select_city);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.gone_gift_select_city_dialog_item, null);
            }

            Pair<String,String> itemData = data.get(position);
            // The cast assumes the root of the item layout is a TextView.
            TextView tv = (TextView)convertView;

            tv.setText(itemData.second);

            boolean isCurrent = itemData.first != null && itemData.first.equals(currentKey);
            // The end drawable is also cleared on non-current rows, because a recycled convertView
            // may still carry the checkmark from an earlier row.
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null, isCurrent ? checked : null,null);

            return tv;
        }
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String key, String value);
    }
}
