/*
 * Stored queue entry. The transient run state, failure count and retry time live only in memory
 * and are left out of the Gson JSON.
 */
package com.bravero.xigua.callbacks;

public class PublishTask {
    public PublishTaskInfo info = new PublishTaskInfo();

    public boolean blocked;

    public String taskId;
    public String type;
    public String subjectId;
    public String sessionKey;
    public String dtoClassName;

    public transient int runState;
    public transient int failCount;
    public transient long retryTime;
}
