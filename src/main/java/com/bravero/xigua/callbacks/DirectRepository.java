package com.bravero.xigua.callbacks;

import com.bravero.xigua.models.XGDirect;

import java.util.List;

/**
 * Group-based access to queued direct tasks, keyed by group id and task id.
 */
public interface DirectRepository extends DirectStore {
    public List<XGDirect> getDirects(String groupId);

    public void setGroupId(String groupId, String taskId);

    public void removeByGroup(String groupId);

    public void moveToGroup(String taskId, String groupId);

    boolean hasGroup(String groupId);
}
