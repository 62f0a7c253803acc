/*
 * Shows subject and direct items as full base-info rows on top of SubjectListAdapter. getView
 * reuses a SubjectItemHolder from the view's tag, rebuilds the view when the tag holds something
 * else, and binds the item at getPosition(position). dismissDialog closes bodyView's dialog only
 * when bodyView is set and its dialog is showing.
 */
package com.bravero.xigua.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.uiwidget.SubjectBodyView;

public class SubjectCommentAdapter extends SubjectListAdapter implements
        SubjectBodyView.OnCommentClickedListener {
    SubjectBodyView bodyView;

    public SubjectCommentAdapter(FragmentBase fragment,
                                 BaseListAdapter baseAdapter) {
        super(fragment, baseAdapter);
    }

    /**
     * Maps a list position to an index into the data array; here the two are equal.
     */
    public int getPosition(int position) {
        return position;
    }

    public void dismissDialog() {
        if (bodyView != null && bodyView.isShowingDialog()) {
            bodyView.dismissDialog();
        }
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubjectItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_subject_baseinfo, null);
            holder = new SubjectItemHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            /**  复用列表项之前，convertView的tag可能还不是item holder
             *   即：convertView不为空时，它的tag可能为空，但也可能是其他什么东西。
             *   此处再判定一下能否复用，否则重新构造一个View。
             */
            if (tag != null && tag instanceof SubjectItemHolder) {
                holder = (SubjectItemHolder)tag;
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_subject_baseinfo, null);
                holder = new SubjectItemHolder(this,convertView);
                convertView.setTag(holder);
            }
        }

        // Items that are neither XGSubject nor XGDirect are not bound, so the row keeps whatever
        // it showed before.
        Object object = adapter.getDataManager().getArray().get(getPosition(position));
        if(object instanceof XGSubject){
            holder.bind((XGSubject) object, getPosition(position), true);
        } else if(object instanceof XGDirect){
            holder.bind((XGDirect)object, getPosition(position));
        }

        return convertView;
    }
}
