/*
 * Handler that keeps BaseTask's behaviour unchanged; used for like, dislike and remove-subject
 * tasks.
 */
package com.bravero.xigua.callbacks;

public class DefaultTask extends BaseTask {

    public DefaultTask(PublishTask task) {
        super(task);
    }

}
