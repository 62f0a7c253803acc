/*
 * Builds row views for label search results, each backed by a LabelTagViewHolder kept in the
 * view's tag. A recycled view is reused as it is. Every call rebinds its holder with the item read
 * from the activity adapter's data array at that position.
 */
package com.bravero.xigua.activity;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.models.XGTag;

class LabelSearchTagAdapter extends ItemViewProvider {

    final LabelSearchActivity activity;

    LabelSearchTagAdapter(LabelSearchActivity activity) {
        super();
        this.activity = activity;
    }

    private View createItemView(ViewGroup parent, int ItemViewType) {
        LabelTagViewHolder labelTagViewHolder = new LabelTagViewHolder(this);
        final View view = labelTagViewHolder.getItemView();
        view.setTag(labelTagViewHolder);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ItemViewType = getItemViewType(position);
        if (null == convertView) {
            convertView = createItemView(parent, ItemViewType);
        }
        LabelTagViewHolder labelTagViewHolder = (LabelTagViewHolder) convertView.getTag();
        Object item = activity.adapter.getDataManager().getArray().get(position);
        // Items that are not XGTag are passed on as null, which bindTag ignores.
        XGTag tag = null;
        if (item instanceof XGTag) {
            tag = (XGTag) item;
        }
        // The position is passed along because the holder formats row 0 differently from the
        // others.
        labelTagViewHolder.bindTag(position, tag);
        return convertView;
    }

}
