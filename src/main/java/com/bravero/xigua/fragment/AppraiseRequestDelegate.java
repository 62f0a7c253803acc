/*
 * Shows the rating prompt when the appraise request completes. The base silent delegate handles
 * the result first; then a dialog with yes, later and no buttons is built on the feed's activity,
 * and all three buttons share one AppraiseDialogClickListener.
 */
package com.bravero.xigua.fragment;

import android.app.AlertDialog;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.Appraise;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class AppraiseRequestDelegate extends HttpApiBase.ApiSilentDelegate {
    final Feed feed;

    AppraiseRequestDelegate(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onRequestComplete(BaseDTO result) {
        super.onRequestComplete(result);
        // All four checks must pass; a null, failed or non-Appraise result, or one whose
        // needShowDialog is false, shows nothing.
        if (result != null && result.isSucceeded() && (result instanceof Appraise) && ((Appraise) result).needShowDialog()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(feed.getActivity());
            builder.setTitle(R.string.appraise_title);
            builder.setMessage(R.string.appraise_text);
            AppraiseDialogClickListener listener = new AppraiseDialogClickListener(this);
            builder.setPositiveButton(R.string.appraise_yes_text, listener);
            builder.setNeutralButton(R.string.appraise_later_text, listener);
            builder.setNegativeButton(R.string.appraise_no_text, listener);
            builder.show();
        }
    }
}
