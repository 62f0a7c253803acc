/*
 * Groups the data manager's subjects into rows of three and renders each row through a
 * ThreeColumnPhotoItemViewHolder. getRowSubjects fills a three-slot array and leaves nulls past
 * the end of the data, so the last row may be partial. The gap from dimen4 is read once in the
 * constructor and used both between images and as each row's bottom padding. getView calls
 * getRowSubjects virtually, so a subclass override decides the row contents.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.ThreeColumnPhotoItemViewHolder;
import com.bravero.xigua.models.XGSubject;

public class ThreeColumnPhotoAdapter extends BaseListAdapter {

    private int imgGap;
    public FragmentBase fragment;

    public ThreeColumnPhotoAdapter(FragmentBase fragment, ListDataManager dataManager) {
        super(dataManager, null);
        this.fragment = fragment;
        imgGap = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen4);
    }

    public XGSubject[] getRowSubjects(int pos) {
        XGSubject[] result = new XGSubject[3];
        int len = dataManager.getArray().size();
        for (int i = 0; i < 3; i++) {
            int idx = pos * 3 + i;
            if (idx < len) {
                // Every item is cast directly to XGSubject, so with this version the data must
                // hold only subjects.
                result[i] = (XGSubject) dataManager.getArray().get(idx);
            } else {
                break;
            }
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items give (7 + 2) / 3 = 3 rows, 6 give 2, and 0 give 0.
        return (dataManager.getArray().size() + 2) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreeColumnPhotoItemViewHolder holder;
        // A view whose tag is not this holder, such as a row from a subclass's other layout, is
        // rebuilt rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof ThreeColumnPhotoItemViewHolder)) {
            holder = new ThreeColumnPhotoItemViewHolder(fragment);
            holder.setImgGapDimen(imgGap);
            convertView = holder.getItemView();
            convertView.setPadding(0, 0, 0, imgGap);
            convertView.setTag(holder);
        } else {
            holder = (ThreeColumnPhotoItemViewHolder) convertView.getTag();
        }

        holder.setXGImageView(getRowSubjects(position));
        return convertView;
    }


}
