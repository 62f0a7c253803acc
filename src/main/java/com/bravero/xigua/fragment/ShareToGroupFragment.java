/*
 * Publish screen for sending a subject to a group's members as a direct message. initPublishData
 * takes the pending reply from the application, drops the current user from its groupShareUsers,
 * puts the member count on the send button and shows the members in a grid. When the subject is
 * ready, it is sent with DirectApis.addDirect, and a successful reply opens the new subject at its
 * Reply destination. onCreateView must run initViews before initPublishData, because
 * initPublishData writes to the submitButton and userGrid that initViews finds.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGReplyDirect;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;

import java.util.ArrayList;

public class ShareToGroupFragment extends PublishFragmentBase {

    private GridView userGrid;
    XGReplyDirect reply;

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        submitButton = (TextView) v.findViewById(R.id.okBtn);
        userGrid = (GridView) v.findViewById(R.id.gv_users);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void onSubjectReady(XGSubject subject) {
        subject.groupId = "-1";
        DirectApis.addDirect(new PublishDirectParam(this, subject, reply.groupId), new AddDirectCallback(this));
    }

    void onDirectAdded(Direct dto) {
        openSubjectDestination(dto.direct.subject.id, Destination.Reply);
    }

    @Override
    protected void initPublishData() {
        super.initPublishData();
        hideMentionButton();
        hideLabelButton();
        reply = XGApplication.getInstance().directReply;

        ArrayList<XGUser> users = new ArrayList<XGUser>();
        for(XGUser user : reply.groupShareUsers) {
            if(!user.id.equals(CurrentUserApis.getCurrentUserId())) {
                users.add(user);
            }
        }
        // The list is replaced before the adapter is created, so GroupUserAdapter counts only
        // other members: 4 members including the current user gives 3.
        reply.groupShareUsers = users;

        String name = getString(R.string.send_format, users.size());
        submitButton.setText(name);
        userGrid.setAdapter(new GroupUserAdapter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.send_group_container, container, false);
        initViews(v);
        bindListeners();
        initPublishData();
        return v;
    }
}
