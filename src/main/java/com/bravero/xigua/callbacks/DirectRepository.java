package com.bravero.xigua.callbacks;

import com.bravero.xigua.models.XGDirect;

import java.util.List;

/**
 * Group-based access to queued direct tasks, keyed by group id and task id.
 */
public interface DirectRepository extends DirectStore {
    public List<XGDirect> getDirectsByGroupId(String groupId);

    public void saveGroupId(String groupId, String taskId);

    public void removeDirectsByGroupId(String groupId);

    /** A session's queued directs go with it; its group id is the session id. */
    default void removeSession(String groupId) {
        removeDirectsByGroupId(groupId);
    }

    public void bindGroupId(String taskId, String groupId);

    boolean hasRequestByGroupId(String groupId);
}
