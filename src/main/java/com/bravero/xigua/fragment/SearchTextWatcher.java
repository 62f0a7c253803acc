/*
 * One watcher serves both search boxes. Unless the change is the fragment's own mirror copy, it
 * mirrors the text across. Then empty text restores the friend list, while other text starts a
 * newly numbered search and switches to search mode.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextUtils;

class SearchTextWatcher extends SimpleTextWatcher {
    final ForwardSubjectFragment owner;

    SearchTextWatcher(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.suppressTextSync) {
            owner.syncSearchText(s);

            String searchKey = s.toString().trim();
            // The source check avoids resetting the adapter when the friend list is already shown.
            if (TextUtils.isEmpty(searchKey) && owner.adapter.getDataManager() != owner.listData) {
                owner.adapter.setDataManager(owner.listData);
                owner.adapter.notifyDataSetChanged();
            } else if (!TextUtils.isEmpty(searchKey)) {
                int searchSeq = ++ForwardSubjectFragment.searchSequence;
                owner.startSearch(searchKey, searchSeq);
                owner.mode = SearchMode.Search;
            }
        }
    }
}
