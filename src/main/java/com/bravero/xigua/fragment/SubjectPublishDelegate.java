/*
 * Handles the reply to a subject post. A null or failed reply shows the failure toast. On success,
 * the share choices are stored under the new subject id and the subject is opened for followers.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class SubjectPublishDelegate extends HttpApiBase.ApiBaseDelegate
{
    final PublishFragment owner;

    SubjectPublishDelegate(PublishFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onRequestComplete(BaseDTO dto)
    {
        if ((dto == null) || (!dto.isSucceeded()))
        {
            CommonUtils.showToast(owner.getString(R.string.xigua_publish_failed_hint));
            return;
        }
        // A successful reply is cast to SubjectDetail to read the new subject's id.
        String subjectId = ((SubjectDetail)dto).subject.id;
        PublishFragment.saveSubjectShareChoicesFor(owner, subjectId);
        owner.openSubjectDestination(subjectId, Destination.Followers);
    }
}
