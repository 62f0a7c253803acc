/*
 * Renders feed items in one staff_picks_cell_layout row each, through a SubjectPanel, reading data
 * from the wrapped adapter's data manager. getView hands an XGSubject, XGFavorite or
 * XGSubjectWrapper to the matching SubjectPanel method. removeUnlikedSubjects drops subjects not
 * liked by the user, and only when something was removed does it notify both the wrapped adapter
 * and the change listener.
 */
package com.bravero.xigua.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFavorite;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.uiwidget.SubjectBodyView;

import java.util.ArrayList;

public class MixedFeedAdapter extends SubjectListAdapter implements SubjectBodyView.OnCommentClickedListener {

    public MixedFeedAdapter(FragmentBase fragment, BaseListAdapter adapter) {
        super(fragment, adapter);
    }

    /**
     * Walks backward so removing index i does not shift indices still to be visited; with [A, B,
     * C], removing C and then B leaves A at index 0. A null isLikedByMe counts as not liked, and
     * non-subject items are always kept. Returns false for a null or empty list.
     */
    final boolean removeUnlikedSubjects() {
        ArrayList<XGData> items = adapter.getDataManager().getArray();
        if (items == null || items.size() < 1) return false;
        int deleted = 0;
        for (int i=items.size() - 1; i >= 0; i --) {
            XGData item = items.get(i);
            if (item instanceof XGSubject) {
                XGSubject subject = (XGSubject) item;
                if (subject.isLikedByMe == null || !subject.isLikedByMe) {
                    items.remove(i);
                    deleted ++;
                }
            }
        }

        if (deleted > 0) {
            adapter.notifyDataSetChanged();
            if (changeListener != null) changeListener.onDataChanged();
        }

        return deleted > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectPanel panel;
        // Only a view tagged with a SubjectPanel is reused; a view with any other tag is replaced
        // by a freshly inflated cell and panel.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.staff_picks_cell_layout, null);
            panel = new SubjectPanel(this, convertView);
            convertView.setTag(panel);
        } else {
            Object item = convertView.getTag();
            if (item != null && item instanceof SubjectPanel) {
                panel = (SubjectPanel) item;
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.staff_picks_cell_layout, null);
                panel = new SubjectPanel(this, convertView);
                convertView.setTag(panel);
            }
        }

        // Each row maps to exactly one data item at the same index.
        Object item = adapter.getDataManager().getArray().get(position);
        if (item instanceof XGSubject) {
            panel.showSubject((XGSubject) item, position, true);
        } else if (item instanceof XGFavorite) {
            panel.showFavorite((XGFavorite) item, position);
        } else if (item instanceof XGSubjectWrapper) {
            panel.showSubjectWrapper((XGSubjectWrapper) item, position);
        }
        return convertView;

    }
}
