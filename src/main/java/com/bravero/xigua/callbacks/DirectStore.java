package com.bravero.xigua.callbacks;

/**
 * Task store for directs, addressed by task id and by group id.
 */
public interface DirectStore {
    public void register(PublishListener listener);

    public void removeById(String taskId);

    public int countByGroup(String id);

    public void clearGroup(String groupId);

    boolean containsId(String taskId);
}
