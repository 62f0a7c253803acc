/*
 * Handles the reply to creating a new session for a forwarded subject. On success it stores the
 * current forward text under the subject id and hands the Direct to sendDirect. On failure it
 * shows the same failure toast.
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

class CreateSessionDelegate extends HttpApiBase.ApiBaseDelegate {
    final ForwardSubjectFragment owner;

    CreateSessionDelegate(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO.isSucceeded()) {
            Direct direct = (Direct) baseDTO;
            XGSubject subject = direct.direct.subject;
            String forwardText = XGApplication.getInstance().getForwardText();
            // The key is the subject id, so a later forward of the same subject overwrites the
            // stored text.
            PreferenceUtils.putString(subject.id, forwardText);
            owner.sendDirect(direct);
        } else {
            String message = owner.getString(R.string.forward_to_friend_failed);
            CommonUtils.showToast(message);
        }
    }
}
