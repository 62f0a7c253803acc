/*
 * When a dialog closes, trims the activity's search content using the keyword captured when this
 * listener was created, not whatever keyword the activity holds at dismissal.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class LabelSearchDismissListener implements DialogInterface.OnDismissListener {

    final LabelSearchActivity activity;

    final String keyword;

    LabelSearchDismissListener(LabelSearchActivity activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.truncateSearchContent(keyword);
    }

}
