/*
 * Builds the three-tab talent header for DiscoverPeopleContent. The constructor inflates the
 * layout and finds the tabs. bindTalentTypes labels one tab per talent user and gives each a
 * TalentTypeClickListener. selectFirstTab marks the first tab as the content's headerTitle, so a
 * later click can deselect it.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;

import java.util.List;

class TalentTypeHeader {
    final DiscoverPeopleContent content;
    private View rootView;

    private TextView[] tabViews;
    private LayoutInflater inflater;

    public TalentTypeHeader(DiscoverPeopleContent content, LayoutInflater inflater) {
        this.content = content;
        this.tabViews = new TextView[3];
        this.inflater = inflater;
        // Inflated without a parent; getRootView hands the view to the caller to attach.
        rootView = this.inflater.inflate(R.layout.discover_talent_header, null);
        tabViews[0] = (TextView) rootView.findViewById(R.id.tab_1);
        tabViews[1] = (TextView) rootView.findViewById(R.id.tab_2);
        tabViews[2] = (TextView) rootView.findViewById(R.id.tab_3);
    }

    public View getRootView() {
        return rootView;
    }

    public void bindTalentTypes(boolean hideDivider, List<XGUser> talentUsers) {
        if (hideDivider) {
            rootView.findViewById(R.id.tab_divider_1).setVisibility(View.INVISIBLE);
        }
        // At most three users fit: a fourth index overflows tabViews and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < talentUsers.size(); ++i) {
            final XGUser user = talentUsers.get(i);
            final TextView view = tabViews[i];
            if (user.talentType != null && !TextUtils.isEmpty(user.talentType.typeName)) {
                view.setText(user.talentType.typeName);
                view.setVisibility(View.VISIBLE);
            } else {
                // A tab without a type name has its text cleared, keeps its visibility and still
                // gets a listener, which returns early only when the user or talentType is null.
                view.setText(null);
            }

            view.setOnClickListener(new TalentTypeClickListener(this, user, view));
        }
    }

    public void selectFirstTab() {
        tabViews[0].setSelected(true);
        content.headerTitle = tabViews[0];
    }
}
