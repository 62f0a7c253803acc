/*
 * Converts a tag subject response into the list handed back to the loader. For an attached
 * fragment and a successful response, it advances pageNumber and reads the subjects from a
 * SearchResult during tag search, or from a TagInfoSubject otherwise. It updates the shown count
 * for searches and for post-activity tags. In any other case it returns null.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.http.dto.TagInfoSubject;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

class TagContentRequestCallback extends ListRequestDelegate {
    final DiscoverTagContent tagContent;

    public TagContentRequestCallback(DiscoverTagContent tagContent, ListLoadStyle style, LoadCallback loadCallback) {
        super(style, loadCallback, false);
        this.tagContent = tagContent;
    }

    @Override // com.bravero.xigua.adapter.ListRequestDelegate
    protected ArrayList<? extends XGData> getArray(BaseDTO baseDTO) {
        ArrayList<XGSubject> subjects = null;
        if (!this.tagContent.isDetached() && baseDTO.isSucceeded()) {
            // TagSearchParam reports pageNumber as its page, so each successful response moves the
            // search on to the next page.
            this.tagContent.pageNumber++;
            if (this.tagContent.isTagSearch) {
                SearchResult result = (SearchResult) baseDTO;
                this.tagContent.updateCount(result.totalCount);
                subjects = result.subjects;
            } else {
                TagInfoSubject info = (TagInfoSubject) baseDTO;
                if (this.tagContent.tagType == XGTag.TagType.POST_ACITIVITY) {
                    this.tagContent.updateCount(info.totalCount);
                }
                subjects = info.subjects;
            }
        }
        return subjects;
    }

    @Override
    public boolean isShowError() {
        // Checks the adapter that is currently shown, so the answer follows whichever list is
        // active.
        return !this.tagContent.getCurrentAdapter().isEmpty();
    }

    @Override
    public Fragment getFragment() {
        return this.tagContent;
    }
}
