/*
 * Handles a tap on a brand search result and passes the chosen tag to the activity. The first row
 * gets extra handling: a leading string-resource prefix is removed from its title, and a title
 * still over 20 characters shows an error dialog instead.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGTag;

class BrandSearchItemClickListener implements AdapterView.OnItemClickListener {
    final BrandSearchActivity activity;
    BrandSearchItemClickListener(BrandSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps beyond the current results are ignored, e.g. position 3 when only three results are
        // held.
        if (null == activity.searchResults || activity.searchResults.size() <= position)
            return;

        XGTag tag = activity.searchResults.get(position);
        if (position == 0) {
            String title = tag.title;
            String prefix = activity.getString(R.string.braand_search_activity_yu_shuo);
            if (!TextUtils.isEmpty(title) && title.startsWith(prefix)) {
                // This drops the character after the prefix as well, and it edits the listed tag
                // in place.
                tag.title = title.substring(prefix.length() + 1);
            }

            if (tag.title.length() > 20) {
                activity.showErrorDialog();
                return;
            }
        }
        activity.onTagClicked(tag);
    }
}
