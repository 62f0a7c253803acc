/*
 * Plain holder, not an XGData, for a group id, a forward-to-group flag and the users who share the
 * item.
 */
package com.bravero.xigua.models;

import java.util.ArrayList;

public class XGReplyDirect {
    public String groupId; //群ID
    public boolean isShareToGroup; // 是否转发出去
    public ArrayList<XGUser> groupShareUsers; //共同转发的人员信息


    /**
     * Stores the given list reference as it is, so later changes to the caller's list also show
     * here.
     */
    public XGReplyDirect(String groupId, boolean isShareToGroup, ArrayList<XGUser> groupShareUsers) {
        this.groupId = groupId;
        this.isShareToGroup = isShareToGroup;
        this.groupShareUsers = groupShareUsers;
    }
}
