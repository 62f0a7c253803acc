/*
 * Click handler for the common tag tab of TagSearchActivity. It sets the common tag type,
 * recolours both tabs and rebuilds the people list for the scope that applied before the other tab
 * was opened. It reads initialScope and pendingQuery, which the other tab's listener stores.
 */
package com.bravero.xigua.activity;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.models.XGTag.TagType;

class TagSearchCommonTabListener
    implements android.view.View.OnClickListener
{

    final TagSearchActivity activity;
    final TextView commonTabText;
    final TextView sinaTabText;

    TagSearchCommonTabListener(TagSearchActivity activity, TextView commonTab, TextView sinaTab)
    {
        super();
        this.activity = activity;
        commonTabText = commonTab;
        sinaTabText = sinaTab;
    }

    @Override
    public void onClick(View view)
    {
        activity.tagType = TagType.COMMON_TAG;
        activity.showListForType();
        // The chosen tab takes the colour state list; the other tab gets a flat colour.
        ColorStateList colorStateList = activity.getResources().getColorStateList(2130837790);
        commonTabText.setTextColor(colorStateList);
        sinaTabText.setTextColor(activity.getResources().getColor(2131165383));
        // The all-users scope comes back only if it was the earlier scope and a keyword is set;
        // otherwise the following scope is used.
        if (activity.initialScope == TagSearchUserType.ALL_USER && !TextUtils.isEmpty(activity.searchKeyword))
        {
            activity.currentScope = TagSearchUserType.ALL_USER;
            // If the keyword changed since the other tab was opened, a new user loader reruns the
            // search; if it is unchanged, the old results are kept.
            if (!activity.searchKeyword.equals(activity.pendingQuery))
            {
                activity.peopleAdapter.setDataManager(new TagSearchUserLoader(activity, true));
                activity.peopleAdapter.refresh();
                activity.peopleAdapter.notifyDataSetChanged();
            } else
            if (activity.peopleAdapter.isEmpty())
            {
                activity.updateEmptyView();
                return;
            }
        } else
        {
            activity.currentScope = TagSearchUserType.FOLLOWING_USER;
            if (!activity.peopleAdapter.isEmpty())
            {
                activity.filterFollowing(activity.searchKeyword);
                return;
            } else
            {
                activity.peopleAdapter.setDataManager(activity.followingFilter);
                activity.peopleAdapter.notifyDataSetChanged();
                activity.peopleAdapter.refresh();
                return;
            }
        }
    }
}
