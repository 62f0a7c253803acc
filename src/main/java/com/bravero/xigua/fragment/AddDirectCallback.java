/*
 * Handles the server reply after ShareToGroupFragment adds a direct message. On success it saves
 * the application's current forward text under the new subject's id, then hands the Direct result
 * back to the fragment, which opens that subject. On failure it shows the generic failure toast.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.PreferenceUtils;

/**
 * @description : 添加私信的回调
 */
class AddDirectCallback extends HttpApiBase.ApiBaseDelegate {

    final ShareToGroupFragment fragment;

    AddDirectCallback(ShareToGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto.isSucceeded()) {
            Direct directDTO = (Direct) dto;
            String subjectId = directDTO.direct.subject.id;
            //保存话题话语
            String forwardText = XGApplication.getInstance().getForwardText();
            PreferenceUtils.saveForwardText(subjectId, forwardText);
            fragment.onDirectAdded(directDTO);
        } else {
            CommonUtils.showToast(fragment.getString(R.string.failed));
        }
    }
}
