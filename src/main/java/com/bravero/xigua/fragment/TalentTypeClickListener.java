/*
 * Switches the people screen to the talent type of a tapped tab. It moves the selected state from
 * the previous header tab to this one and stores the type. It then restarts at page 1 and loads
 * that type's cached users.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.models.XGUser;

class TalentTypeClickListener implements View.OnClickListener {
    final TalentTypeHeader parent;
    final XGUser user;
    final TextView view;

    TalentTypeClickListener(TalentTypeHeader parent, XGUser user, TextView view) {
        this.parent = parent;
        this.user = user;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Tabs with no user or no talent type ignore taps, so the current selection stays.
        if (user == null || user.talentType == null) {
            return;
        }

        // headerTitle is null until a tab has been selected, so deselecting is skipped on the
        // first pick.
        if (parent.content.headerTitle != null) {
            parent.content.headerTitle.setSelected(false);
        }

        parent.content.headerTitle = view;
        parent.content.headerTitle.setSelected(true);
        parent.content.talentType = user.talentType;
        parent.content.pageNumber = 1;//点击一次就设置拉去第一页的数据
        parent.content.loadTalentCache();
    }
}
