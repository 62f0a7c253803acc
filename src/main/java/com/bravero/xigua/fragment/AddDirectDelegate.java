/*
 * Handles the reply to posting a forwarded subject into an existing session. On success it saves
 * the application's current forward text in preferences under the subject id, then has the
 * fragment open the session through sendDirect. On failure it shows a forward-failed toast.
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

class AddDirectDelegate extends HttpApiBase.ApiBaseDelegate {
    final ForwardSubjectFragment owner;

    AddDirectDelegate(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO.isSucceeded()) {
            // A successful reply is expected to be a Direct.
            Direct direct = (Direct) baseDTO;
            XGSubject subject = direct.direct.subject;
            String forwardText = XGApplication.getInstance().getForwardText();
            PreferenceUtils.putString(subject.id, forwardText);
            owner.sendDirect(direct);
        } else {
            String message = owner.getString(R.string.forward_to_friend_failed);
            CommonUtils.showToast(message);
        }
    }
}
