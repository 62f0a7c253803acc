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
}
