/*
 * Turns a label search response into the list of tags to show and advances the controller's page
 * counter. A successful response raises pageIndex by one before its Tags list is returned, so the
 * next load-more asks for the following page. A failed or null response returns null and leaves
 * pageIndex unchanged.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Tags;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class LabelSearchRefreshCallback extends ListRequestDelegate {

    final LabelSearchRefreshController controller;

    public LabelSearchRefreshCallback(LabelSearchRefreshController controller,
            ListLoadStyle listLoadStyle, LoadCallback loadCallback) {
        super(listLoadStyle, loadCallback, false);
        this.controller = controller;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO baseDTO) {
        if (baseDTO != null && baseDTO.isSucceeded()) {
            controller.pageIndex += 1;
            Tags result = (Tags) baseDTO;
            return result.tags;
        }
        return null;
    }

    /**
     * Errors are reported only while the result adapter already holds items; with an empty list
     * this returns false.
     */
    @Override
    public boolean isShowError() {
        return !(controller.activity.adapter.isEmpty());
    }

}
