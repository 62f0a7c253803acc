/*
 * Post parameters for a direct message: Weibo and Tencent sharing are both off, and the filter
 * settings come from the owning fragment. DirectApis reads the friend ids and the group flag from
 * here.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.DirectApis;

/**
 * The facade that interacts with {@link com.bravero.xigua.models.api.DirectApis}
 */
public class DirectPostParam
        extends PostParams
        implements DirectApis.CreateDirectParam {
    final PublishFragmentBase owner;

    private String[] friendIds;

    private boolean createGroup;

    public DirectPostParam(PublishFragmentBase owner,
                           XGSubject subject,
                           boolean createGroup,
                           String[] friendIds) {
        // The filter config is built once, here at construction, from the owner's current state.
        super(subject, false, false, owner.buildFilterConfig());
        this.owner = owner;
        this.friendIds = friendIds;
        this.createGroup = createGroup;
    }

    @Override
    public String[] getFriendIds() {
        return friendIds;
    }

    @Override
    public boolean isCreateGroup() {
        return createGroup;
    }
}
