/*
 * Request operations on a store: listener, delete, status lookup, post and retry.
 */
package com.bravero.xigua.callbacks;

public interface DirectStore {
    public void setPublishListener(PublishListener listener);

    public void deleteRequest(String taskId);

    public int getRequestStatus(String id);

    public void postRequest(String groupId);

    boolean retryRequest(String taskId);
}
