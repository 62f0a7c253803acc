/*
 * Receives the tag-list response for LabelInsertActivity and hands the returned tags to
 * groupTagsIntoRows on success. It hides the loading indicator when the request finishes, whatever
 * the outcome. A failed or null response, or a null tag list, leaves the activity's rows as they
 * were.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Tags;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

import java.util.ArrayList;

class LabelInsertTagsCallback extends ApiBaseDelegate {

    final LabelInsertActivity activity;

    LabelInsertTagsCallback(LabelInsertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    };

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        super.onRequestComplete(baseDTO);
        if (baseDTO != null && baseDTO.isSucceeded()) {
            ArrayList<XGTag> tags = ((Tags) baseDTO).tags;
            if (tags == null) {
                return;
            }
            activity.groupTagsIntoRows(tags);
        }
    }
}
