/*
 * Click handler for the Sina tab of TagSearchActivity. It saves the current scope in initialScope,
 * and when that scope is all users it also saves the keyword in pendingQuery. The common tab's
 * listener reads both fields later to restore or rerun the search. It then switches to the Sina
 * scope and recolours the tabs.
 */
package com.bravero.xigua.activity;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.models.XGTag.TagType;

class TagSearchSinaTabListener implements View.OnClickListener {
    final TagSearchActivity activity;
    final TextView commonTabText;
    final TextView sinaTabText;

    TagSearchSinaTabListener(TagSearchActivity activity, TextView sinaTab, TextView commonTab) {
        this.activity = activity;
        sinaTabText = sinaTab;
        commonTabText = commonTab;
    }

    @Override
    public void onClick(View view) {
        activity.tagType = TagType.SINA_WEiBO_USER;
        activity.initialScope = activity.currentScope;
        if (activity.initialScope == TagSearchUserType.ALL_USER)
		{
            activity.pendingQuery = activity.searchKeyword;
        }
        activity.currentScope = TagSearchUserType.SINA_USER;
        activity.showListForType();
        ColorStateList colorStateList = activity.getResources().getColorStateList(2130837790);
        sinaTabText.setTextColor(colorStateList);
        commonTabText.setTextColor(activity.getResources().getColor(2131165383));
        // With no earlier results it requests invitations; otherwise the existing results go
        // through applyUnregisteredFilter with the keyword.
        if (activity.searchResults == null || activity.searchResults.isEmpty())
        {
            activity.requestSinaInvitations();
        } else
        {
            activity.applyUnregisteredFilter(activity.searchKeyword);
        }
    }
}
