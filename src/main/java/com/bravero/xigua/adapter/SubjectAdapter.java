/*
 * Provides three-column image rows for a grid of subjects. The data comes either from a
 * BaseListAdapter's data manager or from a fixed ArrayList, depending on which constructor was
 * used. Each row view is tagged with an ImageRowHolder, which reads this object's fragment and
 * clickListener fields directly. Tapping a deleted favorite opens a confirm dialog built here,
 * whose OK button sends the removal.
 */
package com.bravero.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.uiwidget.XGImageView;

import java.util.ArrayList;

public class SubjectAdapter extends ItemViewProvider {

    private Context context;
    /**
     * Only one of adapter and subjects is set by each constructor; getView uses adapter whenever
     * it is non-null.
     */
    private BaseListAdapter adapter;
    private ArrayList<XGSubject> subjects;
    /**
     * Shared by every ImageRowHolder of this adapter; a row that binds a favorite replaces it.
     */
    XGImageView.OnClickListener clickListener;
    FragmentBase fragment;

    public SubjectAdapter(FragmentBase fragment, BaseListAdapter adapter) {
        this.context = fragment.getActivity();
        this.adapter = adapter;
        this.fragment = fragment;
    }
    public SubjectAdapter(FragmentBase fragment, ArrayList<XGSubject> array) {
        this.context = fragment.getActivity();
        this.subjects = array;
        this.fragment = fragment;
    }

    private View createRowView() {
        return LayoutInflater.from(context).inflate(R.layout.view_image_item,
                null);
    }

    /**
     * The subject is captured in the positive-button listener, so the removal targets the subject
     * that was tapped.
     */
    public void showRemoveFavoriteDialog(final XGSubject subject) {
        XGAlertDialog dialog = new XGAlertDialog(this.context, 2131231309);
        dialog.setMessage(context.getResources().getString(R.string.sure_delete_mark));
        dialog.setPositiveButton(context.getResources().getString(R.string.ok), new RemoveFavoriteClickListener(this,subject));
        dialog.setNegativeButton(context.getResources().getString(R.string.cancel), new CancelClickListener(this));
        dialog.show();
    }

    public void setClickListener(XGImageView.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageRowHolder holder = null;
        if (convertView == null) {
            convertView = createRowView();
            holder = new ImageRowHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            /**  复用列表项之前，convertView的tag可能还不是item holder
             *   即：convertView不为空时，它的tag可能为空，但也可能是其他什么东西。
             *   此处再判定一下能否复用，否则重新构造一个View。
             */
            if (tag != null && tag instanceof ImageRowHolder) {
                holder = (ImageRowHolder) tag;
            } else {
                convertView = createRowView();
                holder = new ImageRowHolder(this,convertView);
                convertView.setTag(holder);
            }
        }
        // The position here is a row index; the holder turns row p into item indices 3p to 3p+2.
        holder.bind(adapter == null ? subjects : adapter.getDataManager().getArray(), position);
        return convertView;
    }
}
