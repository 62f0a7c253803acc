/*
 * Parameters for sending a subject as a direct message. They combine the PostParams built from the
 * subject and the publish fragment's filter settings with the target group id that DirectApis
 * reads through getGroupId.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.DirectApis;

public class PublishDirectParam extends PostParams implements DirectApis.AddDirectParam {
    private String groupId;
    final PublishFragmentBase fragment;

    public PublishDirectParam(PublishFragmentBase fragment, XGSubject subject, String groupId) {
        // The filter settings are read from the hosting activity's intent at construction time.
        super(subject, false, false, fragment.buildFilterConfig());
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public String getGroupId() {
        return this.groupId;
    }
}
