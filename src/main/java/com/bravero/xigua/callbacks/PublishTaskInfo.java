package com.bravero.xigua.callbacks;

import com.bravero.xigua.models.XGUser;

public class PublishTaskInfo {
    public XGUser user;
    public String description;
    public String groupId;
    public boolean ready;
    /**
     * PublishQueue treats 4 as pending and 5 as failed.
     */
    public int status = 4;
    public long timestamp;
    public long startTime;
    public String path;
    public String pasterId;
    /** Of a forwarded direct: the forward type, the original post's id and its author. */
    public String directType;
    public String subjectRealId;
    public XGUser fromUser;
    /** The queued post's cover, and whether it is a video. */
    public String coverUrl;
    public boolean video;
    /** When the task was stored. */
    public long timeMillis;
    public long timeSeconds;
}
